package com.alroro.sarbjit.samvaad.mActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the community groups' tests share. */
public abstract class GroupTestBase extends AppTestBase {

    /** FileProvider caches its folders in a static; each test has new ones. */
    @Before
    public void newFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected MainActivity main;

    /** The drawer's community item chosen by the user; the row of the group once it shows. */
    protected View groupRow(String user, String title) {
        signedIn(user, "User " + user, "Employee");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_comm));
        waitFor("the group's row", () -> row(title) != null);
        return row(title);
    }

    protected View row(String title) {
        return row(main.findViewById(R.id.community_recyclerVw), R.id.title_txtVw, title);
    }

    /** The group's screen, as a tap on its row starts it for the user. */
    protected CommunityActivity groupScreen(String user, String title) {
        groupRow(user, title).performClick();
        return Robolectric.buildActivity(CommunityActivity.class, started(main)).setup().get();
    }

    /** Calls the backend's web service as another client would. */
    protected static JSONObject ws(String call, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://portal.example/WS/i/" + call).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** A new group of the creator (a 1x1 PNG its picture) with the members joined; its id. */
    protected static String group(String creator, String title, String... members) throws Exception {
        String id = ws("createGroup", new JSONObject().put("userID", creator).put("grpTitle", title).put("grpDescr",
                "About " + title).put("grpPicture", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")).getString("Msg");
        for (String member : members) {
            invite(id, member);
            ws("InvitationAction", new JSONObject().put("groupID", id).put("userID", member).put("iJoin", true));
        }
        return id;
    }

    protected static void invite(String id, String user) throws Exception {
        ws("SendInvitations", new JSONObject().put("groupID", id).put("eList", user + "|false,"));
    }

    /** The first row (Results.Rows) of a list answer whose field holds the value, or null. */
    protected static JSONObject find(String call, String field, String value) throws Exception {
        JSONArray rows = ws(call, null).getJSONObject("Results").getJSONArray("Rows");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The shown row of the list whose text view (by id) reads the text, or null. */
    protected static View row(RecyclerView list, int id, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether an alert with the message shows; closes it as its OK would. */
    protected static boolean alerted(String msg) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && msg.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /** A camera app's part: a JPEG into the file behind EXTRA_OUTPUT (file_paths.xml), RESULT_OK. */
    protected static void takePicture(Activity activity) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File root = output.getPathSegments().get(0).equals("pictures")
                ? activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try (OutputStream out = new FileOutputStream(new File(root, output.getLastPathSegment()))) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }
}
