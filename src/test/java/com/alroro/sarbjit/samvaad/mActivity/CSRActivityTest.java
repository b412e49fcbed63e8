/*
 * Opens a CSR story from the home tab's feed and checks its heading and loaded picture. It then
 * taps download and expects a toast and exactly one file named PDF_ plus digits in Downloads. That
 * file must be a PDF embedding an image and holding the title and body text.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.os.Environment;
import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mFragment.CSRFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.feed;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CSRActivityTest extends AppTestBase {

    @Test
    public void showsTheStoryAndSavesItAsPdf() throws Exception {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        // The third shown row, index 2, of the CSR feed is the story under test.
        MainActivity main = homeTab("0", 3);
        shownRow(feed(main, CSRFragment.class, R.id.csr_recyclerVw), 2).performClick();
        CSRActivity activity = Robolectric.buildActivity(CSRActivity.class, started(main)).setup().get();
        assertEquals("Skill training for local youth", activity.csr_heading_txtVw.getText().toString());
        // The progress bar hides once the picture has loaded, so the PDF check below can expect an
        // embedded image.
        waitFor("the picture", () -> activity.progressBar.getVisibility() == View.GONE);

        activity.downloadImgVw.performClick();
        assertEquals("PDF Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // Exactly one matching file shows that a single download was written.
        assertTrue(files.length == 1 && files[0].getName().matches("PDF_\\d+\\.pdf"));
        // ISO-8859-1 maps each byte to one char, so binary image bytes do not disturb the text
        // checks.
        String pdf = new String(Files.readAllBytes(files[0].toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.endsWith("%%EOF\n") && pdf.contains("/Subtype /Image") && pdf.contains("/Im1 Do"));
        // PDF text strings escape parentheses with a backslash, hence the escaped brackets in the
        // expected body line.
        assertTrue(pdf.contains("(Skill training for local youth) Tj")
                && pdf.contains("(Two hundred young people completed training \\(electricians and welders\\).) Tj"));
    }
}
