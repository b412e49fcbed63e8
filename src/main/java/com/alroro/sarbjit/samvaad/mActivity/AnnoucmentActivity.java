/*
 * Shows the signed-in user's announcements in a scrolling list. onCreate reuses the birthday list
 * layout, sets the header and back button, and starts with an empty list. onResume reloads the
 * list from the server each time the screen comes to the front, but only when a connection is
 * reported. getAnnouncements blocks the screen with a dialog and sends a GET request tagged with
 * the current time and user id. On success it turns each JSON row into an AnnoucementModel and
 * fits a fresh adapter.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.AnnoucAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.AnnoucementModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnoucmentActivity extends AppCompatActivity {

    TextView header_txtVw;
    ImageView back_imgVw;
    RecyclerView birthday_recyclerVw;
    /**
     * Replaced, not appended to, on each successful load, so the list never shows duplicate rows
     * from earlier loads.
     */
    ArrayList<AnnoucementModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the layout of the birthday screen, so its header text is set in code below.
        setContentView(R.layout.activity_birthday);

        header_txtVw = findViewById(R.id.header_txtVw);
        back_imgVw = findViewById(R.id.back_imgVw);
        birthday_recyclerVw = findViewById(R.id.birthday_recyclerVw);
        birthday_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        header_txtVw.setText(getString(R.string.annou));
        models = new ArrayList<>();

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the list on every return to this screen.
        // When offline nothing is loaded and no message is shown.
        super.onResume();

        if (CheckInternetUtil.isConnected(this))
            getAnnouncements();

    }


    private void getAnnouncements() {

        // Not cancelable, so input stays blocked until one of the response callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        try {
            // The current time goes in the _V parameter, so the query string changes from one
            // request to the next. Newlines are stripped before encoding.
            String dateTime = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            dateTime = URLEncoder.encode(dateTime.replaceAll("\n", ""));

            String URL = "https://portal.example/WS/i/GetAnnouncements?_V=" + dateTime + "&userID=" + PreferenceUtil.getInstance(this).getUserId();

            // The callbacks below touch the dialog and the RecyclerView directly.
            Constants.getClient().get(this, URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // Dismissed before parsing, so the dialog closes even when the body fails to
                    // parse.
                    dialog.dismiss();
                    try {

                        String Response = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(Response);
                        // Only a Status of "1" counts as success. Any other value shows the
                        // server's Msg text instead.
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {

                            // The rows sit under Annoucements then Rows. If either key is missing,
                            // JSONException leaves the previous list on screen.
                            JSONArray jsonArray = jsonObject.getJSONObject("Annoucements").getJSONArray("Rows");

                            models = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {


                                JSONObject object = jsonArray.getJSONObject(i);

                                AnnoucementModel model = new AnnoucementModel();
                                // Each key is read with getString, so a single row missing a key
                                // aborts the whole load and no adapter is set.
                                model.setID(object.getString("ID"));
                                model.setAnnDescr(object.getString("annDescr"));
                                model.setAnnStamp(object.getString("annStamp"));
                                model.setAnnType(object.getString("annType"));
                                model.setChoicesXml(object.getString("choicesXml"));
                                model.setAnnNotRead(object.getString("annNotRead"));

                                models.add(model);


                            }

                            // A new adapter is fitted on each load instead of updating the old
                            // one.
                            birthday_recyclerVw.setAdapter(new AnnoucAdaptar(AnnoucmentActivity.this, models));

                        } else {
                            DialogUtil.showDialogOK("Alert|", jsonObject.getString("Msg"), AnnoucmentActivity.this);
                        }

                    } catch (UnsupportedEncodingException | JSONException e) {
                        // Parse errors are only logged, and the user sees the dialog close with
                        // the list unchanged.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only closes the dialog and shows no message.
                    dialog.dismiss();

                }
            });

        } catch (ParseException e) {
            // Thrown by the date conversion before any request is sent.
            e.printStackTrace();

        }
    }


}
