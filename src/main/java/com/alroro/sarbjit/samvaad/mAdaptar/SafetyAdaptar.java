/*
 * Lists safety stories, each with a title, an image sized to the screen and a download label that
 * appears when the story has a URL, plus an optional load-more footer at the end. The footer works
 * through getItemCount adding one row when mWithFooter is set, getItemViewType marking the last
 * index, and a click calling the registered Callbacks if there are any. Tapping a story opens its
 * detail screen with the whole model, and a long press downloads its image by ID.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.SafetyDetailActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.TopStoriesModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SafetyAdaptar extends RecyclerView.Adapter {

    Activity context;
    private ArrayList<TopStoriesModel> safetyModels;
    /**
     * Worked out once in the constructor from the screen size and used for every image load.
     */
    private int width=0,height=0 ;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private boolean mWithFooter = false;
    private Callbacks mCallbacks;
    public interface Callbacks {
        public void onClickLoadMore();
    }

    /**
     * The context must be an Activity, because its window manager supplies the display size.
     */
    public SafetyAdaptar(Activity context, ArrayList<TopStoriesModel> list){
        this.context = context;
        this.safetyModels = list;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The width is 100 pixels less than the screen width and the height is half of that, so a
        // 1080-pixel-wide screen gives 980 by 490.
        width = displayMetrics.widthPixels-100;
        height = width/2;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if( viewType == TYPE_FOOTER ) {
            View view  = LayoutInflater.from(context).inflate(R.layout.row_load,parent,false);
            return new LoadMoreViewHolder(view);
        }
        View view  = LayoutInflater.from(context).inflate(R.layout.adaptar_safety,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The callback is looked up when the footer is clicked, so it can be set after binding.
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
        // Any holder that is not the footer is a story card, because onCreateViewHolder creates
        // only these two types.
        final ViewHolder holder = (ViewHolder)viewHolder;

            holder.title_txtVw.setText(safetyModels.get(i).getStoryTitle());
            // Makes links inside the title text respond to taps.
            holder.title_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            // The label is set visible or gone on every bind, because a reused row may still carry
            // the previous story's state.
            if(!safetyModels.get(i).getStoryUrl().equalsIgnoreCase("")){
                holder.download_txtVw.setVisibility(View.VISIBLE);
            }
            else {
                holder.download_txtVw.setVisibility(View.GONE);
            }

        // Unlike the project list, every story gets an image load, whether or not it has a
        // description.
        CommonMethods.loadImageStories(safetyModels.get(i).getID(),holder.story_imgVw,width,height,holder.progressBar);
        }

    }

    @Override
    public int getItemCount() {
        // With the footer on, 4 stories give 5 rows, and the last one is the footer.
        return mWithFooter ? safetyModels.size()+1:safetyModels.size();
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
    public boolean isPositionFooter (int position) {
        // True only at the last index, and only while the footer flag is on.
        return position == getItemCount() - 1 && mWithFooter;
    }

    /**
     * This only changes the flag; the list sees the new row count only after the adapter is
     * notified.
     */
    public void setWithFooter (boolean mWithFooter) {
        this.mWithFooter = mWithFooter;
    }

    public void setCallback( Callbacks callbacks ) {
        this.mCallbacks = callbacks;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView title_txtVw,download_txtVw;
        ImageView story_imgVw;
        ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title_txtVw = itemView.findViewById(R.id.title_txtVw);
            download_txtVw = itemView.findViewById(R.id.download_txtVw);
            story_imgVw = itemView.findViewById(R.id.story_imgVw);
            progressBar = itemView.findViewById(R.id.progressBar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model is cast to Serializable and passed whole under "safetyModel".
                    context.startActivity(new Intent(context, SafetyDetailActivity.class).putExtra("safetyModel",(Serializable) safetyModels.get(getAdapterPosition())));
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the tap listener doesn't also
                    // run.
                    CommonMethods.downloadimage(context, safetyModels.get(getAdapterPosition()).getID(), "0");

                    return true;
                }
            });
        }
    }
}
