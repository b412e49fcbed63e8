package com.alroro.sarbjit.samvaad.mNotification;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;

import java.io.IOException;
import java.net.URLEncoder;

import me.leolin.shortcutbadger.ShortcutBadger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The periodic work MainActivity enqueues (tag my_fire_base). It asks GetNotificationCount for the
 * stored user and puts the unread count on the in-app badge (FirebaseDataReceiver.badgeCount) and
 * the launcher icon, the way MainActivity.getNotificationCount does.
 */
public class NotificationWorker extends Worker {

    private static final String COUNT_URL = "https://portal.example/WS/i/GetNotificationCount?&userID=";

    private static final OkHttpClient client = new OkHttpClient();

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on WorkManager's background thread, so the request is made synchronously. A failed
     * request or an unreadable answer asks for a retry; an answer whose Status is not "1" leaves
     * the badge as it is.
     */
    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
        // After logout there is no user to ask for, and the badge was cleared on purpose.
        if (!preferenceUtil.isLoggedIn()) {
            return Result.success();
        }
        try {
            String url = COUNT_URL + URLEncoder.encode(preferenceUtil.getUserId(), "UTF-8");
            Request request = new Request.Builder().url(url).get().build();
            String answer;
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return Result.retry();
                }
                answer = body.string();
            }
            JSONObject object = new JSONObject(answer);
            if (object.getString("Status").equalsIgnoreCase("1")) {
                // As in MainActivity: the count starts from 0, and only an entry whose
                // "isnotification" is "1" puts its NR on both badges.
                FirebaseDataReceiver.badgeCount = 0;
                JSONArray jsonArray = object.getJSONArray("Notification");
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("isnotification").equalsIgnoreCase("1")) {
                        FirebaseDataReceiver.badgeCount = Integer.parseInt(jsonObject.getString("NR"));
                        ShortcutBadger.applyCount(context, FirebaseDataReceiver.badgeCount);
                    }
                }
            }
            return Result.success();
        } catch (IOException | JSONException | NumberFormatException e) {
            e.printStackTrace();
            return Result.retry();
        }
    }
}
