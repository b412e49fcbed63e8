/*
 * Lists top-story entries in a RecyclerView, with an optional trailing "load more" row. When
 * setWithFooter(true) is set, getItemCount adds one slot and getItemViewType marks the last
 * position as the footer. onCreateViewHolder then inflates row_load or adaptar_plants to match,
 * and onBindViewHolder either fills a story row or makes the footer forward taps to the Callbacks
 * given through setCallback. The story holder wires like, likers-list, share, open-PDF, long-press
 * download and full-image actions, each reading the story at getAdapterPosition when tapped. The
 * constructor's width and height size the thumbnail loads and are embedded in shared image links.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.LikeActivity;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;
import com.alroro.sarbjit.samvaad.mActivity.ViewImageActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.TopStoriesModel;

import java.net.URLEncoder;
import java.util.ArrayList;

public class PlantAdaptar extends RecyclerView.Adapter {
    /**
     * These are the two view types returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    Fragment fragment;
    private ArrayList<TopStoriesModel> plantStoriesModels;
    private boolean mWithFooter = false;
    private Callbacks mCallbacks;
    private int width,height;

    public PlantAdaptar(Fragment fragment, ArrayList<TopStoriesModel> plantStoriesModels, int width, int height) {
        this.fragment = fragment;
        this.plantStoriesModels = plantStoriesModels;
        this.width = width;
        this.height = height;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.row_load, parent, false);
            return new PlantAdaptar.LoadMoreViewHolder(itemView);
        }
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.adaptar_plants, parent, false);
        return new ViewHolder(view);
   }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder,  int position) {
        // Footer rows are told apart by holder class, not by position.
        if (holder instanceof ViewHolder){
            ViewHolder plantHolder = (ViewHolder)holder;
            plantHolder.like_txtVw.setText(plantStoriesModels.get(position).getLikes()+" Likes");
            plantHolder.plant_desc_txtVw.setText(Html.fromHtml(plantStoriesModels.get(position).getStoryDescr()));
            plantHolder.plant_title_txtVw.setText(plantStoriesModels.get(position).getStoryTitle());
            plantHolder.plant_title_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            plantHolder.plant_desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            plantHolder.date_txtVw.setText(plantStoriesModels.get(position).getPublishStamp());
            // The thumbnail is chosen in this order. A non-empty description loads the story
            // image. Otherwise a url containing ".pdf" in any case, such as "Report.PDF", shows
            // the PDF icon. Anything else shows the video thumbnail.
            if (!plantStoriesModels.get(position).getStoryDescr().equalsIgnoreCase("")) {
                // The progress bar is shown before the load starts and is passed to CommonMethods
                // along with the image view.
                plantHolder.progressBar.setVisibility(View.VISIBLE);
                CommonMethods.loadImageStories(plantStoriesModels.get(position).getID(), plantHolder.plant_imgVw, width, height, plantHolder.progressBar);
            }else if (plantStoriesModels.get(position).getStoryUrl().toLowerCase().contains(".pdf")){
                plantHolder.plant_imgVw.setImageResource(R.mipmap.pdf);

            }
            else{
                plantHolder.plant_imgVw.setImageResource(R.mipmap.video_thumbnail);
            }
        }else {
            ((LoadMoreViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallbacks != null) {
                        mCallbacks.onClickLoadMore();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        int count = plantStoriesModels.size();
        // For example, 10 stories with the footer on give 11 items, and position 10 is the footer.
        return mWithFooter ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while the flag is on.
        if (mWithFooter && this.isPositionFooter(position)) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }
    private boolean isPositionFooter (int position) {
        return position == getItemCount() - 1 && mWithFooter;
    }
    /**
     * This only changes the flag; the list shows or drops the footer after the next notify or
     * rebind.
     */
    public void setWithFooter(boolean mWithFooter) {
        this.mWithFooter = mWithFooter;
    }
    public void setCallback(Callbacks mCallbacks) {
        this.mCallbacks = mCallbacks;
    }

    public interface Callbacks {
        void onClickLoadMore();
    }
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView plant_imgVw,likeImgVw;
        ProgressBar progressBar;
        TextView plant_title_txtVw,plant_desc_txtVw,like_txtVw,date_txtVw;
        LinearLayout like_layout,share_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            plant_imgVw = itemView.findViewById(R.id.plant_imgVw);
            plant_title_txtVw = itemView.findViewById(R.id.plant_title_txtVw);
            plant_desc_txtVw = itemView.findViewById(R.id.plant_desc_txtVw);
            like_txtVw = itemView.findViewById(R.id.like_txtVw);
            like_layout = itemView.findViewById(R.id.like_layout);
            progressBar = itemView.findViewById(R.id.progressBar);
            share_layout = itemView.findViewById(R.id.share_layout);
            likeImgVw = itemView.findViewById(R.id.likeImgVw);
            date_txtVw = itemView.findViewById(R.id.date_txtVw);

            // likeStory receives like_txtVw so it can update the like count shown in this row.
            likeImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonMethods.likeStory(fragment.getActivity(), plantStoriesModels.get(getAdapterPosition()).getID(),like_txtVw);
                }
            });
            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the likers screen, passing the story ID under the "likes" key.
                    fragment.startActivity(new Intent(fragment.getActivity(), LikeActivity.class)
                            .putExtra("likes", plantStoriesModels.get(getAdapterPosition()).getID()));
                }
            });
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String title = plantStoriesModels.get(getAdapterPosition()).getStoryTitle();
                    // When the description is empty, the story url is shared as the text instead.
                    String desc = plantStoriesModels.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("") ? plantStoriesModels.get(getAdapterPosition()).getStoryUrl() : plantStoriesModels.get(getAdapterPosition()).getStoryDescr();

                    // Stories with text and no attached url are shared as an image link
                    if (!plantStoriesModels.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("") && plantStoriesModels.get(getAdapterPosition()).getStoryUrl().equalsIgnoreCase("")){
                        // The payload "Story|id|width|height|30" is URL-encoded into the query.
                        // For example, ID 42 at 1080×720 gives "Story|42|1080|720|30", with each
                        // pipe encoded as %7C.
                        String link = "https://portal.example/Handler/getIMGBIN.ashx?q="+URLEncoder.encode("Story|" +
                                plantStoriesModels.get(getAdapterPosition()).getID() +"|"+width + "|" +height+ "|30");
                        CommonMethods.shareTextUrl(fragment.getActivity(),title,desc,link);
                    }else {
                        // For a youtube url, the text after "embed/" is shared; ".../embed/abc123"
                        // gives "abc123", and a youtube url without "embed/" throws
                        // ArrayIndexOutOfBoundsException. Any other url is shared as a
                        // video-handler link built from the story ID.
                        String link = plantStoriesModels.get(getAdapterPosition()).getStoryUrl().contains("youtube") ? plantStoriesModels.get(getAdapterPosition()).getStoryUrl().split("embed/")[1]
                                : "https://portal.example/Handler/getVDOBIN.ashx?q="+URLEncoder.encode("Story|" +
                                plantStoriesModels.get(getAdapterPosition()).getID());
                        CommonMethods.shareTextUrl(fragment.getActivity(),title,desc,link);
                    }
                }
            });
            // A tap on the row opens only PDF stories, and other rows ignore it. Unlike
            // MediaAdaptar, the story url is passed as-is, with no base path added.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (plantStoriesModels.get(getAdapterPosition()).getStoryUrl().toLowerCase().contains(".pdf")) {
                        Intent bookIntent = new Intent(fragment.getActivity(), PdfActivity.class);
                        bookIntent.putExtra("pdf_url", plantStoriesModels.get(getAdapterPosition()).getStoryUrl());
                        fragment.startActivity(bookIntent);
                    }
                }
            });
            // Returning true consumes the long press, so the click listener below does not also
            // fire. The "0" argument is passed through to downloadimage unchanged.
            plant_imgVw.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CommonMethods.downloadimage(fragment.getActivity(),plantStoriesModels.get(getAdapterPosition()).getID(),"0");
                    return true;
                }
            });
            // A tap on the image opens a PDF the same way the row tap does; for any other story it
            // opens ViewImageActivity with the story ID.
            plant_imgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (plantStoriesModels.get(getAdapterPosition()).getStoryUrl().toLowerCase().contains(".pdf")) {
                        Intent bookIntent = new Intent(fragment.getActivity(), PdfActivity.class);
                        bookIntent.putExtra("pdf_url", plantStoriesModels.get(getAdapterPosition()).getStoryUrl());
                        fragment.startActivity(bookIntent);
                    }
                    else{
                        fragment.startActivity(new Intent(fragment.getActivity(),ViewImageActivity.class)
                                .putExtra("storyId",plantStoriesModels.get(getAdapterPosition()).getID()));

                    }
                }
            });
        }
    }
}
