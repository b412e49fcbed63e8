/*
 * Lists notification entries for the stored user and holds a switch that turns server
 * notifications on or off. When online, onCreate calls getOccassions, which fetches the entries,
 * builds a fresh FarewelModel list, sets the switch from the first entry's flag and installs a new
 * adapter. Touching the switch arms isClicked, and from then on each check change posts "1" or "0"
 * through updateNotificationStatus and shows the server's message as a toast. onResume re-binds
 * the list while the static isRead flag is true.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.SettingAdaptar;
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

public class NotificationActivity extends Activity {

    ImageView back_imgVw;
    TextView header_txtVw;
    RecyclerView setting_recyclerVw;
    SwitchCompat notifySwitch;
    Context context;
    MediaPlayer mp;
    SettingAdaptar adaptar;
    ArrayList<FarewelModel> farewelModels;
    /**
     * Static, so it is shared across instances and outlives this activity. This class only clears
     * it after a successful load.
     */
    public static boolean isRead;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);

        back_imgVw = findViewById(R.id.back_imgVw);
        header_txtVw = findViewById(R.id.header_txtVw);
        setting_recyclerVw = findViewById(R.id.setting_recyclerVw);
        notifySwitch = findViewById(R.id.notifySwitch);
        setting_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        setting_recyclerVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        farewelModels = new ArrayList<>();
        context = this;
        mp = MediaPlayer.create(this, R.raw.sound);

        header_txtVw.setText("Notification");

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.this.finish();
            }
        });

        // Only react to changes made by the user, not to programmatic setChecked calls
        notifySwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the switch still receives it and
                // toggles normally.
                isClicked = true;
                return false;
            }
        });


        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before any touch, isClicked is false, so the switch being set from the server
                // data during the first load does not post an update back.
                if (isClicked) {
                    buttonView.playSoundEffect(SoundEffectConstants.CLICK);
                    if (isChecked) {
                        updateNotificationStatus("1");
                    } else {
                        updateNotificationStatus("0");
                    }
                }
            }
        });
        // Offline, no request is made; the list stays empty and the switch keeps its layout
        // default.
        if (CheckInternetUtil.isConnected(this)) {
            getOccassions();
        }
        // getOccassions is asynchronous, so this adapter over the empty list is set first and then
        // replaced when the response arrives.
        adaptar = new SettingAdaptar(this, farewelModels);
        setting_recyclerVw.setAdapter(adaptar);


    }
    boolean isClicked = false;

    private void updateNotificationStatus(final String isOn) {
        // Both response callbacks dismiss this dialog; because it cannot be cancelled, it blocks
        // the screen until the server answers.
        final ProgressDialog dialog = new ProgressDialog(NotificationActivity.this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        final RequestParams params = new RequestParams();
        params.put("userid", PreferenceUtil.getInstance(this).getUserId());
        params.put("IsNotification", isOn);
        String url = "https://portal.example/WS/i/NotificationUpdate";
        Constants.getClient().post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dialog.dismiss();
                String json = null;
                try {
                    // The body is expected as UTF-8 JSON carrying "Msg". A decode or parse error
                    // is only logged, and no toast is shown.
                    json = new String(response, "UTF-8");
                    JSONObject object = new JSONObject(json);
                    DialogUtil.showToast(object.getString("Msg"),context,false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(
                    int statusCode, Header[] headers,
                    byte[] error_response, Throwable e) {
                // On failure the dialog is closed without a message, and the switch keeps its new
                // local position.
                dialog.dismiss();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, the refresh is skipped even if isRead is set.
        if (CheckInternetUtil.isConnected(this)) {
            if(isRead){
                adaptar.notifyDataSetChanged();
            }
        }
    }

    private void getOccassions() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        // The user id goes in the query string of a GET request, unlike the POST body used for the
        // update.
        String url = "https://portal.example/WS/i/GetNotificationCount?userID=" + PreferenceUtil.getInstance(this).getUserId();
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dialog.dismiss();
                String json = null;
                try {
                    json = new String(response, "UTF-8");
                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("Status");
                    // Any "Status" other than "1" shows the server's "Msg" in an alert instead of
                    // updating the list.
                    if (status.equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.getJSONArray("Notification");
                        // The field now points to a new list, so the adapter from onCreate would
                        // still show the old one; that is why a new adapter is installed below.
                        farewelModels = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            FarewelModel model = new FarewelModel();
                            model.setEmpNum(object.getString("empNum"));
                            model.setTitle(object.getString("Title"));
                            model.setStamp(object.getString("stamp"));
                            model.setType(object.getString("Type"));
                            model.setIsnotification(object.getString("isnotification"));
                            model.setIsread(object.getString("isread"));

                            farewelModels.add(model);
                        }
                        if (!farewelModels.isEmpty()) {
                            // The switch follows the first entry only. For example, if the first
                            // entry has isnotification "1", the switch is checked, whatever the
                            // later entries say. An empty array leaves the switch as it was.
                            if (farewelModels.get(0).getIsnotification().equalsIgnoreCase("1")) {
                                notifySwitch.setChecked(true);
                            } else {
                                notifySwitch.setChecked(false);
                            }
                        }
                        adaptar = new SettingAdaptar(NotificationActivity.this, farewelModels);
                        setting_recyclerVw.setAdapter(adaptar);
                        isRead = false;
                    } else {
                        DialogUtil.showDialogOK("Alert|", jsonObject.getString("Msg"), NotificationActivity.this);

                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                dialog.dismiss();

            }
        });
    }

}
