/*
 * Shows one event page found by search: onCreate reads the page ID from the "data" string extra
 * and, when online, fetches its detail once, and the response fills the title, date, HTML content
 * and an optional attachment. The attachment name from linkUrl is kept in a field, which the
 * download button passes with the base folder to NoticeActivity's DownloadAttachment task. An
 * image attachment is also previewed from that same folder.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SearchEventActivity extends AppCompatActivity {
    TextView header_txtVw, title_txtVw, date_txtVw, desc_txtVw;
    ImageView back_imgVw, downloadImgVw, notice_imgVw;
    LinearLayout download_layout;

    /**
     * Both start empty; attachment is filled only after a successful fetch, so a download tapped
     * earlier is given an empty name.
     */
    String id = "", attachment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        header_txtVw = findViewById(R.id.header_txtVw);
        title_txtVw = findViewById(R.id.title_txtVw);
        date_txtVw = findViewById(R.id.date_txtVw);
        desc_txtVw = findViewById(R.id.desc_txtVw);
        downloadImgVw = findViewById(R.id.downloadImgVw);
        download_layout = findViewById(R.id.download_layout);
        back_imgVw = findViewById(R.id.back_imgVw);
        notice_imgVw = findViewById(R.id.notice_imgVw);

        header_txtVw.setText(getString(R.string.search_event));

        id = getIntent().getStringExtra("data");
        // The fetch runs only here, not on resume, so the page is not refreshed on return;
        // offline, the layout's own content stays.
        if (CheckInternetUtil.isConnected(this)) {
            getEventDetail();
        }
        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        downloadImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NoticeActivity.DownloadAttachment(SearchEventActivity.this, "https://portal.example/Assests/WebPage/", attachment).execute();
            }
        });
    }

    private void getEventDetail() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The _V value is DateUtils' form of the current time, newlines removed, then
            // URL-encoded.
            String date = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            String url = "https://portal.example/WS/i/GetPageDetail?ID=" + id + "&_V=" + date;
            Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Dismissing before parsing means the dialog closes even when the parsing
                    // below throws.
                    dialog.dismiss();
                    try {
                        String data = new String(responseBody, "UTF-8");
                        JSONObject mainObject = new JSONObject(data);
                        // Any Status but "1", ignoring case, shows the server's Msg instead; all
                        // page fields sit under "Results".
                        if (mainObject.getString("Status").equalsIgnoreCase("1")) {
                            JSONObject jsonObject = mainObject.getJSONObject("Results");
                            // An empty linkUrl hides both the preview and the download row; a
                            // non-empty one always shows the download row, whatever its file type.
                            if (jsonObject.getString("linkUrl").equalsIgnoreCase("")) {
                                notice_imgVw.setVisibility(View.GONE);
                                download_layout.setVisibility(View.GONE);
                            } else {
                                // Only picture names (".png", ".jpg" or ".jpeg", in any case) get a preview.
                                String link = jsonObject.getString("linkUrl").toLowerCase();
                                if (link.contains(".png") || link.contains(".jpg") || link.contains(".jpeg")) {
                                    notice_imgVw.setVisibility(View.VISIBLE);
                                    // The original-case name is loaded, since the lowercased copy
                                    // serves only the extension test; e.g. "Notice.JPG" matches as
                                    // ".jpg" but is fetched as "Notice.JPG".
                                    Picasso.get().load("https://portal.example/Assests/WebPage/" + jsonObject.getString("linkUrl")).into(notice_imgVw);
                                } else {
                                    notice_imgVw.setVisibility(View.GONE);
                                }
                                download_layout.setVisibility(View.VISIBLE);
                            }
                            // Stored even when empty, which replaces any earlier value.
                            attachment = jsonObject.getString("linkUrl");
                            title_txtVw.setText(jsonObject.getString("pageTitle"));
                            title_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
                            date_txtVw.setText(jsonObject.getString("pageStamp"));
                            // Empty content hides the description; otherwise it is parsed as HTML
                            // with tappable links.
                            if (jsonObject.getString("pageContent").equalsIgnoreCase("")) {
                                desc_txtVw.setVisibility(View.GONE);
                            } else {
                                desc_txtVw.setVisibility(View.VISIBLE);
                                desc_txtVw.setText(Html.fromHtml(jsonObject.getString("pageContent")));
                                desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        } else {
                            DialogUtil.showDialogOK("Alert!", mainObject.getString("Msg"), SearchEventActivity.this);
                        }
                    } catch (Exception e) {
                        // A missing key or bad JSON is only logged; views set before the failing
                        // step keep their new values.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only closes the dialog, with no message shown.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
