/*
 * Renders a group's comments in a RecyclerView, one adaptar_grp_comment row per GrpCommentModel,
 * with author name, timestamp, text and author picture. A comment with a non-empty attachment name
 * also shows a thumbnail frame. Names containing a document extension get a clipboard placeholder.
 * Any other name is loaded as an image from the Group assets folder. A tap on the frame or the
 * thumbnail opens the attachment in PdfActivity or ViewImageActivity, chosen by the same extension
 * test. The list passed to the constructor is kept by reference and read again at click time.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;
import com.alroro.sarbjit.samvaad.mActivity.ViewImageActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.GrpCommentModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GrpCommentAdaptar extends RecyclerView.Adapter<GrpCommentAdaptar.ViewHolder> {

    /**
     * Only used to start activities from the click handlers and to pass to the download call.
     */
    Context context;
    /**
     * Rows are indexed by adapter position into this list, so whoever changes it has to notify the
     * adapter.
     */
    private ArrayList<GrpCommentModel> models;

    public GrpCommentAdaptar(Context context, ArrayList<GrpCommentModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public GrpCommentAdaptar.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_grp_comment, parent, false);
        return new GrpCommentAdaptar.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GrpCommentAdaptar.ViewHolder holder, int position) {

        holder.name_txtVw.setText(models.get(position).getUserName());
        holder.time_txtVw.setText(models.get(position).getCommentStamp());
        holder.comment_txtVw.setText(models.get(position).getCommentDescr());

        // The author picture is requested at 60 by 60, with the holder's progressBar supplied
        // alongside the image view.
        CommonMethods.loadImageUser(models.get(position).getUserID(), holder.comment_imgVw, 60, 60, holder.progressBar);

        // An empty attachment name marks a plain text comment; the case-insensitive compare
        // against "" is only an emptiness test.
        if (!(models.get(position).getCommentUrl().equalsIgnoreCase(""))) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            // A substring match anywhere in the name decides the type: "notes.txt" or "plan.docx"
            // take the document branch, while "photo.jpg" falls to the image branch.
            if (models.get(position).getCommentUrl().contains(".pdf") || models.get(position).getCommentUrl().contains(".doc") || models.get(position).getCommentUrl().contains(".docx") || models.get(position).getCommentUrl().contains(".xls") || models.get(position).getCommentUrl().contains(".xlsx") || models.get(position).getCommentUrl().contains(".txt")) {
                // Documents get no image preview; the clipboard drawable is shown as placeholder
                // while Picasso loads a fixed address instead of the file.
                Picasso.get().load("https://portal.example/WS/i/").placeholder(R.drawable.clipboard).into(holder.commentImgVw);
            } else {
                // The stored name is relative, so "pic.png" becomes the Group folder path followed
                // by pic.png.
                String URL = "https://portal.example/Assests/Group/" + models.get(position).getCommentUrl();
                // The bitmap is decoded to exactly 200 by 200 before it is placed in the
                // thumbnail.
                Picasso.get().load(URL).resize(200, 200).into(holder.commentImgVw);
            }
        } else {
            // Hiding the frame here matters because a recycled row could otherwise keep the
            // previous comment's thumbnail visible.
            holder.imageLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Inner, non-static class so its listeners can reach the adapter's models and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * comment_imgVw holds the author picture, commentImgVw the attachment thumbnail.
         */
        ImageView comment_imgVw, commentImgVw;
        TextView name_txtVw, time_txtVw, comment_txtVw;
        FrameLayout imageLayout;
        ProgressBar comment_progressBar, progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name_txtVw = itemView.findViewById(R.id.name_txtVw);
            time_txtVw = itemView.findViewById(R.id.time_txtVw);
            comment_txtVw = itemView.findViewById(R.id.comment_txtVw);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            comment_progressBar = itemView.findViewById(R.id.comment_progressBar);
            progressBar = itemView.findViewById(R.id.progressBar);
            comment_imgVw = itemView.findViewById(R.id.comment_imgVw);
            commentImgVw = itemView.findViewById(R.id.commentImgVw);

            // Listeners are set once per holder, not per bind, so they look up the row with
            // getAdapterPosition when clicked instead of capturing a position.
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    String fileUrl = "https://portal.example/Assests/Group/" + models.get(getAdapterPosition()).getCommentUrl();
                    if (models.get(pos).getCommentUrl().contains(".pdf") || models.get(pos).getCommentUrl().contains(".doc") || models.get(pos).getCommentUrl().contains(".docx") || models.get(pos).getCommentUrl().contains(".xls") || models.get(pos).getCommentUrl().contains(".xlsx") || models.get(pos).getCommentUrl().contains(".txt")) {
                        // Both branches get the same URL; PdfActivity reads it as pdf_url,
                        // ViewImageActivity as storyId together with controller "grp".
                        context.startActivity(new Intent(context, PdfActivity.class).putExtra("pdf_url", fileUrl));
                    } else {
                        context.startActivity(new Intent(context, ViewImageActivity.class).putExtra("storyId", fileUrl).putExtra("controller", "grp"));

                    }
                }
            });

            // This listener returns true, so the press is consumed. Releasing the finger does not
            // also run the click handler below.
            commentImgVw.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // The comment's ID, not its URL, goes to the download call, with "0" as the
                    // third argument.
                    CommonMethods.downloadimage(context, models.get(getAdapterPosition()).getID(), "0");

                    return true;
                }
            });

            // Same routing as the frame's handler, so tapping the thumbnail itself opens the same
            // viewer.
            commentImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    String fileUrl = "https://portal.example/Assests/Group/" + models.get(getAdapterPosition()).getCommentUrl();
                    if (models.get(pos).getCommentUrl().contains(".pdf") || models.get(pos).getCommentUrl().contains(".doc") || models.get(pos).getCommentUrl().contains(".docx") || models.get(pos).getCommentUrl().contains(".xls") || models.get(pos).getCommentUrl().contains(".xlsx") || models.get(pos).getCommentUrl().contains(".txt")) {
                        context.startActivity(new Intent(context, PdfActivity.class).putExtra("pdf_url", fileUrl));
                    } else {
                        context.startActivity(new Intent(context, ViewImageActivity.class).putExtra("storyId", fileUrl).putExtra("controller", "grp"));

                    }
                }
            });

        }
    }
}
