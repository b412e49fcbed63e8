/*
 * Shows CsrModel stories in a RecyclerView and can add one "load more" footer row after the last
 * story. getItemCount adds one slot when the footer flag is set, and getItemViewType marks that
 * last slot as the footer, so onCreateViewHolder and onBindViewHolder inflate and fill either the
 * footer layout or the story layout. Story row listeners are attached once, in the ViewHolder
 * constructor, and they read the current story through getAdapterPosition at click time, so they
 * follow the row when it is reused. Footer taps go to the registered Callbacks. The width and
 * height given to the constructor size the loaded images and are placed in the shared image link.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CommentActivity;
import com.alroro.sarbjit.samvaad.mActivity.EmployeeActivity;
import com.alroro.sarbjit.samvaad.mActivity.LikeActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.RoundedImageView;
import com.alroro.sarbjit.samvaad.mModel.CsrModel;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

public class EmployeeAdaptar extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to start the activities opened from row clicks.
     */
    Context context;

    /**
     * The list reference is stored as given, so later changes to it show up only after the caller
     * notifies the adapter.
     */
    public EmployeeAdaptar(Context context, ArrayList<CsrModel> employeeModels, int width, int height) {
        this.context = context;
        this.employeeModels = employeeModels;
        this.width = width;
        this.height = height;
    }

    /**
     * Called only from a tap on the footer row.
     */
    public interface Callbacks {
        void onClickLoadMore();
    }

    /**
     * May remain null; the footer click checks for null, so taps made before setCallback do
     * nothing.
     */
    private Callbacks mCallbacks;
    private ArrayList<CsrModel> employeeModels;
    /**
     * Passed to loadImageStories as the requested image size and written into the shared image
     * link.
     */
    private int width,height;
    /**
     * Off by default. Changing it adds or removes one row, and the adapter does not notify the
     * RecyclerView itself.
     */
    private boolean mWithFooter = false;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the view type returned by getItemViewType, not a position.
        if (i == TYPE_FOOTER) {
            View v;
            v = LayoutInflater.from(context).inflate(R.layout.row_load, viewGroup, false);
            return new LoadMoreViewHolder(v);
        } else {
            View v;
            v = LayoutInflater.from(context).inflate(R.layout.adaptar_employee, viewGroup, false);
            return new ViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The footer position equals employeeModels.size(), so only story holders index into the
        // list.
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.story_txtVw.setText(employeeModels.get(i).getStoryTitle());
            holder.designation_txtVw.setText(Html.fromHtml(employeeModels.get(i).getStoryDescr()));
            // A story with 5 likes shows "5 Likes"; the text is the same for any count.
            holder.like_count_txtVw.setText(employeeModels.get(i).getLikes()+" Likes");
            holder.comment_count_txtVw.setText(employeeModels.get(i).getComments()+" Comments");
            // An image is requested only when the description is non-empty. The share handler uses
            // the same empty-description test to decide between image and video stories. Otherwise a
            // reused row drops the picture of its earlier story, and any load still on its way.
            if(!employeeModels.get(i).getStoryDescr().equalsIgnoreCase("")) {
                holder.progressBar.setVisibility(View.VISIBLE);
                CommonMethods.loadImageStories(employeeModels.get(i).getID(),holder.employee_imgVw,width,height,holder.progressBar);
            }else {
                Picasso.get().cancelRequest(holder.employee_imgVw);
                holder.employee_imgVw.setImageDrawable(null);
                holder.progressBar.setVisibility(View.GONE);
            }

        }else{
            // The footer listener is set again on every bind and only forwards to the callback.
            LoadMoreViewHolder loadMoreViewHolder=(LoadMoreViewHolder) viewHolder;
            loadMoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallbacks != null) {
                        mCallbacks.onClickLoadMore();
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 10 stories and the footer on, getItemCount is 11 and position 10 is the footer.
        if (mWithFooter && isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = employeeModels.size();
        return mWithFooter ? count + 1 : count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView employee_imgVw;
        TextView story_txtVw,name_txtVw,designation_txtVw,like_count_txtVw,comment_count_txtVw;
        ProgressBar progressBar;
        LinearLayout like_layout,comment_layout;
        TextView share_layout;
        ImageView likeImgVw;

        public ViewHolder(View itemView) {
            super(itemView);
            employee_imgVw=itemView.findViewById(R.id.employee_imgVw);
            story_txtVw=itemView.findViewById(R.id.story_txtVw);
            name_txtVw=itemView.findViewById(R.id.name_txtVw);
            designation_txtVw=itemView.findViewById(R.id.designation_txtVw);
            like_count_txtVw=itemView.findViewById(R.id.like_count_txtVw);
            comment_count_txtVw=itemView.findViewById(R.id.comment_count_txtVw);
            progressBar=itemView.findViewById(R.id.progressBar);
            like_layout=itemView.findViewById(R.id.like_layout);
            comment_layout=itemView.findViewById(R.id.comment_layout);
            share_layout=itemView.findViewById(R.id.share_layout);
            likeImgVw=itemView.findViewById(R.id.likeImgVw);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole model is passed under "data"; the cast requires CsrModel to be
                    // Serializable.
                    context.startActivity(new Intent(context, EmployeeActivity.class).putExtra("data", (Serializable) employeeModels.get(getAdapterPosition())));
                }
            });
            employee_imgVw.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The stored ID and the fixed "0" argument go to downloadimage; the toast is
                    // shown as soon as that call returns.
                    CommonMethods.downloadimage(context, employeeModels.get(getAdapterPosition()).getID(),"0");
                    DialogUtil.showToast("Image saved Successfully",context,false);

                    return true;
                }
            });
            likeImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's like-count view is passed along, so likeStory can change the count
                    // that is shown.
                    CommonMethods.likeStory(context, employeeModels.get(getAdapterPosition()).getID(), like_count_txtVw);
                }
            });
            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context,LikeActivity.class).putExtra("likes",employeeModels.get(getAdapterPosition()).getID()));
                }
            });
            comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context,CommentActivity.class).putExtra("comments",employeeModels.get(getAdapterPosition()).getID()));
                }
            });
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title=employeeModels.get(getAdapterPosition()).getStoryTitle();
                    // The shared text is the description, or the story URL when the description is
                    // empty.
                    String desc=employeeModels.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("")?employeeModels.get(getAdapterPosition()).getStoryUrl(): employeeModels.get(getAdapterPosition()).getStoryDescr();
                    String url;
                    // Image stories share the image handler link, others the video link
                    if(!employeeModels.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("") && employeeModels.get(getAdapterPosition()).getStoryUrl().equalsIgnoreCase("")){
                        // For ID 42, width 300 and height 200, the query encodes
                        // "Story|42|300|200|30", and each "|" becomes %7C.
                        url="https://app.example/Handler/getIMGBIN.ashx?q="+ URLEncoder.encode("Story|"+ employeeModels.get(getAdapterPosition()).getID()+"|"+width+"|"+height+"|30");
                        CommonMethods.shareTextUrl(context,title,desc,url);
                    }else {
                        // A URL that contains "youtube" is shared as it is; any other URL is
                        // replaced by the video handler link built from the story ID.
                        url=employeeModels.get(getAdapterPosition()).getStoryUrl().contains("youtube")?employeeModels.get(getAdapterPosition()).getStoryUrl(): "https://app.example/Handler/getVDOBIN.ashx?q="+URLEncoder.encode("Story|"+employeeModels.get(getAdapterPosition()).getID());
                        CommonMethods.shareTextUrl(context,title,desc,url);
                    }

                }
            });
        }
    }



    /**
     * True only for the last position, and only while the footer is on.
     */
    private boolean isPositionFooter(int position) {
        return position == getItemCount() - 1 && mWithFooter;
    }

    public void setWithFooter(boolean mWithFooter) {
        this.mWithFooter = mWithFooter;
    }

    public void setCallback(Callbacks callback) {
        mCallbacks = callback;
    }

    /**
     * Holds no views; its click listener is attached in onBindViewHolder.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View v) {
            super(v);
        }
    }

}
