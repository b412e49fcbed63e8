/*
 * Shows the splash screen and, after a 500 ms delay, routes to sign-in or the main screen based on
 * the stored logged-in flag. On Android M and above it first makes sure four permissions are
 * granted, requesting them if needed. The result handler either moves on or recreates the activity
 * to ask again. Separately, it fetches the Firebase instance token and saves it as the device id;
 * nothing here waits for that fetch. onDestroy cancels the pending delayed check.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;

public class SplashActivity extends AppCompatActivity {

    /**
     * This value must match the check in onRequestPermissionsResult; results with any other
     * request code are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    /**
     * The order matters: both the check at 382 and the result handler compare entries by index
     * 0–3.
     */
    String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.CAMERA};
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        handler = new Handler();

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.e("newToken",newToken);
                        PreferenceUtil.getInstance(getApplicationContext()).setDeviceId(newToken);
                    }
                });


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below Android M, permissions are granted at install time, so no runtime check is
                // needed.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    nextActivity();
                }
                else if (ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[0]) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[1]) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[2]) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(SplashActivity.this, mPermission[3]) == PackageManager.PERMISSION_GRANTED) {

                    nextActivity();
                }
                else{
                    ActivityCompat.requestPermissions(SplashActivity.this, mPermission, REQUEST_CODE_PERMISSION );
                }
            }
        }, 500);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if ( requestCode == REQUEST_CODE_PERMISSION ){

            // All four granted moves on. A denial the user can still be asked about, or a short
            // result, recreates the activity, which asks again after the delay; one refused for
            // good, or never granted on this platform, no longer holds the app here.
            if ( grantResults.length == mPermission.length
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {

                nextActivity();
            }else{
                // For example, results [granted, denied, granted, granted] with a rationale for
                // index 1 cause a recreate; the same denial without a rationale falls through to
                // nextActivity.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        recreate();
                        return;
                    }
                }
                // A short result (an interrupted request) asks again, as before.
                if (grantResults.length < mPermission.length) recreate();
                else nextActivity();

            }
    }
    }

    @Override
    protected void onDestroy() {
        // A back press during the delay must not start the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void nextActivity(){
        // The flag is the one SignInActivity sets after a successful OTP login.
        if(!PreferenceUtil.getInstance(SplashActivity.this).isLoggedIn())
        {
            startActivity(new Intent(SplashActivity.this,SignInActivity.class));
         }
        else
        {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        // Finishing the splash means the back key from the next screen does not return here.
        finish();

    }


}
