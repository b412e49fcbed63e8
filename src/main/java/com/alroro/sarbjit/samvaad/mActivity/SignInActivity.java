/*
 * Runs a two-step sign-in against a remote service. While the button reads "Submit", a press posts
 * the typed user id and a timestamp to Login1. A success stores the server's user id, relabels the
 * button and shows the OTP field. The next press posts that stored id with the OTP, timestamp and
 * device token to Login2. On success it saves the profile to preferences, marks the user logged in
 * and opens the relative picker or the main screen. Both requests run as AsyncTasks that share the
 * `response` field, and both pass through `validate()` first.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mApplication.MyApplication;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.KeyboardUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.RequestBuilder;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity {

    EditText user_edtVw,otp_edtVw;
    Button sign_in_btn;
    TextView helpTxtVw;
    /**
     * Holds the body of the last request. doInBackground writes it and onPostExecute of the same
     * task reads it, and AsyncTask makes that write visible on the main thread; null means the
     * POST threw an IOException.
     */
    String  response;
    /**
     * A single client is built in onCreate and reused for both the Login1 and Login2 requests.
     */
    private OkHttpClient client;
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        user_edtVw=findViewById(R.id.user_edtVw);
        otp_edtVw=findViewById(R.id.otp_edtVw);
        sign_in_btn=findViewById(R.id.sign_in_btn);
        helpTxtVw=findViewById(R.id.helpTxtVw);

        // The tracker comes from the application object; onResume uses it to report a screen view
        // every time this screen returns to the foreground.
        mTracker = ((MyApplication) getApplication()).getDefaultTracker();

        client = new OkHttpClient();

        sign_in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckInternetUtil.isConnected(SignInActivity.this)){
                    // The button label picks the step, so R.string.sign_in (set at 273) must not
                    // equal "Submit" ignoring case, or every press would repeat step one.
                    if (sign_in_btn.getText().toString().equalsIgnoreCase("Submit")){
                        if (validate()){
                            loginApi();
                        }
                      }else {
                        if (validate()){
                            KeyboardUtil.hideKeyboard(SignInActivity.this);
                            // The user id field is locked once the OTP step starts, because the
                            // "#" test in loginApiWithOTP reads its text.
                            user_edtVw.setEnabled(false);
                            loginApiWithOTP();
                         }
                    }
                }
                else {
                    DialogUtil.showDialogOK("Alert!", "No Internet Connection", SignInActivity.this);
                }
            }
        });

        helpTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialiog();
            }
        });

    }

    /**
     * Opens a help dialog that cannot be cancelled, so the back key does not close it; only the OK
     * text inside dismisses it.
     */
    private void helpDialiog()
    {
        final Dialog dialog = new Dialog(this,R.style.CustomDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dialog);
        dialog.setCancelable(false);
        dialog.show();

        final TextView okTxtVw = dialog.findViewById(R.id.okTxtVw);
        okTxtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("SignIn~");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void loginApiWithOTP() {
        try {
            final String dt=DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            // Newlines are stripped from the formatted timestamp before it goes into the request
            // body.
            final String date = dt.replaceAll("\n","");

            final String deviceId;
            // For ids typed with a leading "#", the literal text "null" is sent as the device id
            // instead of the token that SplashActivity stores.
            if (user_edtVw.getText().toString().startsWith("#"))
            {
                deviceId = "null";
            }
            else
            {
                deviceId = PreferenceUtil.getInstance(SignInActivity.this).getDeviceId();
             }

            // This reads the id saved from the Login1 reply at 272, not the text field, so step
            // two depends on step one having succeeded.
            final String userID = PreferenceUtil.getInstance(SignInActivity.this).getUserId();
            String Otp = otp_edtVw.getText().toString().trim();
            String reqURl="https://portal.example/WS/i/Login2";

            attemptLogin(reqURl,date,userID,Otp,deviceId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void attemptLogin(String requestURL, final String dt, final String userID, String otp, String deviceId) {
        new AsyncTask<String, Void, Void>() {
            // The progress dialog cannot be cancelled, which blocks further taps until
            // onPostExecute dismisses it.
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(SignInActivity.this);
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                dialog.dismiss();
                super.onPostExecute(result);
                try {
                    // A null response, meaning the POST failed, skips all parsing here and shows
                    // no message.
                    if (response != null ) {
                        JSONObject jsonObject=new JSONObject(response);
                        String status=jsonObject.getString("Status");
                        if (status.equalsIgnoreCase("1"))
                        {
                            JSONObject object=jsonObject.getJSONObject("User");
                            final String userId=object.getString("userID");
                            final String userName=object.getString("userName");
                            final String Region=object.getString("userRegion");
                            final String Project=object.getString("userProject");

                            PreferenceUtil.getInstance(SignInActivity.this).setUserId(userId);
                            PreferenceUtil.getInstance(SignInActivity.this).setUsername(userName);
                            PreferenceUtil.getInstance(SignInActivity.this).setUserRegion(Region);
                            PreferenceUtil.getInstance(SignInActivity.this).setUserProject(Project);
                            // The current region is reset to an empty string on each successful
                            // login.
                            PreferenceUtil.getInstance(SignInActivity.this).setCurrentRegion("");


                            // A userType of "1" is stored as "Employee", and any other value as
                            // "Guest".
                            if(object.getString("userType").equalsIgnoreCase("1")){
                                PreferenceUtil.getInstance(SignInActivity.this).setUserType("Employee");
                            }
                            else {
                                PreferenceUtil.getInstance(SignInActivity.this).setUserType("Guest");
                            }

                            // The route is chosen from the stored id: ids starting with "#" go to
                            // the relative picker, and all others go to MainActivity.
                            if (userID.startsWith("#"))
                            {
                                final JSONArray Rows = object .getJSONArray("Rows");
                                ArrayList<String> name=new ArrayList<>();
                                // Each row's mName is collected in order. For example, 2 rows give
                                // a 2-name list that is passed as the "name" extra.
                                for (int i = 0; i<Rows.length(); i++)
                                {
                                    name.add(Rows.getJSONObject(i).getString("mName"));
                                }

                                // With zero rows the screen stays open and shows an alert instead
                                // of navigating.
                                if (Rows.length() != 0 )
                                {
                                    finish();
                                    startActivity(new Intent(SignInActivity.this,SelectRelativeActivity.class).putStringArrayListExtra("name",name));
                                }
                                else {

                                    DialogUtil.showDialogOK("Alert!", "No Relative Found", SignInActivity.this);

                                }

                            }
                            else
                            {
                                finish();
                                startActivity(new Intent(SignInActivity.this,MainActivity.class));

                            }
                            // The logged-in flag is set for every status "1" reply, whichever
                            // branch above ran; SplashActivity reads it to skip this screen next
                            // time.
                            PreferenceUtil.getInstance(SignInActivity.this).setLoggedIn(true);


                        }
                        else {
                            // For any status other than "1", the server's "Msg" text is shown as
                            // the alert.
                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), SignInActivity.this);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Void doInBackground(String... params) {
                try {
                    // The URL arrives as params[0]; the body is built from the stored user id,
                    // OTP, timestamp and device id.
                    response = CommonMethods.POST(client, params[0], RequestBuilder.LoginBody(userID,otp,dt,deviceId,SignInActivity.this));
                    Log.d("Response", response);
                } catch (IOException e) {
                    e.printStackTrace();
                    response = null;
                }
                return null;
            }
        }.execute(requestURL);
    }



    /**
     * Runs the first step: it posts the typed id and the current timestamp to Login1 and, on
     * success, reveals the OTP field for the second press.
     */
    private void loginApi()
    {
        try{
            final String dt=DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            final String date = dt.replaceAll("\n","");
            final String userid = user_edtVw.getText().toString();

            new AsyncTask<String, Void, Void>() {
                ProgressDialog  dialog;
                @Override
                protected void onPreExecute() {
                    dialog = new ProgressDialog(SignInActivity.this);
                    dialog.setMessage("Loading...");
                    dialog.setCancelable(false);
                    dialog.show();
                    super.onPreExecute();

                }

                @Override
                protected void onPostExecute(Void result) {
                    dialog.dismiss();
                    super.onPostExecute(result);
                    try {
                        if (response != null ) {
                            JSONObject jsonObject=new JSONObject(response);
                            String status=jsonObject.getString("Status");
                            if (status.equalsIgnoreCase("1"))
                            {
                                // The server's UserID is kept in preferences; loginApiWithOTP
                                // reads it back for the Login2 request.
                                PreferenceUtil.getInstance(SignInActivity.this).setUserId(jsonObject.getString("UserID"));
                                sign_in_btn.setText(getString(R.string.sign_in));
                                // Showing the OTP field also makes validate require an OTP from
                                // then on.
                                otp_edtVw.setVisibility(View.VISIBLE);

                            }
                            else {
                                DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), SignInActivity.this);
                            }

                        } else {
                            // Unlike the OTP step, a failed request here is reported to the user
                            // as "No Internet Connection".
                            DialogUtil.showDialogOK("Alert!", "No Internet Connection", SignInActivity.this);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected Void doInBackground(String... params) {
                    try {
                        response = CommonMethods.POST(client, params[0], RequestBuilder.LoginBody1(userid,date));
                        Log.d("Response", response);
                    } catch (IOException e) {
                        e.printStackTrace();
                        response = null;
                    }
                    return null;
                }
            }.execute("https://portal.example/WS/i/Login1");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks inputs in order and stops at the first failure, marking that field and focusing it.
     * For example, "ab12" fails the length rule (4 < 6), while "ab1234" passes. The OTP is
     * required only once its field is visible.
     */
    private boolean validate()
    {
        if(user_edtVw.getText().toString().equalsIgnoreCase(""))
        {
            user_edtVw.setError("Please Enter User Id");
            user_edtVw.requestFocus();
            return false;

        }
        else if(user_edtVw.getText().toString().length()<6 )
        {
            user_edtVw.setError("Please Enter Valid User Id");
            user_edtVw.requestFocus();
            return false;
        }
        else if (otp_edtVw.getVisibility() == View.VISIBLE && otp_edtVw.getText().toString().equalsIgnoreCase(""))
        {
            otp_edtVw.setError("Please enter OTP");
            otp_edtVw.requestFocus();
            return false;
        }

        return true;
    }
}
