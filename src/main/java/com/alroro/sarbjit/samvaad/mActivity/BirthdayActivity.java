/*
 * Lists either birthday wishes or farewell notices, chosen by the "type" intent extra. onCreate
 * reads the type, picks the header from it, and loads the list once, or shows an alert when
 * offline. getBFList sends a GET request with the user id and type, then maps each entry of the
 * "Notification" array to a FarewelModel. The models go to a new BirthdayAdaptar. Unlike the
 * announcements screen, the list is not refreshed on resume.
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
import com.alroro.sarbjit.samvaad.mAdaptar.BirthdayAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.FarewelModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayActivity extends AppCompatActivity {

    TextView header_txtVw;
    ImageView back_imgVw;
    RecyclerView birthday_recyclerVw;
    /**
     * Overwritten in onCreate by the "type" extra. If that extra is missing, getStringExtra yields
     * null and the header check below throws.
     */
    String type = "";
    ArrayList<FarewelModel> farewelModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);

        header_txtVw = findViewById(R.id.header_txtVw);
        back_imgVw = findViewById(R.id.back_imgVw);
        birthday_recyclerVw = findViewById(R.id.birthday_recyclerVw);
        birthday_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider line between rows.
        birthday_recyclerVw.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        type = getIntent().getStringExtra("type");
        farewelModels = new ArrayList<>();

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only "B", in any case, selects the wishes header. Every other value gets the farewell
        // header.
        if (type.equalsIgnoreCase("B"))
            header_txtVw.setText(getString(R.string.wishes));
        else
            header_txtVw.setText(getString(R.string.farewell));


        // Loaded once here. Coming back to the screen does not reload the list.
        if (CheckInternetUtil.isConnected(this))
            getBFList(type);
        else
            DialogUtil.showDialogOK("Alert!", "Internet Connection Not Avaliable", this);

    }


    /**
     * The parameter shadows the field. onCreate passes the same value.
     */
    private void getBFList(String type) {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        // The type is appended without encoding, so it must already be URL-safe.
        String URL = "https://portal.example/WS/i/GetNotificationList?&userID=" + PreferenceUtil.getInstance(this).getUserId() + "&type=" + type;

        Constants.getClient().get(this, URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Dismissed before parsing, so a parse error cannot leave the blocking dialog up.
                dialog.dismiss();
                try {
                    String Response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(Response);
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {

                        // Entries come as a flat array under "Notification".
                        JSONArray jsonArray = jsonObject.getJSONArray("Notification");

                        farewelModels = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            FarewelModel model = new FarewelModel();
                            // Each key is required. One missing key throws JSONException and drops
                            // the whole list.
                            model.setEmpNum(object.getString("empNum"));
                            model.setTitle(object.getString("Title"));
                            model.setStamp(object.getString("stamp"));
                            model.setType(object.getString("Type"));
                            model.setEmpName(object.getString("empName"));
                            model.setProject(object.getString("Project"));
                            model.setRegion(object.getString("Region"));
                            model.setIsread(object.getString("isread"));

                            farewelModels.add(model);
                        }

                        // A new adapter is fitted with the freshly built list.
                        birthday_recyclerVw.setAdapter(new BirthdayAdaptar(BirthdayActivity.this, farewelModels));

                    } else {
                        DialogUtil.showDialogOK("Alert|", jsonObject.getString("Msg"), BirthdayActivity.this);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    // Parse failures are only logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A failed request only closes the dialog and shows no message.
                dialog.dismiss();

            }

        });

    }


}
