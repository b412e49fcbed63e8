package com.alroro.sarbjit.samvaad.mFragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mActivity.PlayVideoActivity;
import com.alroro.sarbjit.samvaad.mActivity.TopStoriesActivity;
import com.alroro.sarbjit.samvaad.mActivity.TopStoriesActivityTest;
import com.alroro.sarbjit.samvaad.mActivity.VideoUrlActivity;
import com.alroro.sarbjit.samvaad.mActivity.ViewImageActivity;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The story feeds of the home tabs against the backend: each shows its first page of ten with the
 * load-more footer, which adds the second; the rows' like, share, long press and picture slider,
 * and the screens their taps open (videos, the projects' story pages, a slider picture's zoom).
 */
public class HomeFragmentTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void start() {
        signedIn("100004", "Vikram Singh", "Employee");
    }

    @After
    public void allRegions() {
        answered();
        MainActivity.region = "0";
        MainActivity.project = "0";
    }

    /** Waits for the loads still on their way (each shows a progress dialog until it is answered),
     * so that no answer reaches the next test. */
    static void answered() {
        waitFor("the pending answers", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /** The feed's list on its home tab once its first page shows and the other tabs' loads are answered. */
    public static RecyclerView feed(MainActivity main, Class<? extends Fragment> type, int listId) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(type.getSimpleName() + "'s first page", () -> {
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page) && page.getView() != null) {
                    list[0] = page.getView().findViewById(listId);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        answered();
        return list[0];
    }

    /** Selects the tab as the user does; the feed's list once its first page shows. */
    private RecyclerView open(int tab, Class<? extends Fragment> type, int listId) {
        main = homeTab("0", tab);
        return feed(main, type, listId);
    }

    /** The row's view once laid out, or null. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row's view, scrolled to and laid out. */
    public static View shownRow(RecyclerView list, int position) {
        waitFor("row " + position, () -> row(list, position) != null);
        return row(list, position);
    }

    /** First page: ten stories, the newest first with its picture, then the footer; which adds page 2
     * (while the user scrolls up and back) where it was, with no jump to the top. */
    private RecyclerView pagesOn(int tab, Class<? extends Fragment> type, int listId, String newest) {
        RecyclerView list = open(tab, type, listId);
        assertEquals(11, list.getAdapter().getItemCount());
        View first = shownRow(list, 0);
        assertEquals(newest, texts(first).get(0));
        waitFor("the picture", () -> first.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("[Load More]", texts(shownRow(list, 10)).toString());
        int footer = list.getAdapter().getItemViewType(10);
        shownRow(list, 10).performClick();
        list.scrollBy(0, -3000);
        list.scrollBy(0, 3000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() > 10 && list.getAdapter().getItemViewType(10) != footer
                && !list.isLayoutRequested());
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        return list;
    }

    /** Taps the footer while the feed shows one; the list then ends with the feed's oldest story. */
    static void toTheLastPage(RecyclerView list, String oldest) {
        for (int end = list.getAdapter().getItemCount() - 1; texts(shownRow(list, end)).contains("Load More");
             end = list.getAdapter().getItemCount() - 1) {
            int footer = end;
            row(list, footer).performClick();
            waitFor("the next page", () -> row(list, footer) != null && !texts(row(list, footer)).contains("Load More"));
        }
        assertEquals(oldest, texts(shownRow(list, list.getAdapter().getItemCount() - 1)).get(0));
    }

    @Test
    public void topStoriesAndAnUploadedVideo() {
        RecyclerView list = pagesOn(0, TopStoriesFragment.class, R.id.top_stories_recyclerVw, "Riverside Unit 3 sets a generation record");
        shownRow(list, 2).performClick();
        WebView video = Robolectric.buildActivity(VideoUrlActivity.class, started(main)).setup().get().findViewById(R.id.playVideo);
        assertEquals("https://portal.example/Handler/getVDOBIN.ashx?q=Story%7C1003", shadowOf(video).getLastLoadedUrl());
        assertTrue(video.getSettings().getJavaScriptEnabled());

        // A page's full-screen video takes the screen, and gives it back on exit.
        View full = new View(video.getContext());
        shadowOf(video).getWebChromeClient().onShowCustomView(full, () -> { });
        assertTrue(full.isShown() && !video.isShown());
        shadowOf(video).getWebChromeClient().onHideCustomView();
        assertTrue(video.isShown());
    }

    @Test
    public void buzz() {
        pagesOn(1, BuzzFragment.class, R.id.top_stories_recyclerVw, "Cricket league finals this weekend");
    }

    /** Selects the next tab and this one again, as a swipe there and back does. */
    private void awayAndBack(int tab) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(tab + 1).select();
        tabs.getTabAt(tab).select();
    }

    @Test
    public void trends() {
        RecyclerView list = pagesOn(2, TrendsFragment.class, R.id.trends_gridVw, "Most read: how we cut coal consumption");
        awayAndBack(2);
        waitFor("page 1 alone", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void csrAndAnUploadedVideo() {
        RecyclerView list = pagesOn(3, CSRFragment.class, R.id.csr_recyclerVw, "Mobile health van reaches 40 villages");
        shownRow(list, 4).performClick();
        VideoView video = Robolectric.buildActivity(PlayVideoActivity.class, started(main)).setup().get().findViewById(R.id.myVideo);
        assertEquals("https://portal.example/Handler/getVDOBIN.ashx?q=Story%7C1405", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void employeeSuccess() {
        RecyclerView list = pagesOn(4, EmplyeeSuccessFragment.class, R.id.employee_recyclerVw, "From apprentice to shift in-charge");
        // Down the list to a video story, without text: its reused row keeps no earlier picture.
        for (int row = 0; row < 5; row++) {
            shownRow(list, row);
        }
        assertNull(((ImageView) shownRow(list, 5).findViewById(R.id.employee_imgVw)).getDrawable());
    }

    @Test
    public void safetyAndItsEmptyLastPage() {
        RecyclerView list = pagesOn(5, SafetyFragment.class, R.id.safety_gridVw, "Wear your helmet: always");
        assertEquals(13, list.getAdapter().getItemCount());
        shownRow(list, 12).performClick();
        waitFor("the empty page 3", () -> "No More Story".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());
        awayAndBack(5);
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void plants() {
        pagesOn(6, PlantsFragment.class, R.id.plant_recyclerVw, "Riverside completes boiler overhaul");
    }

    @Test
    public void projectsAndTheirStoryScreen() throws Exception {
        RecyclerView list = pagesOn(7, ProjectsFragment.class, R.id.project_viewPager, "Sunridge stage II: first concrete poured");
        // Down the list: a video without text (row 5) keeps no picture of its reused row's story,
        // and the PDF without text (row 3) is shared with its address as the text.
        for (int row = 0; row < 5; row++) {
            shownRow(list, row);
        }
        assertNull(((ImageView) shownRow(list, 5).findViewById(R.id.project_imgVw)).getDrawable());
        shownRow(list, 3).findViewById(R.id.share_layout).performClick();
        Intent send = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://portal.example/Assests/Docs/stage3_schedule.pdf\n"));
        toTheLastPage(list, "Project safety audit cleared");
        shownRow(list, 1).performClick();
        Intent story = started(main);
        assertEquals(TopStoriesActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("projectStory", story.getStringExtra("title"));
        ArrayList<StoryTypeModel> data = (ArrayList<StoryTypeModel>) story.getSerializableExtra("data");
        assertEquals(24, data.size());
        assertEquals("Hydro project tunnel breakthrough", data.get(0).getStoryTitle());

        // The tapped story comes first, then the others in order: the schedule, a PDF without text,
        // is fourth, and its download saves the PDF itself.
        TopStoriesActivity screen = Robolectric.buildActivity(TopStoriesActivity.class, story).setup().get();
        screen.onPageRequested(3);
        assertTrue(texts(screen.findViewById(R.id.flip_view)).contains("Project schedule for stage III"));
        screen.findViewById(R.id.downloadImgVw).performClick();
        assertTrue(TopStoriesActivityTest.downloaded("stage3_schedule.pdf").contains("(Project schedule for stage III)"));
    }

    @Test
    public void likeCountsOncePerUser() {
        RecyclerView list = open(1, BuzzFragment.class, R.id.top_stories_recyclerVw);
        TextView likes = shownRow(list, 2).findViewById(R.id.like_txtVw);
        int before = Integer.parseInt(likes.getText().toString().split(" ")[0]);
        shownRow(list, 2).findViewById(R.id.likeImgVw).performClick();
        waitFor("the new count", () -> likes.getText().toString().equals((before + 1) + " Likes"));
        shownRow(list, 2).findViewById(R.id.likeImgVw).performClick();
        waitFor("the refusal", () -> "Already liked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals((before + 1) + " Likes", likes.getText().toString());
    }

    @Test
    public void shareOffersTheStory() {
        RecyclerView list = open(1, BuzzFragment.class, R.id.top_stories_recyclerVw);
        shownRow(list, 0).findViewById(R.id.share_layout).performClick();
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Cricket league finals this weekend", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Eight teams, one trophy")
                && text.contains("https://portal.example/Handler/getIMGBIN.ashx?q=Story%7C1101%7C"));
    }

    @Test
    public void longPressSavesThePicture() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] before = pictures.listFiles();
        int saved = before == null ? 0 : before.length;
        RecyclerView list = open(5, SafetyFragment.class, R.id.safety_gridVw);
        shownRow(list, 0).performLongClick();
        waitFor("the saved picture", () -> "Image saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] after = pictures.listFiles((dir, name) -> name.startsWith("IMG_0_") && name.endsWith(".jpg"));
        assertEquals(saved + 1, after.length);
    }

    @Test
    public void sliderPagesThroughThePicturesAndZoomsTheLast() {
        RecyclerView list = open(0, TopStoriesFragment.class, R.id.top_stories_recyclerVw);
        ViewPager[] slider = new ViewPager[1];
        for (int i = 0; slider[0] == null; i++) {
            slider[0] = shownRow(list, i).findViewById(R.id.vp_slider);
        }
        CircleIndicator indicator = ((View) slider[0].getParent()).findViewById(R.id.indicator);
        int pages = slider[0].getAdapter().getCount();
        assertTrue(pages == 2 || pages == 3);
        assertEquals(pages, indicator.getChildCount());
        for (int page = 0; page < pages; page++) {
            slider[0].setCurrentItem(page);
            waitFor("the pictures by page " + page, () -> {
                for (int i = 0; i < slider[0].getChildCount(); i++) {
                    if (slider[0].getChildAt(i).findViewById(R.id.progressBar).getVisibility() != View.GONE) {
                        return false;
                    }
                }
                return true;
            });
        }

        // Another story's slider shows (row 5), then this one again: its zoom opens its own page.
        shownRow(list, 5);
        shownRow(list, 1).findViewById(R.id.zoomImgVw).performClick();
        Intent zoom = started(main);
        assertEquals(pages - 1, zoom.getIntExtra("current_pos", -1));
        ViewImageActivity picture = Robolectric.buildActivity(ViewImageActivity.class, zoom).setup().get();
        waitFor("the full picture", () -> picture.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNotNull(((ImageView) picture.findViewById(R.id.imageVw)).getDrawable());
        picture.findViewById(R.id.downloadImgVw).performClick();
        waitFor("the saved picture", () -> "Image saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        assertTrue(saved.length == 1 && saved[0].matches("IMG_" + (pages - 1) + "_\\d+\\.jpg"));
    }

    @Test
    public void status0ShowsTheMessage() {
        homeTab("99", 0);
        // Neighbouring tabs load at the same time, so their progress dialogs may come after it.
        waitFor("the alert", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)));
        AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog))
                .findFirst().get();
        assertEquals("Region not found", shadowOf(alert).getMessage().toString());
    }
}
