/*
 * Shows one employee story passed in as a CsrModel under the "data" extra, rendering its HTML
 * title and body, publish time, like and comment counts, and an image generated by the server.
 * Click handlers open the image viewer, comments and likers screens by story ID, send a like
 * through CommonMethods, share a text-plus-link message, or write the title, image and plain-text
 * body into a PDF. The counts are refreshed from the server on every resume, so onCreate must have
 * set model before onResume runs.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.FlipAdapter;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.CsrModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLEncoder;

public class EmployeeActivity extends AppCompatActivity {

    TextView header_txtVw, employee_desc_txtVw, employee_msg_txtVw, employee_time_txtVw,
            comment_count_txtVw, like_count_txtVw;
    ImageView back_imgVw, employee_imgVw, downloadImgVw, likeImgVw;
    LinearLayout comment_layout, like_layout, share_layout;
    /**
     * Story shown by this screen; set from the intent in onCreate and read by every listener and
     * by onResume.
     */
    CsrModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);

        header_txtVw = findViewById(R.id.header_txtVw);
        employee_desc_txtVw = findViewById(R.id.employee_desc_txtVw);
        employee_msg_txtVw = findViewById(R.id.employee_msg_txtVw);
        employee_time_txtVw = findViewById(R.id.employee_time_txtVw);
        comment_layout = findViewById(R.id.comment_layout);
        like_layout = findViewById(R.id.like_layout);
        share_layout = findViewById(R.id.share_layout);
        like_count_txtVw = findViewById(R.id.like_count_txtVw);
        comment_count_txtVw = findViewById(R.id.comment_count_txtVw);
        downloadImgVw = findViewById(R.id.downloadImgVw);
        likeImgVw = findViewById(R.id.likeImgVw);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A third of the screen width in pixels, used for both image dimensions in the request; on
        // a display 1080 pixels wide this gives 360, so the query asks for a 360 by 360 image.
        final int width = displayMetrics.widthPixels / 3;

        back_imgVw = findViewById(R.id.back_imgVw);
        employee_imgVw = findViewById(R.id.employee_imgVw);

        header_txtVw.setText(getString(R.string.employee_success_stories));

        // The caller must put a CsrModel under "data", since every later step reads from model.
        model = (CsrModel) getIntent().getSerializableExtra("data");

        // Html.fromHtml turns the markup into spans and LinkMovementMethod makes any links in them
        // tappable; the body below gets the same pair.
        employee_desc_txtVw.setText(Html.fromHtml(model.getStoryTitle()));
        employee_desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());

        employee_msg_txtVw.setText(Html.fromHtml(model.getStoryDescr()));
        employee_msg_txtVw.setMovementMethod(LinkMovementMethod.getInstance());

        employee_time_txtVw.setText(model.getPublishStamp());

        // These values come from the model as passed in; onResume later hands both views to
        // FlipAdapter.getCommentFromServer.
        like_count_txtVw.setText(model.getLikes() + " Likes");
        comment_count_txtVw.setText(model.getComments() + " Comments");

        // The image is requested only when the story has a description; with an empty description
        // the image view stays as laid out.
        if (!model.getStoryDescr().equalsIgnoreCase("")) {
            String imageUrl = "https://portal.example/Handler/getIMGBIN.ashx?q="
                    + URLEncoder.encode("Story|" + model.getID() + "|" + width +
                    "|" + width + "|30");
            // Both cache policies are off, so each open skips Picasso's memory cache and the HTTP
            // cache and downloads the image again.
            Picasso.get()
                    .load(imageUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(employee_imgVw);
        }

        // The viewer, comment and like screens each receive only the story ID, under the extra
        // keys "storyId", "comments" and "likes".
        employee_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EmployeeActivity.this, ViewImageActivity.class).
                        putExtra("storyId", model.getID())
                );
            }
        });

        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EmployeeActivity.this, CommentActivity.class).
                        putExtra("comments", model.getID())
                );
            }
        });

        // Tapping the heart passes the like count view to CommonMethods.likeStoryDetail along with
        // the story ID, while tapping the count itself opens the list of likers.
        likeImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.likeStoryDetail(EmployeeActivity.this,
                        model.getID(), like_count_txtVw);
            }
        });

        like_count_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EmployeeActivity.this, LikeActivity.class).
                        putExtra("likes", model.getID())
                );
            }
        });

        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = model.getStoryTitle();
                String storyDescr;
                String linkUrl;

                // The share text falls back to the story URL when the description is empty.
                storyDescr = model.getStoryDescr().equalsIgnoreCase("")
                        ? model.getStoryUrl() : model.getStoryDescr();

                String imageUrl;

                // Three cases: a story with a description and no URL shares the same image URL
                // built in onCreate; a URL containing "youtube" is shared as is; any other story
                // shares a link built from its ID alone. For example, a story with ID 12, a
                // description and no URL shares the image link, while a story whose URL is not a
                // YouTube link shares the ID-based link.
                if (!model.getStoryDescr().equalsIgnoreCase("") &&
                        model.getStoryUrl().equalsIgnoreCase("")) {
                    imageUrl = "https://portal.example/Handler/getIMGBIN.ashx?q="
                            + URLEncoder.encode("Story|" + model.getID() + "|" + width +
                            "|" + width + "|30");
                    CommonMethods.shareTextUrl(EmployeeActivity.this, title, storyDescr, imageUrl);
                } else {
                    linkUrl = model.getStoryUrl().contains("youtube") ? model.getStoryUrl() : "https://portal.example/Handler/getVDOBIN.ashx?q="
                            + URLEncoder.encode("Story|" + model.getID());
                    CommonMethods.shareTextUrl(EmployeeActivity.this, title, storyDescr, linkUrl);

                }
            }
        });

        downloadImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click already runs on the UI thread, so runOnUiThread executes the block at
                // once rather than posting it, and the PDF is written on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The image view must already hold a bitmap. If the cast or the read
                            // throws, no file is made and the catch below says so.
                            Bitmap bitmap = ((BitmapDrawable) employee_imgVw.getDrawable()).getBitmap();
                            // The millisecond suffix gives each download its own file name.
                            File file = CommonMethods.createImageFile("PDF_" + System.currentTimeMillis());
                            // The body passes through Html.fromHtml and String.valueOf, so the PDF
                            // receives plain text without tags.
                            CommonMethods.createPDFile(file, model.getStoryTitle(), bitmap,
                                    String.valueOf(Html.fromHtml(model.getStoryDescr())));
                            DialogUtil.showToast("PDF Downloaded Successfully", EmployeeActivity.this, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.showToast("Download failed. Please try again.", EmployeeActivity.this, false);
                        }
                    }
                });
            }
        });

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including coming back from the comments or likes
        // screen, so counts changed there are fetched again here.
        FlipAdapter.getCommentFromServer(model.getID(), comment_count_txtVw,
                like_count_txtVw, this);
        super.onResume();
    }
}
