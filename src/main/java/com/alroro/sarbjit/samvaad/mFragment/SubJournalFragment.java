/*
 * Lists the journal entries it receives as a serialized ArrayList of JournalModel under the "data"
 * argument, in a vertical RecyclerView driven by JournalAdaptar, which is given the fragment
 * itself.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.JournalAdaptar;
import com.alroro.sarbjit.samvaad.mModel.JournalModel;

import java.util.ArrayList;

public class SubJournalFragment extends Fragment {

    RecyclerView journal_recyclerVw;
    ArrayList<JournalModel> models;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_journal, container, false);
        journal_recyclerVw = v.findViewById(R.id.journal_recyclerVw);
        models = new ArrayList<>();

        journal_recyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This unchecked cast replaces the empty list made above. The arguments must hold an
        // ArrayList under "data", or the cast throws ClassCastException.
        models = (ArrayList<JournalModel>) getArguments().getSerializable("data");
        journal_recyclerVw.setAdapter(new JournalAdaptar(this, models));
        return v;
    }

}
