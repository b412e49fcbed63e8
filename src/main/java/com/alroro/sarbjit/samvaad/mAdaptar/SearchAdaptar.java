/*
 * Lists search results as single-line titles in the region row layout and sends a tapped result to
 * a screen chosen by its type. A result of type "SRows", matched ignoring case, opens the search
 * screen with the whole model. Any other type opens the event search screen with only the result's
 * ID. The click handler reads the result at the holder's current adapter position, so it follows
 * the list as it is when tapped.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.SearchActivity;
import com.alroro.sarbjit.samvaad.mActivity.SearchEventActivity;
import com.alroro.sarbjit.samvaad.mModel.SearchModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchAdaptar extends RecyclerView.Adapter<SearchAdaptar.Holder> {

    /**
     * The constructor keeps the caller's list itself; binding and clicks both index into it by
     * position.
     */
    private ArrayList<SearchModel> searchModels;
    Context context;

    public SearchAdaptar(Context contxt, ArrayList<SearchModel> list){
        this.context = contxt;
        this.searchModels = list;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view is inflated with the parent's context, while clicks start screens from the
        // context given to the constructor.
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_region,parent,false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {

        holder.region_txtVw.setText(searchModels.get(i).getStoryTitle());
    }

    @Override
    public int getItemCount() {
        return searchModels.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView region_txtVw;
        Holder(@NonNull View itemView) {
            super(itemView);

            region_txtVw = itemView.findViewById(R.id.region_txtVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Because the match ignores case, "srows" takes the same path; getType must
                    // not return null here.
                    if(searchModels.get(getAdapterPosition()).getType().equalsIgnoreCase("SRows")){
                        context.startActivity(new Intent(context, SearchActivity.class).putExtra("data",(Serializable) searchModels.get(getAdapterPosition())));
                    }
                    else {
                        // Only the ID is sent, unlike the search branch, which serialises the
                        // whole model.
                        context.startActivity(new Intent(context, SearchEventActivity.class).putExtra("data",searchModels.get(getAdapterPosition()).getID()));
                    }
                }
            });
        }
    }
}
