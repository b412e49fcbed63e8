/*
 * Shows the projects of one region as a vertical list with dividers. The region arrives as a
 * serializable "data" argument, and its project list is copied into a fresh list. That list is
 * handed to the adapter together with the fragment and the region.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.ProjectAdaptar;
import com.alroro.sarbjit.samvaad.mModel.ProjectModel;
import com.alroro.sarbjit.samvaad.mModel.RegionsModel;

import java.util.ArrayList;

public class ProjectFragment extends Fragment {

  RecyclerView projectRecyclerVw;

  ArrayList<ProjectModel> projectList;

  RegionsModel regionsModel;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootVw = inflater.inflate(R.layout.fragment_project, container, false);
    projectRecyclerVw = rootVw.findViewById(R.id.project_recyclerVw);
    projectRecyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
    projectRecyclerVw.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
    projectList = new ArrayList<>();
    // The fragment needs arguments holding a RegionsModel under "data". Without arguments,
    // getArguments() returns null and this line throws.
    regionsModel = (RegionsModel)getArguments().getSerializable("data");
    ArrayList<ProjectModel> models = regionsModel.getProjectModels();
    // Copying means the adapter's list is its own ArrayList, not the model's list object.
    projectList.addAll(models);
    ProjectAdaptar adaptar = new ProjectAdaptar(this,projectList,regionsModel);
    projectRecyclerVw.setAdapter(adaptar);
    return rootVw;
  }
}
