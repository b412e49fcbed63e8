/*
 * Shows one story picked from search results or a notification: it reads a serialized SearchModel
 * from the intent, wires buttons for liking, likers, comments, sharing, zoom, image download and
 * PDF creation, and fetches the story's details from the web service each time the screen resumes.
 * The response fills the title, HTML description and counts, saves storyUrl and starts the image
 * load. The share button later reads storyUrl and the shown description to choose which link to
 * send. Every handler and the fetch read searchModel's ID, so the "data" extra must hold a
 * SearchModel before any click or resume.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.DownloadPdf;
import com.alroro.sarbjit.samvaad.mModel.SearchModel;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    ImageView back_imgVw, story_imgVw, likeImgVw, downloadImgVw, zoomImgVw, downImgVw;
    TextView header_txtVw, like_count_txtVw, comment_count_txtVw, title_txtVw, desc_txtVw;
    ProgressBar progressBar;
    LinearLayout like_layout, share_layout, download_layout, comment_layout;
    SearchModel searchModel;
    Context context;

    /**
     * Image size sent to the server for loading and sharing: screen width less 100 pixels, and a
     * third of that; a 1080-pixel-wide screen gives 980 by 326, since integer division drops the
     * fraction.
     */
    int width;
    int height;
    /**
     * Starts empty and is set only by a successful fetch, so a share made before then with an
     * empty description takes the video-handler branch.
     */
    String storyUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        back_imgVw = findViewById(R.id.back_imgVw);
        story_imgVw = findViewById(R.id.story_imgVw);
        header_txtVw = findViewById(R.id.header_txtVw);
        title_txtVw = findViewById(R.id.title_txtVw);
        desc_txtVw = findViewById(R.id.desc_txtVw);
        like_count_txtVw = findViewById(R.id.like_count_txtVw);
        comment_count_txtVw = findViewById(R.id.comment_count_txtVw);
        progressBar = findViewById(R.id.progressBar);
        like_layout = findViewById(R.id.like_layout);
        comment_layout = findViewById(R.id.comment_layout);
        share_layout = findViewById(R.id.share_layout);
        downloadImgVw = findViewById(R.id.downloadImgVw);
        likeImgVw = findViewById(R.id.likeImgVw);
        zoomImgVw = findViewById(R.id.zoomImgVw);
        downImgVw = findViewById(R.id.downImgVw);
        download_layout = findViewById(R.id.download_layout);
        // Only the presence of the "type" extra matters, not its value: with it the header reads
        // as a notification, without it as a search result.
        if (getIntent().hasExtra("type")) {
            header_txtVw.setText(getString(R.string.notify));
        } else {
            header_txtVw.setText(getString(R.string.search_sty));
        }
        // All later handlers and the fetch take the ID from this model; with no "data" extra it is
        // null.
        searchModel = (SearchModel) getIntent().getSerializableExtra("data");
        context = this;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels - 100;
        height = width / 3;
        likeImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.likeStoryDetail(context, searchModel.getID(), like_count_txtVw);
            }
        });
        like_count_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SearchActivity.this, LikeActivity.class)
                        .putExtra("likes", searchModel.getID()));
            }
        });
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CommentActivity.class)
                        .putExtra("comments", searchModel.getID()));
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = title_txtVw.getText().toString();
                String description = "";
                // A hidden description counts as empty, whatever text the view still holds.
                if (desc_txtVw.getVisibility() == View.GONE) {
                    description = "";
                } else {
                    description = desc_txtVw.getText().toString();
                }
                // A non-empty description marks a text story, shared with a link to its
                // server-rendered image at the current width and height; an empty one marks a
                // video story, shared with storyUrl when that holds "youtube" and otherwise with
                // the video handler link for the ID.
                if (!description.equalsIgnoreCase("")) {
                    // The query packs the pieces into one URL-encoded value, e.g. ID 57 on a
                    // 1080-pixel screen encodes "Story|57|980|326|30".
                    String imageUrl = "https://portal.example/Handler/getIMGBIN.ashx?q=" + URLEncoder.encode("Story|" + searchModel.getID() + "|" + width + "|" + height + "|30");
                    CommonMethods.shareTextUrl(context, title, description, imageUrl);
                } else {
                    String videoUrl = "";
                    if (storyUrl.contains("youtube")) {
                        videoUrl = storyUrl;
                    } else {
                        videoUrl = "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode("Story|" + searchModel.getID());
                    }
                    CommonMethods.shareTextUrl(context, title, description, videoUrl);
                }
            }
        });
        story_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SearchActivity.this, ViewImageActivity.class)
                        .putExtra("storyId", searchModel.getID()));
            }
        });
        downloadImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception, such as the cast failing when story_imgVw holds no
                        // BitmapDrawable (then before any file is made), gives the failure toast.
                        // The success toast appears only after createPDFile returns.
                        try {
                            Bitmap bitmap = ((BitmapDrawable) story_imgVw.getDrawable()).getBitmap();
                            File file = CommonMethods.createImageFile("PDF_" + System.currentTimeMillis());
                            // The PDF title comes from the model passed in, not the fetched title,
                            // and the body is the shown description run through Html.fromHtml
                            // again and turned to plain text.
                            CommonMethods.createPDFile(file, searchModel.getStoryTitle(), bitmap, String.valueOf(Html.fromHtml(desc_txtVw.getText().toString())));
                            DialogUtil.showToast("PDF Downloaded Successfully", SearchActivity.this, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.showToast("Download failed. Please try again.", SearchActivity.this, false);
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
        zoomImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ViewImageActivity.class)
                        .putExtra("storyId", searchModel.getID()));
            }
        });
        downImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonMethods.downloadimage(context, searchModel.getID(), "0");
            }
        });

        download_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF link is built from the story ID alone and handed to DownloadPdf, which
                // starts on execute().
                new DownloadPdf(
                        "https://portal.example/NoticeBoard/getpdf?id=" + searchModel.getID(), context).execute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the title, counts and image each time
        // the screen returns, e.g. after coming back from CommentActivity; with no connection
        // nothing is fetched and the views keep what they had.
        if (CheckInternetUtil.isConnected(this)) {
            getStoryDetail();
        }
    }

    private void getStoryDetail() {
        // The dialog cannot be cancelled by the user, so it stays over the screen until onSuccess
        // or onFailure dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The _V value is the current time as formatted by DateUtils, with newlines removed
            // before URL-encoding.
            String date = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            // Region and Project are read from static fields on MainActivity at call time;
            // Language is always 1.
            String url = "https://portal.example/WS/i/GetStory?ID=" + searchModel.getID() + "&_V=" + date + "&Region=" + MainActivity.region + "&Project=" + MainActivity.project + "&Language=1";
            Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Dismissing before parsing means the dialog closes even when the parsing
                    // below throws.
                    dialog.dismiss();
                    try {
                        String data = new String(responseBody, "UTF-8");
                        JSONObject mainObject = new JSONObject(data);
                        // A Status other than "1", compared ignoring case, shows the server's Msg
                        // in an alert and leaves the views unchanged.
                        if (mainObject.getString("Status").equalsIgnoreCase("1")) {
                            title_txtVw.setText(mainObject.getString("storyTitle"));
                            title_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
                            desc_txtVw.setText(Html.fromHtml(mainObject.getString("storyDescr")));
                            desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
                            comment_count_txtVw.setText(mainObject.getString("Comments") + " Comments");
                            like_count_txtVw.setText(mainObject.getString("Likes") + " Likes");

                            // Kept in the field for the share button's YouTube check.
                            storyUrl = mainObject.getString("storyUrl");

                            // The progress bar is made visible before the image load and is handed
                            // to it.
                            progressBar.setVisibility(View.VISIBLE);
                            // Only an empty storyUrl together with an empty description falls to
                            // the thumbnail; a description with no URL, a ".pdf" URL or any other
                            // non-empty URL each load the story image at width by height.
                            if (!mainObject.getString("storyDescr").equalsIgnoreCase("") && storyUrl.equalsIgnoreCase("")) {

                                CommonMethods.loadImageStories(searchModel.getID(), story_imgVw, width, height, progressBar);
                            } else if (storyUrl.contains(".pdf")) {
                                CommonMethods.loadImageStories(searchModel.getID(), story_imgVw, width, height, progressBar);
                            } else if (!storyUrl.equalsIgnoreCase("")) {
                                CommonMethods.loadImageStories(searchModel.getID(), story_imgVw, width, height, progressBar);
                            } else {
                                CommonMethods.loadThumbnail(story_imgVw, progressBar, searchModel.getID(), width, height);
                            }
                        } else {
                            DialogUtil.showDialogOK("Alert!", mainObject.getString("Msg"), SearchActivity.this);
                        }
                    } catch (Exception e) {
                        // A missing key or malformed JSON is only logged; views set before the
                        // failing step keep their new text.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only closes the dialog; no message is shown and the views
                    // keep their old content.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
