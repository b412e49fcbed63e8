package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Form bodies of the two sign-in steps, sent by CommonMethods.POST: Login1 takes the user id,
 * Login2 the user id with the one-time password and the device's push token.
 */
public class RequestBuilder {

    /**
     * Body of Login1: the typed user id and the "_V" stamp.
     */
    public static RequestBody LoginBody1(String userId, String date) {
        return new FormBody.Builder()
                .add("UserID", userId)
                .add("_V", date)
                .build();
    }

    /**
     * Body of Login2: the user id saved by Login1, the OTP, the "_V" stamp and the device id
     * ("null" for a relative's login), always from an Android device.
     */
    public static RequestBody LoginBody(String userID, String otp, String date, String deviceId, Context context) {
        return new FormBody.Builder()
                .add("UserID", userID)
                .add("OTP", otp)
                .add("_V", date)
                // The push token may not have arrived yet; an absent token is sent empty.
                .add("DeviceID", deviceId == null ? "" : deviceId)
                .add("DeviceType", "Android")
                .build();
    }
}
