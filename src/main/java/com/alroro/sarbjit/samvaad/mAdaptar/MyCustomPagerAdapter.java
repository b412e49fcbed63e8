/*
 * Pages through the photos of one story in a ViewPager. getCount parses the story's total photo
 * string, and instantiateItem inflates a slider page, starts the image load chosen by position and
 * adds the page to the container. The page view itself is returned as the key, so isViewFromObject
 * compares by identity and destroyItem removes that same view. Image loads use the fixed size
 * 1170×780, not the stored screen width and height.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;

public class MyCustomPagerAdapter extends PagerAdapter {
    Activity context;
    private StoryTypeModel story;
    private ImageView zoomImgVw,new_imgVw,likeImgVw,downImgVw;
    private int width,height;
    private ProgressBar progressBar;
    private LinearLayout like_layout,share_layout,comment_layout;
    private TextView heading_txtVw,desc_txtVw,date_txtVw,like_txtVw,comment_txtVw;

    MyCustomPagerAdapter(Activity activity, StoryTypeModel story, int screenHeightPixels , int screenWidthPixels) {
        this.context = activity;
        this.story = story;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.height = screenHeightPixels;
        this.width = screenWidthPixels;
    }

    @Override
    public int getCount() {
        // The count comes from a string, so "3" gives three pages, and a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt( story.getTotalPhoto());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is true only because instantiateItem returns the inflated view as its key object.
        return view ==  object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_slider,container,false);
        // These fields are overwritten for each page, so they always point at the most recently
        // instantiated page and not at the one on screen.
        new_imgVw = itemView.findViewById(R.id.new_imgVw);
        progressBar = itemView.findViewById(R.id.progressBar);
        // Each of the first three pages loads a different photo of the story
        if (position == 0){
            CommonMethods.loadImageStories(story.getID(),new_imgVw,1170,780,progressBar);
        }else if (position == 1){
            CommonMethods.loadImageStories1(story.getID(),new_imgVw,1170,780,progressBar);
        }else if (position == 2){
            CommonMethods.loadImageStories2(story.getID(),new_imgVw,1170,780,progressBar);
        }

        // PagerAdapter requires the page to be added here, and destroyItem undoes it with
        // removeView.
        container.addView(itemView);

        return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

}
