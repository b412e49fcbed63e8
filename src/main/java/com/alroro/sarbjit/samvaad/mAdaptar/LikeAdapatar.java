/*
 * Lists who liked an item, binding each LikeModel to a row with the user's name, like timestamp
 * and picture. The picture is loaded through CommonMethods.loadImageUser at 80 by 80. Rows have no
 * click handling. The list given to the constructor is read directly, so changes to it show only
 * after the adapter is notified.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.LikeModel;

import java.util.ArrayList;

public class LikeAdapatar extends RecyclerView.Adapter<LikeAdapatar.ViewHolder> {

    Context context;
    /**
     * Row positions index straight into this list, with no copy or sorting.
     */
    private ArrayList<LikeModel> likeModels;

    public LikeAdapatar(Context context, ArrayList<LikeModel> likeModels) {
        this.context = context;
        this.likeModels = likeModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name_txtVw.setText(likeModels.get(position).getUserName());
        holder.stamp_txtVw.setText(likeModels.get(position).getLikeStamp());
        // The row's progressBar is passed alongside the image view to the loading call.
        CommonMethods.loadImageUser(likeModels.get(position).getUserID(), holder.comment_imgVw, 80, 80, holder.progressBar);
    }

    @Override
    public int getItemCount() {
        return likeModels.size();
    }

    /**
     * Only caches the row's views; binding happens entirely in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView name_txtVw, stamp_txtVw;
        ImageView comment_imgVw;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);
            name_txtVw = itemView.findViewById(R.id.name_txtVw);
            stamp_txtVw = itemView.findViewById(R.id.stamp_txtVw);
            comment_imgVw = itemView.findViewById(R.id.comment_imgVw);
        }
    }
}
