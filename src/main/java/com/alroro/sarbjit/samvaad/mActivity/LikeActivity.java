/*
 * Shows who liked a story. The story id comes from the launching intent and is sent to GetStory,
 * and the likeRows array of the reply becomes the list. Region and project are read from
 * MainActivity's static fields at the moment the request URL is built. The list shows when there
 * is at least one like; otherwise a text view shows instead and the list is hidden.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.LikeAdapatar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.LikeModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeActivity extends AppCompatActivity {

    ImageView back_imgVw;
    RecyclerView likeRecyclerVw;
    TextView header_txtVw,textVw;
    /**
     * Story id from the extra named likes, sent as the ID query parameter.
     */
    String Id;
    ArrayList<LikeModel> models;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        back_imgVw = findViewById(R.id.back_imgVw);
        likeRecyclerVw = findViewById(R.id.likeRecyclerVw);
        header_txtVw = findViewById(R.id.header_txtVw);
        textVw = findViewById(R.id.textVw);
        header_txtVw.setText("Likes");
        models = new ArrayList<>();

        Id = getIntent().getStringExtra("likes");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // stackFromEnd makes rows fill from the bottom, so a short list sits at the foot of the
        // screen and a long one opens scrolled to its last like.
        manager.setStackFromEnd(true);
        likeRecyclerVw.setLayoutManager(manager);
        likeRecyclerVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));



        // Offline, an alert is shown and no request is made, so the list stays empty.
        if(CheckInternetUtil.isConnected(this)){
            getLikes();
        }else {
            DialogUtil.showDialogOK("Alert!","No Internet Connection",this);
        }

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getLikes(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            String timeStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", "");
            String timeStampEncoded = URLEncoder.encode(timeStamp);
            // The query ends in Language=1 once the two string pieces are joined.
            String URL = "https://api.example/WS/i/GetStory?ID="+Id+"&_V="+timeStampEncoded+"&Region="+MainActivity.region+"&Project="+MainActivity.project+"&Language"+"=1";
            Constants.getClient().get(LikeActivity.this, URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        // The dialog is dismissed before parsing, so it closes even if the reply
                        // cannot be read.
                        progressDialog.dismiss();
                        String response = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(response);
                        // Only likeRows is read and the rest of the story reply is ignored. If
                        // that key is missing, a JSONException is printed and the screen is left
                        // as it was.
                        JSONArray array = object.getJSONArray("likeRows");
                            models = new ArrayList<>();
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject row = array.getJSONObject(j);
                                LikeModel model = new LikeModel();
                                model.setID(row.getString("ID"));
                                model.setUserID(row.getString("userID"));
                                model.setUserName(row.getString("userName"));
                                model.setLikeStamp(row.getString("likeStamp"));
                                models.add(model);
                            }
                            // With no likes, the list is hidden and textVw shows in its place.
                            // Otherwise the text is hidden and a new adapter is set over models.
                            if(models.size()>0) {
                                textVw.setVisibility(View.GONE);
                                likeRecyclerVw.setAdapter(new LikeAdapatar(LikeActivity.this, models));
                            }else {
                                textVw.setVisibility(View.VISIBLE);
                                likeRecyclerVw.setVisibility(View.GONE);
                            }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Failure only closes the dialog and shows no message.
                    progressDialog.dismiss();
                }
            });
        } catch (ParseException e) {
            // ParseException is the only checked exception caught around building the request, and
            // it is printed.
            e.printStackTrace();
        }
    }
}
