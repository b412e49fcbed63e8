/*
 * Shows one safety story passed in the intent under "safetyModel": its title, publish stamp, HTML
 * description and an image, plus a download link when the story has a URL. The image is sized from
 * the screen width and loaded by story ID through CommonMethods. A tap on the image opens
 * ViewImageActivity with the story ID, and a long press saves the image and shows a toast. The
 * download link hands a fixed documents base path and the story's URL to
 * NoticeActivity.DownloadAttachment.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.TopStoriesModel;

public class SafetyDetailActivity extends AppCompatActivity {

    TextView header_txtVw;
    TextView title_txtVw;
    TextView desc_txtVw;
    TextView date_txtVw;
    TextView download_txtVw;
    ImageView imageView;
    ImageView back_imgVw;
    ProgressBar progressBar;

    TopStoriesModel safetyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_detail);

        header_txtVw = findViewById(R.id.header_txtVw);
        title_txtVw = findViewById(R.id.title_txtVw);
        date_txtVw = findViewById(R.id.date_txtVw);
        desc_txtVw = findViewById(R.id.desc_txtVw);
        download_txtVw = findViewById(R.id.download_txtVw);
        back_imgVw = findViewById(R.id.back_imgVw);
        imageView = findViewById(R.id.imageView);
        progressBar = findViewById(R.id.progressBar);


        // The caller must put a TopStoriesModel under this key; every field shown below is read
        // from it.
        safetyModel = (TopStoriesModel) getIntent().getSerializableExtra("safetyModel");

        //To set Image Width and Height
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The image fills the screen width minus 100 px, at a 2:1 width-to-height ratio. For
        // example, a 1080 px wide screen gives a width of 980 and a height of 490.
        int width = displaymetrics.widthPixels-100;
        int height = width/2;


        header_txtVw.setText(getString(R.string.safety));
        title_txtVw.setText(safetyModel.getStoryTitle());
        // Lets any link spans in the title respond to taps.
        title_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        date_txtVw.setText(safetyModel.getPublishStamp());
        // An empty description hides the view so it leaves no blank gap; a non-empty one is
        // rendered as HTML, with its links made tappable.
        if(!safetyModel.getStoryDescr().equalsIgnoreCase("")){
            desc_txtVw.setVisibility(View.VISIBLE);
            desc_txtVw.setText(Html.fromHtml( safetyModel.getStoryDescr()));
            desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            desc_txtVw.setVisibility(View.GONE);
        }
        // The download link is shown only when the story has a URL, so its click handler always
        // has a file name to fetch.
        if(!safetyModel.getStoryUrl().equalsIgnoreCase("")){
            download_txtVw.setVisibility(View.VISIBLE);
        } else {
            download_txtVw.setVisibility(View.GONE);
        }

        // The progress bar is passed along with the computed size so the loader can manage it
        // while the image for this story ID is fetched.
        CommonMethods.loadImageStories(safetyModel.getID(),imageView,width,height,progressBar);
        download_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The story's URL is the file name, which is added after the fixed documents base
                // path.
                new NoticeActivity.DownloadAttachment(SafetyDetailActivity.this, "https://portal.example/Assests/Docs/", safetyModel.getStoryUrl()).execute();

            }
        });

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the story ID is passed; the full-screen viewer loads the image itself.
                startActivity(new Intent(SafetyDetailActivity.this, ViewImageActivity.class).putExtra("storyId", safetyModel.getID()));
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CommonMethods.downloadimage(SafetyDetailActivity.this, safetyModel.getID(),"0");
                // The toast is shown right after downloadimage returns.
                DialogUtil.showToast("Image saved Successfully", SafetyDetailActivity.this, false);
                return false;
            }
        });

    }
}
