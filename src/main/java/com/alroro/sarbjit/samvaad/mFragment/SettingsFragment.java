package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mModel.FarewelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * strings and image are parallel arrays: index i pairs a label with its icon, so both must keep
 * the same length and order. No adapter is attached here.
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
        // LinkedHashMap keeps keys in insertion order.
        map = new LinkedHashMap<>();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connectivity result is not used here.
        CheckInternetUtil.isConnected(getActivity());
    }



}
