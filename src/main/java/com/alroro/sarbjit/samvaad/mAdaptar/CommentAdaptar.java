/*
 * Shows a read-only list of comments, one row per model, with no click handling. Each bind fills
 * in the commenter's name, the comment text and its stamp. It also loads a 55x55 photo keyed by
 * the commenter's user ID, passing the row's progress bar to the loader.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.CommentsModel;

import java.util.ArrayList;

public class CommentAdaptar extends RecyclerView.Adapter<CommentAdaptar.ViewHolder> {
    Context context;
    private ArrayList<CommentsModel> commentModels;

    public CommentAdaptar(Context context,ArrayList<CommentsModel> commentModels)
    {
        this.context=context;
        this.commentModels=commentModels;
    }

    @Override
    public CommentAdaptar.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_comment,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentAdaptar.ViewHolder holder, int position) {


        // Every field is set on each bind because holders are reused for other rows and would
        // otherwise show stale values.
        holder.comment_txtVw.setText(commentModels.get(position).getCommentDescr());
        holder.name_txtVw.setText(commentModels.get(position).getUserName());
        holder.time_txtVw.setText(commentModels.get(position).getCommentStamp());
        CommonMethods.loadImageUser(commentModels.get(position).getUserID(),holder.comment_imgVw,55,55,holder.progressBar);
    }

    @Override
    public int getItemCount() {
        return commentModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView comment_imgVw;
        TextView name_txtVw,comment_txtVw,time_txtVw;
        ProgressBar progressBar;

        /**
         * Looks up the row's views once here, so binding only assigns values.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            comment_imgVw=itemView.findViewById(R.id.comment_imgVw);
            name_txtVw=itemView.findViewById(R.id.name_txtVw) ;
            comment_txtVw=itemView.findViewById(R.id.comment_txtVw) ;
            time_txtVw=itemView.findViewById(R.id.time_txtVw) ;
            progressBar=itemView.findViewById(R.id.progressBar);

        }
    }
}
