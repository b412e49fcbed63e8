package com.alroro.sarbjit.samvaad.mNotification;

import android.content.Context;
import android.os.AsyncTask;

import com.alroro.sarbjit.samvaad.mActivity.NotificationActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the backend that the user opened a notification entry (SettingAdaptar): posts the user,
 * the entry's id and its type to ReadNotification off the main thread. When the answer's Status is
 * "1", NotificationActivity.isRead is set, so the list is refreshed when the user returns to it.
 */
public class ReadNotification extends AsyncTask<Void, Void, String> {

    private static final String READ_URL = "https://portal.example/WS/i/ReadNotification";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json");

    private static final OkHttpClient client = new OkHttpClient();

    private final String id;
    private final String type;
    private final Context context;

    public ReadNotification(String id, String type, Context context) {
        this.id = id;
        this.type = type;
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the answer's text, or null when the request could not be built or made.
     */
    @Override
    protected String doInBackground(Void... voids) {
        try {
            JSONObject object = new JSONObject();
            object.put("_V", DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            object.put("userID", PreferenceUtil.getInstance(context).getUserId());
            object.put("ID", id);
            object.put("Type", type);
            RequestBody body = RequestBody.create(JSON_TYPE, object.toString());
            Request request = new Request.Builder().url(READ_URL).post(body).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                return responseBody == null ? null : responseBody.string();
            }
        } catch (ParseException | JSONException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        super.onPostExecute(answer);
        if (answer == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(answer);
            if (object.getString("Status").equalsIgnoreCase("1")) {
                NotificationActivity.isRead = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
