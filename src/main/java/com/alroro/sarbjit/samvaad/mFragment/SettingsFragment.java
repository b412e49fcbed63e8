/*
 * Builds a fixed three-row menu with an inline RecyclerView adapter over the label and icon
 * arrays, and starts the matching activity when a row is tapped. Each time the fragment resumes,
 * it also runs the internet check.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.AnnoucmentActivity;
import com.alroro.sarbjit.samvaad.mActivity.BirthdayActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mModel.FarewelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * strings and image are parallel arrays: index i pairs a label with its icon, so both must keep
 * the same length and order. A row opens birthdays ("B"), farewells ("F") or the announcements.
 */
public class SettingsFragment extends Fragment {


    RecyclerView setting_recyclerVw;
    ArrayList<FarewelModel> farewelModels;
    HashMap<String, ArrayList<FarewelModel>> map;
    String[] strings = {"Birthdays", "Farewells", "Announcements"};
    int[] image = {R.drawable.birthday, R.drawable.farewell, R.drawable.megaphone};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        setting_recyclerVw = v.findViewById(R.id.setting_recyclerVw);
        setting_recyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
        farewelModels = new ArrayList<>();
        map = new LinkedHashMap<>();
        // RecyclerView.ViewHolder is abstract, so onCreateViewHolder returns an empty anonymous
        // subclass. Rows are looked up with findViewById on each bind.
        setting_recyclerVw.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.adaptar_settings, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
                ((TextView) holder.itemView.findViewById(R.id.setting_txtVw)).setText(strings[i]);
                ((ImageView) holder.itemView.findViewById(R.id.setting_imgVw)).setImageResource(image[i]);
                // Trace: tapping "Farewells" binds i = 1, so i < 2 holds and i == 0 is false,
                // giving BirthdayActivity with type "F". Tapping "Announcements" binds i = 2 and
                // starts AnnoucmentActivity with no extra.
                holder.itemView.setOnClickListener(view -> startActivity(i < 2 ? new Intent(getActivity(), BirthdayActivity.class)
                        .putExtra("type", i == 0 ? "B" : "F") : new Intent(getActivity(), AnnoucmentActivity.class)));
            }

            @Override
            public int getItemCount() {
                // The row count comes from strings alone, so image needs at least as many entries,
                // or onBindViewHolder throws ArrayIndexOutOfBoundsException.
                return strings.length;
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The boolean result is not used here.
        CheckInternetUtil.isConnected(getActivity());
    }



}
