/*
 * Opens the first safety story from the home tab's safety grid and checks its detail screen and
 * document download. homeTab and feed, helpers from the fragment tests, bring up the grid. The
 * row's click starts SafetyDetailActivity, and the screen built from that intent must show the
 * story's title and body among its visible texts.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.os.Environment;
import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mFragment.SafetyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.feed;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.shownRow;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafetyDetailActivityTest extends AppTestBase {

    @Test
    public void showsTheStoryAndSavesItsDocument() throws Exception {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = homeTab("0", 5);
        shownRow(feed(main, SafetyFragment.class, R.id.safety_gridVw), 0).performClick();
        SafetyDetailActivity activity = Robolectric.buildActivity(SafetyDetailActivity.class, started(main)).setup().get();
        String screen = texts(activity.getWindow().getDecorView()).toString();
        assertTrue(screen.contains("Wear your helmet: always") && screen.contains("Head injuries are preventable."));
        // The progress bar going away marks the picture as loaded before the download is pressed.
        waitFor("the picture", () -> activity.progressBar.getVisibility() == View.GONE);

        activity.download_txtVw.performClick();
        waitFor("the download", () -> "File Downloaded Successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The file is saved under NoticeFiles/PDF in external storage, and exactly one must exist,
        // named after the document. It is read as ISO-8859-1, one char per byte, and must contain
        // the title as a PDF string in parentheses.
        File[] files = new File(Environment.getExternalStorageDirectory(), "NoticeFiles/PDF").listFiles();
        assertTrue(files.length == 1 && files[0].getName().startsWith("safety_helmet_guidelines"));
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "ISO-8859-1").contains("(Wear your helmet: always)"));
    }
}
