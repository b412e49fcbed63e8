/*
 * Shows a list of plain strings and treats a tap as choosing that string as the user name. The
 * choice is saved through PreferenceUtil, then the main screen is started and the current screen
 * is finished. Because of that last step, the constructor's context must be an Activity.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;

import java.util.ArrayList;

public class SelectAdaptar extends RecyclerView.Adapter<SelectAdaptar.ViewHolder> {

    Context context;
    /**
     * The list is kept as given, and its strings are shown and saved unchanged.
     */
    private ArrayList<String> name;

    public SelectAdaptar(Context contxt, ArrayList<String> stringArrayList){
        this.context = contxt;
        this.name = stringArrayList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Reuses the region row layout; its text view is bound here as title_txtVw.
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_region,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

        holder.title_txtVw.setText(name.get(i));
    }

    @Override
    public int getItemCount() {
        return name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_txtVw;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title_txtVw = itemView.findViewById(R.id.region_txtVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The stored name is the exact string in the tapped row, found through the
                    // holder's current adapter position.
                    PreferenceUtil.getInstance(context).setUsername(name.get(getAdapterPosition()));

                    context.startActivity(new Intent(context, MainActivity.class));

                    ((Activity)context).finish();
                }
            });
        }
    }
}
