package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's details kept in SharedPreferences: id, name, type ("Employee" or "Guest"),
 * home region and project, the region being browsed, the push device id and the logged-in flag.
 * Text values read as "" until set.
 */
public class PreferenceUtil {

    private static final String PREF_NAME = "samvaad_pref";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_USER_REGION = "user_region";
    private static final String KEY_USER_PROJECT = "user_project";
    private static final String KEY_CURRENT_REGION = "current_region";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_LOGGED_IN = "logged_in";

    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A view of the app's preferences. It holds no state of its own (Android caches the
     * SharedPreferences), so it always reads the current application's values.
     */
    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getUsername() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public void setUsername(String username) {
        preferences.edit().putString(KEY_USER_NAME, username).apply();
    }

    public String getUserType() {
        return preferences.getString(KEY_USER_TYPE, "");
    }

    public void setUserType(String userType) {
        preferences.edit().putString(KEY_USER_TYPE, userType).apply();
    }

    public void setUserRegion(String region) {
        preferences.edit().putString(KEY_USER_REGION, region).apply();
    }

    public String getUserProject() {
        return preferences.getString(KEY_USER_PROJECT, "");
    }

    public void setUserProject(String project) {
        preferences.edit().putString(KEY_USER_PROJECT, project).apply();
    }

    public String getCurrentRegion() {
        return preferences.getString(KEY_CURRENT_REGION, "");
    }

    public void setCurrentRegion(String region) {
        preferences.edit().putString(KEY_CURRENT_REGION, region).apply();
    }

    public String getDeviceId() {
        return preferences.getString(KEY_DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }
}
