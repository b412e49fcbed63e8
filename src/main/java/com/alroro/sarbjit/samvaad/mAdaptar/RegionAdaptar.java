/*
 * Makes one RecyclerView row per RegionsModel, showing its name. Each holder's click listener is
 * set once, when the holder is made, and looks up its region when tapped. The tap builds a
 * ProjectFragment with that region as its argument and puts it in the host fragment's activity's
 * container.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mFragment.ProjectFragment;
import com.alroro.sarbjit.samvaad.mModel.RegionsModel;

import java.util.ArrayList;

/**
 * Lists regions by name. A row opens ProjectFragment for that region on the back stack, which
 * MainActivity's back pops.
 */
public class RegionAdaptar extends RecyclerView.Adapter<RegionAdaptar.ViewHolder> {

    Fragment fragment;
    private ArrayList<RegionsModel> regions;

    public RegionAdaptar(Fragment fragment, ArrayList<RegionsModel> regions) {
        this.fragment = fragment;
        this.regions = regions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context but not attached, as RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_region, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.region_txtVw.setText(regions.get(position).getRegName());
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView region_txtVw;

        public ViewHolder(View itemView) {
            super(itemView);
            region_txtVw = itemView.findViewById(R.id.region_txtVw);

            // One listener per holder, not per bind: the position is read at tap time, so a
            // recycled holder opens the region it shows now, not the one it was made for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ProjectFragment reads the region, with its projects, from "data".
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", regions.get(getAdapterPosition()));
                    ProjectFragment projectFragment = new ProjectFragment();
                    projectFragment.setArguments(bundle);
                    // replace swaps whatever fills the container for the projects screen;
                    // addToBackStack(null) keeps the swap so back brings the region list back.
                    fragment.getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, projectFragment).addToBackStack(null).commit();
                }
            });
        }
    }
}
