/*
 * Shows project stories as cards, with an optional load-more row at the end whose click goes to
 * the registered Callbacks. getItemCount, getItemViewType and isPositionFooter agree on where that
 * footer sits. onCreateViewHolder inflates one layout per type, and onBindViewHolder either fills
 * a card or wires up the footer. Each card's ViewHolder attaches its listeners once, and each
 * listener reads the story at the holder's current adapter position, so it follows the shared list
 * rather than the story it was first bound to. A non-empty description marks an image story, and
 * image loading, opening, long-press download and sharing all branch on it.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CommentActivity;
import com.alroro.sarbjit.samvaad.mActivity.LikeActivity;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;
import com.alroro.sarbjit.samvaad.mActivity.TopStoriesActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.TopStoriesModel;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ProjectPageAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor keeps the caller's list itself, and binding and every click handler index
     * into it by position, so any change to it has to be followed by a notify call.
     */
    private ArrayList<TopStoriesModel> modelArrayList;
    Context context;
    /**
     * Pixel size passed to every image load and written into the shared image link; it is set
     * once, in the constructor.
     */
    private int width,height;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * When true, one footer row is counted after the last story.
     */
    private boolean mWithFooter = false;
    /**
     * Null until setCallback is called; a footer click with no callback does nothing.
     */
    private Callbacks mCallbacks;
    public interface Callbacks {
        public void onClickLoadMore();
    }

    public ProjectPageAdaptar(Context contxt, ArrayList<TopStoriesModel> list, int width, int height){
        this.context = contxt;
        this.modelArrayList = list;
        this.width = width;
        this.height = height;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns the footer type only while mWithFooter is true, so every other
        // row gets a story card.
        if( viewType == TYPE_FOOTER ) {
            View view  = LayoutInflater.from(context).inflate(R.layout.row_load,parent,false);
            return new LoadMoreViewHolder(view);
        }
        View view  = LayoutInflater.from(context).inflate(R.layout.adaptar_project_page,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The footer's listener is set at each bind and reads mCallbacks only when clicked, so a
        // callback registered after binding is still reached.
        if( viewHolder instanceof LoadMoreViewHolder ) {

            (( LoadMoreViewHolder )viewHolder ).itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( mCallbacks != null ) {
                        mCallbacks.onClickLoadMore();
                    }
                }
            } );

        } else {
            // Any holder that is not the footer is a story card, because onCreateViewHolder
            // creates only these two holder types.
            final ViewHolder holder = (ViewHolder)viewHolder;
            holder.heading_txtVw.setText(modelArrayList.get(i).getStoryTitle());
            // Counts get a fixed English suffix: a count of 5 shows "5 Likes".
            holder.like_count_txtVw.setText(modelArrayList.get(i).getLikes()+" Likes");
            holder.comment_count_txtVw.setText(modelArrayList.get(i).getComments()+" Comments");
            // A story with a description has its image loaded by ID while the progress bar is
            // shown. Without a description, a reused row drops its earlier story's picture and any
            // load still on its way; then only a URL containing ".pdf" in any case gets the PDF icon.
            if(!modelArrayList.get(i).getStoryDescr().equalsIgnoreCase("")){
                holder.progressBar.setVisibility(View.VISIBLE);
                CommonMethods.loadImageStories(modelArrayList.get(i).getID(),holder.project_imgVw,width,height,holder.progressBar);
            }
            else {
                Picasso.get().cancelRequest(holder.project_imgVw);
                holder.progressBar.setVisibility(View.GONE);
                if(modelArrayList.get(i).getStoryUrl().toLowerCase().contains(".pdf")){
                    holder.project_imgVw.setImageResource(R.mipmap.pdf);
                }
                else {
                    holder.project_imgVw.setImageDrawable(null);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // With the footer on, 10 stories give 11 rows, and the 11th is the load-more row.
        return mWithFooter ? modelArrayList.size()+1 :modelArrayList.size();
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder( View view ) {
            super( view );
        }
    }

    @Override
    public int getItemViewType(int position) {
        if( mWithFooter && isPositionFooter(position) ) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    /**
     * True only at the last index and only while the footer is on; with the flag off, even the
     * last story returns false.
     */
    public boolean isPositionFooter (int position) {
        return position == getItemCount() - 1 && mWithFooter;
    }

    /**
     * This only changes the flag; RecyclerView won't add or drop the footer row until the adapter
     * is notified.
     */
    public void setWithFooter (boolean mWithFooter) {
        this.mWithFooter = mWithFooter;
    }

    public void setCallback( Callbacks callbacks ) {
        this.mCallbacks = callbacks;
    }



    /**
     * Holds one card's views; the listeners below are set once per holder, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView project_imgVw,likeImgVw;
        TextView heading_txtVw, like_count_txtVw, comment_count_txtVw;
        ProgressBar progressBar;
        LinearLayout like_layout, comment_layout, share_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            project_imgVw = itemView.findViewById(R.id.project_imgVw);
            heading_txtVw = itemView.findViewById(R.id.heading_txtVw);
            like_count_txtVw = itemView.findViewById(R.id.like_count_txtVw);
            comment_count_txtVw = itemView.findViewById(R.id.comment_count_txtVw);
            progressBar = itemView.findViewById(R.id.progressBar);
            like_layout = itemView.findViewById(R.id.like_layout);
            comment_layout = itemView.findViewById(R.id.comment_layout);
            share_layout = itemView.findViewById(R.id.share_layout);
            likeImgVw = itemView.findViewById(R.id.likeImgVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clicked story first, followed by all the others
                    ArrayList<TopStoriesModel> newarrayList = new ArrayList<>();
                    newarrayList.add(0, modelArrayList.get(getAdapterPosition()));
                    for(int i=0;i<modelArrayList.size();i++){
                        // Stories are compared by reference, so only that exact object is skipped:
                        // [A, B, C] with B clicked gives [B, A, C], while an equal but separate
                        // copy of B would stay in the list.
                        if(modelArrayList.get(i) != modelArrayList.get(getAdapterPosition())) {
                            newarrayList.add(modelArrayList.get(i));

                        }
                    }
                    // An image story opens the story screen with the reordered list. Otherwise,
                    // only a URL containing ".pdf" in any case opens the PDF viewer, and any other
                    // story does nothing when tapped.
                    if(!modelArrayList.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("")) {
                        context.startActivity(new Intent(context, TopStoriesActivity.class)
                                .putExtra("data", newarrayList)
                                .putExtra("title", "projectStory"));
                    }
                    else {
                        if (modelArrayList.get(getAdapterPosition()).getStoryUrl().toLowerCase().contains(".pdf")) {
                            context.startActivity(new Intent(context, PdfActivity.class)
                                    .putExtra("pdf_url", modelArrayList.get(getAdapterPosition()).getStoryUrl()));
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only image stories are downloaded, but the long press returns true either
                    // way, so a plain click doesn't also fire.
                    if(!modelArrayList.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("")) {
                        CommonMethods.downloadimage(context,
                                modelArrayList.get(getAdapterPosition()).getID(), "0");
                    }
                    return true;
                }
            });

            comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment and like screens each receive only the story ID, under their own
                    // extra key.
                    context.startActivity(new Intent(context, CommentActivity.class)
                            .putExtra("comments", modelArrayList.get(getAdapterPosition()).getID()));
                }
            });

            likeImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the like icon calls likeStory with the row's like-count view, while
                    // tapping the surrounding like layout opens the list of likes instead.
                    CommonMethods.likeStory(context, modelArrayList.get(getAdapterPosition()).getID(), like_count_txtVw);

                }
            });

            like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, LikeActivity.class)
                            .putExtra("likes", modelArrayList.get(getAdapterPosition()).getID()));
                }
            });

            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subject is the title; the body is the URL for a story without a
                    // description, and the description otherwise.
                    String shareSub = modelArrayList.get(getAdapterPosition()).getStoryTitle();
                    String shareBody = "";
                    if(modelArrayList.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase(""))
                        shareBody = modelArrayList.get(getAdapterPosition()).getStoryUrl();
                    else
                        shareBody = modelArrayList.get(getAdapterPosition()).getStoryDescr();
                    // Only an image story with an empty URL shares an image-handler link, whose
                    // query joins the story ID and this adapter's width and height with "|" and is
                    // URL-encoded.
                    if(!modelArrayList.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("")
                            && modelArrayList.get(getAdapterPosition()).getStoryUrl().equalsIgnoreCase("")){
                        String imgurl = "https://stories.example/Handler/getIMGBIN.ashx?q="+ URLEncoder.encode("Story|"+modelArrayList.get(getAdapterPosition()).getID()+"|"+width+"|"+height+"|30");
                        CommonMethods.shareTextUrl(context,shareSub, shareBody, imgurl);
                    }
                    else {
                        String videoUrl = "";
                        // Every other story shares a video link: a URL containing "youtube"
                        // (case-sensitive) is used as is, and anything else gets a video-handler
                        // link built from the ID. So a story with both a description and a URL
                        // shares its description together with a video link.
                        if(modelArrayList.get(getAdapterPosition()).getStoryUrl().contains("youtube"))
                            videoUrl = modelArrayList.get(getAdapterPosition()).getStoryUrl();
                        else
                            videoUrl = "https://stories.example/Handler/getVDOBIN.ashx?q="+ URLEncoder.encode("Story|"+modelArrayList.get(getAdapterPosition()).getID());

                        CommonMethods.shareTextUrl(context,shareSub, shareBody, videoUrl);
                    }

                }
            });

        }
    }
}
