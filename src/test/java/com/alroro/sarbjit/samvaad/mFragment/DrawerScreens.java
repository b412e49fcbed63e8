package com.alroro.sarbjit.samvaad.mFragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.util.Arrays;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The drawer screens' tests: MainActivity at all regions for a signed-in user, and ways to its views. */
public abstract class DrawerScreens extends AppTestBase {

    protected MainActivity main;

    protected void main(String userId, String type) {
        signedIn(userId, "Drawer User", type);
        allRegions();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void allRegions() {
        MainActivity.region = "0";
        MainActivity.project = "0";
    }

    /** Picks the drawer item as a tap on it does, and returns what the container then shows. */
    protected Fragment open(int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        settle();
        return shown();
    }

    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The visible text view showing exactly the text, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row (the nearest view that listens for clicks) that shows the text. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no row shows " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The message of the alert showing last (DialogUtil's), or null. */
    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static long logEnd() {
        return new File(System.getProperty("backend.log")).length();
    }

    /** What the backend logged since the offset: a line for each request it answered. */
    protected static String logSince(long offset) {
        try (RandomAccessFile log = new RandomAccessFile(System.getProperty("backend.log"), "r")) {
            byte[] bytes = new byte[(int) (log.length() - offset)];
            log.seek(offset);
            log.readFully(bytes);
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether the backend answered, since the offset, a request for the path with every parameter given. */
    protected static boolean asked(long offset, String path, String... params) {
        return Arrays.stream(logSince(offset).split("\n")).map(line -> line.replace(" HTTP/", "& HTTP/"))
                .anyMatch(line -> line.contains(path + "?") && Arrays.stream(params)
                        .allMatch(param -> line.contains("?" + param + "&") || line.contains("&" + param + "&")));
    }
}
