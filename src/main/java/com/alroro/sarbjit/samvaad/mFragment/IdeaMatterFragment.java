/*
 * Shows a fixed layout, with no data, listeners or server calls.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.R;

public class IdeaMatterFragment extends Fragment {
    public IdeaMatterFragment() {
        // Required empty public constructor
    }


    /**
     * The inflated view is returned unchanged, so all content comes from the fragment_idea_matter
     * layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_idea_matter, container, false);
    }


}
