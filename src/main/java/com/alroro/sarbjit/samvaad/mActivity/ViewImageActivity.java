/*
 * Shows one image full-screen with pinch zoom up to 4x and offers a download button for it.
 * onCreate reads the launching intent's extras to choose both the image source and the loader. An
 * "imgUrl" extra is fetched directly with Picasso from the portal's web-page folder; otherwise a
 * "storyId" extra goes to one of the CommonMethods loaders. The download button checks the same
 * extras in the same order, so each image is saved along the path that matches how it was loaded,
 * with currentPos carrying the chosen variant.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.Downloadimage;
import com.alroro.sarbjit.samvaad.mCommonUtil.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ViewImageActivity extends AppCompatActivity {

    TextView header_txtVw;
    ImageView back_imgVw,downloadImgVw;
    TouchImageView imageVw;
    ProgressBar progressBar;
    int width,height;
    /**
     * Variant tag handed to the download helpers; it stays "0" unless a "current_pos" extra of 1
     * or 2 changes it.
     */
    String currentPos="0";

    /**
     * Holds either the image file name (when "imgUrl" is present) or the story ID; both the loader
     * and the download button read it.
     */
    String storyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        header_txtVw=findViewById(R.id.header_txtVw);
        back_imgVw=findViewById(R.id.back_imgVw);
        imageVw=findViewById(R.id.imageVw);
        downloadImgVw=findViewById(R.id.downloadImgVw);
        progressBar=findViewById(R.id.progressBar);

        downloadImgVw.setVisibility(View.VISIBLE);

        DisplayMetrics displaymetrics =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
         // The sized loaders get the screen size less 100 px each way as their target, e.g.
         // 1080x1920 becomes 980x1820.
         width = displaymetrics.widthPixels-100;
         height = displaymetrics.heightPixels-100;

        if(getIntent().hasExtra("imgUrl")){
            storyId= getIntent().getStringExtra("imgUrl");
            Picasso.get().load("https://portal.example/Assests/WebPage/"+storyId).into(imageVw, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                // A failure stops the progress bar; no message is shown.
                @Override
                public void onError(Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }else {
            storyId= getIntent().getStringExtra("storyId");

            // A "controller" extra takes precedence over "current_pos" and uses the loader that
            // takes no size.
            if (getIntent().hasExtra("controller")) {
                CommonMethods.loadQualityImageStorie(storyId, imageVw, progressBar);
            } else if(getIntent().hasExtra("current_pos")){
                // Values 0, 1 and 2 each pick their own loader and set currentPos to match; any
                // other value starts no load.
                if(getIntent().getIntExtra("current_pos",0)==0) {
                    currentPos="0";
                    CommonMethods.loadQualityImageStories(storyId, imageVw,  width,  height,progressBar);
                }else if(getIntent().getIntExtra("current_pos",0)==1) {
                    currentPos="1";
                    CommonMethods.loadImageStories1(storyId, imageVw,  width,  height,progressBar);
                }else if(getIntent().getIntExtra("current_pos",0)==2){
                    currentPos="2";
                    CommonMethods.loadImageStories2(storyId, imageVw,  width,  height,progressBar);
                }
            }else {
                CommonMethods.loadQualityImageStories(storyId, imageVw,  width,  height,progressBar);
            }
        }

        imageVw.setMaxZoom(4f);
        header_txtVw.setText("View Image");

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                downloadImgVw.setVisibility(View.GONE);
            }
        });

        downloadImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same precedence as in onCreate: "imgUrl" first, then "controller", then the
                // CommonMethods download with currentPos.
                if(getIntent().hasExtra("imgUrl")){
                    new NoticeActivity.DownloadAttachment(ViewImageActivity.this, "https://portal.example/Assests/WebPage/",storyId).execute();
                }else if (getIntent().hasExtra("controller")) {
                    new Downloadimage(ViewImageActivity.this, storyId, currentPos).execute();
                } else {
                    CommonMethods.downloadimage(ViewImageActivity.this, storyId, currentPos);
                }
            }
        });
    }
}
