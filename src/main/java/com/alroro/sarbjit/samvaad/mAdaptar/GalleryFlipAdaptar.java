/*
 * Feeds GalleryModel items to an AdapterView as a BaseAdapter and reuses rows through a ViewHolder
 * kept in each row's tag. The image size is worked out once from the activity's display width.
 * Each row shows the item's HTML description and either a loaded gallery image or a fixed video
 * thumbnail. A tap opens ViewImageActivity, and a long press downloads the image. setCallback only
 * stores a Callback for the caller.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.ViewImageActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.GalleryModel;

import java.util.ArrayList;

public class GalleryFlipAdaptar extends BaseAdapter {
    Context context;
    private Callback callback;

    /**
     * An Activity is required because the display width is read through its WindowManager.
     */
    public GalleryFlipAdaptar(Activity context, ArrayList<GalleryModel> galleryModels) {
        this.context = context;
        this.galleryModels = galleryModels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On a display 1080 px wide, width becomes 980 and height becomes 490, keeping a 2:1
        // shape.
        width = displayMetrics.widthPixels-100;
        height=width/2;
    }

    private ArrayList<GalleryModel> galleryModels;
    private int width,height;

    @Override
    public int getCount() {
        return galleryModels.size();
    }

    @Override
    public Object getItem(int position) {
        return galleryModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs are not stable if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder viewHolder;
        // A new row is inflated and tagged with its holder; a recycled row gets its holder back
        // from the tag.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.adaptar_gallery, parent, false);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        viewHolder.desc_txtVw.setText(Html.fromHtml(galleryModels.get(position).getItemDescription()));
        // The image is requested only for a non-empty description; an empty one shows the video
        // thumbnail.
        if(!galleryModels.get(position).getItemDescription().equalsIgnoreCase("")) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            CommonMethods.loadGalleryImage(galleryModels.get(position).getGalleryItemID(), viewHolder.top_stories_imgVw, width,height, viewHolder.progressBar);
        }else{
            viewHolder.top_stories_imgVw.setImageResource(R.mipmap.video_thumbnail);
        }

        // Listeners are set again on each getView and capture this call's position, so a recycled
        // row acts on its new item.
        viewHolder.top_stories_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery item ID is sent under the "storyId" key.
                context.startActivity(new Intent(context, ViewImageActivity.class).putExtra("storyId",galleryModels.get(position).getGalleryItemID()));
            }
        });
        viewHolder.top_stories_imgVw.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonMethods.downloadimage(context, galleryModels.get(position).getGalleryItemID(),"0");
                // Returning true consumes the long press, so lifting the finger does not also
                // open the viewer.
                return true;
            }
        });
        return row;
    }

    public interface Callback {
        void onPageRequested(int page);

    }
    /**
     * Keeps the three child views found once for each inflated row.
     */
    public class ViewHolder {
        ImageView top_stories_imgVw;
        TextView desc_txtVw;
        ProgressBar progressBar;

        public ViewHolder(View view) {
            top_stories_imgVw = view.findViewById(R.id.top_stories_imgVw);
            desc_txtVw = view.findViewById(R.id.desc_txtVw);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
