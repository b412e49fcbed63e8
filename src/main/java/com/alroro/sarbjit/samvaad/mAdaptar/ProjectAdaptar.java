/*
 * Lists one region followed by its projects, all in one row layout. The list is the project list
 * with the region inserted as position 0, so project positions are shifted by one in both binding
 * and click handling. Tapping a row finishes the hosting activity and starts MainActivity with the
 * region ID and a project ID. It also stores the tapped row's name as the current region through
 * PreferenceUtil. The constructor keeps references to the caller's list and region model.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.ProjectModel;
import com.alroro.sarbjit.samvaad.mModel.RegionsModel;

import java.util.ArrayList;

public class ProjectAdaptar extends RecyclerView.Adapter<ProjectAdaptar.ViewHolder> {
    private ArrayList<ProjectModel> projects;
    Fragment fragment;
    private RegionsModel regionsModel;

    public ProjectAdaptar(Fragment fragment, ArrayList<ProjectModel> projects, RegionsModel regionsModel) {
        this.fragment = fragment;
        this.projects = projects;
        this.regionsModel = regionsModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_region,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // First row is the region itself, the rest are its projects
        if (position==0){
            holder.region_txtVw.setText(regionsModel.getRegName());
        }else {
            // Position 3 shows projects.get(2).
            holder.region_txtVw.setText(projects.get(position-1).getProName());
        }

    }

    @Override
    public int getItemCount() {
        // The extra slot is the region row. For example, 3 projects give 4 rows, with positions 1
        // to 3 mapping to projects 0 to 2, and an empty list still shows the region row.
        return projects.size()+1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView region_txtVw;

        public ViewHolder(View itemView) {
            super(itemView);
            region_txtVw = itemView.findViewById(R.id.region_txtVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The position is read at click time, so the same -1 offset used in binding
                   // picks the tapped project.
                   if (getAdapterPosition()==0){
                       String reg_id = regionsModel.getID();
                       // The host activity is finished before MainActivity is started, so the
                       // selection screen does not stay on the back stack.
                       fragment.getActivity().finish();
                       fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class)
                               .putExtra("region",reg_id).putExtra("project","-1"));
                       PreferenceUtil.getInstance(fragment.getActivity()).setCurrentRegion(regionsModel.getRegName());
                   }else {
                       String reg_id = regionsModel.getID();
                       String pro_id = projects.get(getAdapterPosition()-1).getID();
                       fragment.getActivity().finish();
                       fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class).putExtra("region",reg_id)
                               .putExtra("project",pro_id));
                       // For a project row, the stored "current region" is the project's name, not
                       // the region's name.
                       PreferenceUtil.getInstance(fragment.getActivity()).setCurrentRegion(projects.get(getAdapterPosition()-1).getProName());
                   }
                }
            });
        }
    }
}
