/*
 * Tests the story pages that a Top Stories row opens. It covers a story's counts and likers, its
 * PDF download, zooming and saving a slider picture, and a PDF page handed to the viewer. The
 * @Before method signs in, opens the home tab and keeps the top-stories RecyclerView in list and
 * the activity in main. open taps a shown row and builds TopStoriesActivity from the intent main
 * started. downloaded is public and static, so other test classes can use it as well.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mFragment.TopStoriesFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.feed;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The story pages that a row of the Top Stories tab opens: that story first, then the others of the list. */
public class TopStoriesActivityTest extends AppTestBase {

    /**
     * Set before each test by topStories. open reads the started intent from it.
     */
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void topStories() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        main = homeTab("0", 0);
        list = feed(main, TopStoriesFragment.class, R.id.top_stories_recyclerVw);
    }

    /** Taps the row as the user does; the story screen it starts. */
    private TopStoriesActivity open(int row) {
        shownRow(list, row).performClick();
        return Robolectric.buildActivity(TopStoriesActivity.class, started(main)).setup().get();
    }

    /** Waits for the download's toast and returns the file's text. */
    public static String downloaded(String name) throws Exception {
        // The toast must read "Downloaded " followed by the file name. The file is then read from
        // the public Downloads folder as ISO-8859-1, one char per byte, so PDF bytes can be
        // searched as text.
        waitFor("the download", () -> ("Downloaded " + name).equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    @Test
    public void pageShowsItsFreshCountsAndLikersAndSavesThePdf() throws Exception {
        // A like from the list, whose story keeps the count it was loaded with.
        TextView listed = shownRow(list, 0).findViewById(R.id.like_txtVw);
        // The row text reads like "12 Likes", and the part before the first space is the count.
        // After one like, 12 must become "13 Likes".
        int before = Integer.parseInt(listed.getText().toString().split(" ")[0]);
        shownRow(list, 0).findViewById(R.id.likeImgVw).performClick();
        waitFor("the like", () -> listed.getText().toString().equals((before + 1) + " Likes"));

        // The story page must show before + 1 as well, so it has to fetch its count rather than
        // reuse the one the list's story was loaded with.
        TopStoriesActivity activity = open(0);
        assertTrue(texts(activity.findViewById(R.id.flip_view)).contains("Riverside Unit 3 sets a generation record"));
        TextView likes = activity.findViewById(R.id.like_count_txtVw);
        waitFor("the counts", () -> likes.getText().toString().equals((before + 1) + " Likes"));
        activity.findViewById(R.id.comment_layout).performClick();
        // The comments screen receives the story id, "1001" for the first row, under the comments
        // extra.
        assertEquals("1001", started(activity).getStringExtra("comments"));
        activity.findViewById(R.id.like_layout).performClick();
        LikeActivity likers = Robolectric.buildActivity(LikeActivity.class, started(activity)).setup().get();
        waitFor("the likers", () -> texts(likers.likeRecyclerVw).contains("Asha Verma"));
        // With likers listed, the empty-list text must stay hidden.
        assertEquals(View.GONE, likers.textVw.getVisibility());

        activity.findViewById(R.id.downloadImgVw).performClick();
        // The PDF is named after the story id. Its text must start with %PDF and hold the title as
        // a PDF string.
        String pdf = downloaded("getpdf_id_1001.pdf");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Riverside Unit 3 sets a generation record)"));
    }

    @Test
    public void sliderPageZoomsAndSavesThePictureOnShow() {
        TopStoriesActivity activity = open(1);
        // One step right on the slider comes before the zoom, so the zoom intent carries position
        // 1 of story "1002", the second row.
        activity.findViewById(R.id.rightImgVw).performClick();
        activity.findViewById(R.id.zoomImgVw).performClick();
        Intent zoom = started(activity);
        assertEquals("1002", zoom.getStringExtra("storyId"));
        assertEquals(1, zoom.getIntExtra("current_pos", -1));

        activity.findViewById(R.id.downImgVw).performClick();
        waitFor("the picture", () -> "Image saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The saved picture is the first entry of the public Pictures folder, named IMG_1_
        // followed by digits and .jpg.
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list()[0].matches("IMG_1_\\d+\\.jpg"));
    }

    @Test
    public void pdfPageOpensTheViewerThatSavesIt() throws Exception {
        TopStoriesActivity activity = open(0);
        // Page 4 of the first story is expected to be a PDF page, whose picture must start
        // PdfActivity.
        activity.onPageRequested(4);
        activity.findViewById(R.id.top_stories_imgVw).performClick();
        Intent viewer = started(activity);
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, viewer).setup().get();
        // The viewer loads the document through an embedding viewer URL, with the document's
        // address percent-encoded as its url parameter.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=https%3A%2F%2Fportal.example%2FAssests%2FDocs%2Fannual_report_summary.pdf",
                shadowOf(pdf.pdfWevVw).getLastLoadedUrl());
        // What the viewer loads after its page finished brings back no loader.
        WebViewClient client = shadowOf(pdf.pdfWevVw).getWebViewClient();
        // Order matters here: one resource load comes before onPageFinished and one after it. The
        // later load is the case in which the latest dialog must not be showing.
        client.onLoadResource(pdf.pdfWevVw, "http://drive.google.com/viewerng/viewer");
        client.onPageFinished(pdf.pdfWevVw, "http://drive.google.com/viewerng/viewer");
        client.onLoadResource(pdf.pdfWevVw, "http://drive.google.com/viewerng/img?page=2");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The viewer's own download button saves the file under the last segment of its path.
        pdf.downloadImgVw.performClick();
        assertTrue(downloaded("annual_report_summary.pdf").contains("(Annual report summary now available)"));
    }
}
