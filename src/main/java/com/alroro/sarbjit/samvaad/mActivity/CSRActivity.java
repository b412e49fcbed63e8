/*
 * Detail screen for one story, passed in as a Serializable CsrModel under the "data" extra. It
 * shows the title, the HTML description rendered as text, and the like and comment counts. For
 * stories with a description it also fetches an image sized to the screen, skipping the caches.
 * Taps open the image viewer, comments or likers, send a like, share a link, or save the shown
 * image with the title and text into a PDF file. The screen size is computed once in onCreate and
 * reused, so the displayed image and the shared image link request the same dimensions.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.CommentsModel;
import com.alroro.sarbjit.samvaad.mModel.CsrModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CSRActivity extends AppCompatActivity {


    TextView header_txtVw, csr_heading_txtVw, csr_desc_txtVw, like_count_txtVw, comment_count_txtVw;
    ImageView back_imgVw, csr_imgVw, downloadImgVw, likeImgVw;
    LinearLayout comment_layout, like_layout, share_layout;
    CsrModel csrModel;
    ArrayList<CommentsModel> commentsModels;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csr);

        header_txtVw = findViewById(R.id.header_txtVw);
        back_imgVw = findViewById(R.id.back_imgVw);
        csr_heading_txtVw = findViewById(R.id.csr_heading_txtVw);
        csr_desc_txtVw = findViewById(R.id.csr_desc_txtVw);
        comment_count_txtVw = findViewById(R.id.comment_count_txtVw);
        like_count_txtVw = findViewById(R.id.like_count_txtVw);
        csr_imgVw = findViewById(R.id.csr_imgVw);
        comment_layout = findViewById(R.id.comment_layout);
        like_layout = findViewById(R.id.like_layout);
        share_layout = findViewById(R.id.share_layout);
        progressBar = findViewById(R.id.progressBar);
        downloadImgVw = findViewById(R.id.downloadImgVw);
        likeImgVw = findViewById(R.id.likeImgVw);

        header_txtVw.setText(getString(R.string.ash_utilization));

        commentsModels = new ArrayList<>();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The image size is the screen width minus 100 px by one third of the screen height. On a
        // 1080×1920 screen that gives 980×640.
        final int width = displayMetrics.widthPixels - 100;
        final int height = displayMetrics.heightPixels / 3;

        // The intent must carry a CsrModel under "data". Without it the next line throws
        // NullPointerException.
        csrModel = (CsrModel) getIntent().getSerializableExtra("data");

        csr_heading_txtVw.setText(csrModel.getStoryTitle());
        // Lets links inside the text be tapped.
        csr_heading_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        csr_desc_txtVw.setText(Html.fromHtml(csrModel.getStoryDescr()));
        csr_desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        // The counts are shown as plain text, with a label added after the number.
        like_count_txtVw.setText(csrModel.getLikes() + " Likes");
        comment_count_txtVw.setText(csrModel.getComments() + " Comments");


        // A non-empty description means an image is fetched. An empty one is treated as a video
        // and gets the thumbnail resource instead.
        if (!csrModel.getStoryDescr().equalsIgnoreCase("")) {

            progressBar.setVisibility(View.VISIBLE);
            // The query joins "Story", the id, the width, the height and 30 with "|", and
            // URL-encodes the whole string.
            String URL = "https://portal.example/Handler/getIMGBIN.ashx?q="
                    + URLEncoder.encode("Story" + "|" + csrModel.getID() + "|" + width + "|" + height + "|" + 30);

            // Both memory and network caching are turned off, so the image is downloaded again on
            // every visit.
            Picasso.get().load(URL)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(csr_imgVw, new Callback() {
                        @Override
                        public void onSuccess() {

                            // The spinner is hidden whether the load succeeds or fails. On failure
                            // the image view stays empty.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {

                            progressBar.setVisibility(View.GONE);

                        }
                    });
        } else {
            csr_imgVw.setImageResource(R.mipmap.video_thumbnail);
        }

        csr_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer receives only the story id, not the loaded bitmap.
                startActivity(new Intent(CSRActivity.this, ViewImageActivity.class).putExtra("storyId", csrModel.getID()));

            }
        });

        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(CSRActivity.this, CommentActivity.class).putExtra("comments", csrModel.getID()));
            }
        });
        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        likeImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count view is handed over so likeStoryDetail can update it after the like.
                CommonMethods.likeStoryDetail(CSRActivity.this, csrModel.getID(), like_count_txtVw);
            }
        });

        like_count_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count, not the icon, opens the list of likers.
                startActivity(new Intent(CSRActivity.this, LikeActivity.class).putExtra("likes", csrModel.getID()));
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String subject = csrModel.getStoryTitle();
                // An empty description falls back to the story URL as the share text.
                String description = csrModel.getStoryDescr().equalsIgnoreCase("") ? csrModel.getStoryUrl() : csrModel.getStoryDescr();


                // The image link is shared only when the story has a description and no URL.
                // Everything else is shared as a video link.
                if (!csrModel.getStoryDescr().equalsIgnoreCase("") && csrModel.getStoryUrl().equalsIgnoreCase("")) {

                    String URL = "https://portal.example/Handler/getIMGBIN.ashx?q="
                            + URLEncoder.encode("Story" + "|" + csrModel.getID() + "|" + width + "|" + height + "|" + 30);

                    CommonMethods.shareTextUrl(CSRActivity.this, subject, description, URL);

                } else {

                    String URL = "";
                    // The substring check is case-sensitive. A URL containing "youtube" is shared
                    // unchanged; any other gets the video handler link built from the story id.
                    if (csrModel.getStoryUrl().contains("youtube")) {

                        URL = csrModel.getStoryUrl();
                    } else {
                        URL = "https://portal.example/Handler/getVDOBIN.ashx?q="
                                + URLEncoder.encode("Story" + "|" + csrModel.getID());
                    }

                    CommonMethods.shareTextUrl(CSRActivity.this, subject, description, URL);
                }

            }
        });


        downloadImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click already runs on the UI thread, so this executes at once, and the file
                // and PDF work happens on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Works only while the view holds a BitmapDrawable. Otherwise the cast
                            // throws before any file is made, and the catch below says so.
                            Bitmap bitmap = ((BitmapDrawable) csr_imgVw.getDrawable()).getBitmap();

                            // The name is "PDF_" plus the current time in milliseconds, so two
                            // saves a millisecond apart or more get different names.
                            File file = CommonMethods.createImageFile("PDF_" + System.currentTimeMillis());

                            // The HTML description is flattened to plain text before it is
                            // written.
                            CommonMethods.createPDFile(file, csrModel.getStoryTitle(), bitmap, String.valueOf(Html.fromHtml(csrModel.getStoryDescr())));

                            DialogUtil.showToast("PDF Downloaded Successfully", CSRActivity.this, false);

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception from the cast, the file or the PDF step ends here with
                            // the failure toast.
                            DialogUtil.showToast("Download failed. Please try again.", CSRActivity.this, false);
                        }
                    }
                });

            }
        });
    }
}
