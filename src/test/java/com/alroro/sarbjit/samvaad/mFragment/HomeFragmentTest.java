package com.alroro.sarbjit.samvaad.mFragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mActivity.TopStoriesActivity;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The story feeds of the home tabs against the backend: each shows its first page of ten with the
 * load-more footer, which adds the second; the rows' like, share, long press and picture slider.
 */
public class HomeFragmentTest extends AppTestBase {

    private MainActivity main;
    private HomeFragment home;

    @Before
    public void start() {
        signedIn("100004", "Vikram Singh", "Employee");
        MainActivity.region = "0";
        MainActivity.project = "0";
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

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Selects the tab as the user does; the feed's list once its first page shows. */
    private RecyclerView open(int tab, Class<? extends Fragment> type, int listId) {
        startMain();
        home.tabs.getTabAt(tab).select();
        RecyclerView[] list = new RecyclerView[1];
        waitFor(type.getSimpleName() + "'s first page", () -> {
            for (Fragment page : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page) && page.getView() != null) {
                    list[0] = page.getView().findViewById(listId);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    /** The row's view once laid out, or null. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View shownRow(RecyclerView list, int position) {
        waitFor("row " + position, () -> row(list, position) != null);
        return row(list, position);
    }

    /** First page: ten stories, the newest first with its picture, then the footer; which adds page 2. */
    private RecyclerView pagesOn(int tab, Class<? extends Fragment> type, int listId, String newest) {
        RecyclerView list = open(tab, type, listId);
        assertEquals(11, list.getAdapter().getItemCount());
        View first = shownRow(list, 0);
        assertEquals(newest, texts(first).get(0));
        waitFor("the picture", () -> first.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("[Load More]", texts(shownRow(list, 10)).toString());
        shownRow(list, 10).performClick();
        waitFor("the second page", () -> row(list, 10) != null && !texts(row(list, 10)).contains("Load More"));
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
    public void topStories() {
        pagesOn(0, TopStoriesFragment.class, R.id.top_stories_recyclerVw, "Riverside Unit 3 sets a generation record");
    }

    @Test
    public void buzz() {
        pagesOn(1, BuzzFragment.class, R.id.top_stories_recyclerVw, "Cricket league finals this weekend");
    }

    @Test
    public void trends() {
        pagesOn(2, TrendsFragment.class, R.id.trends_gridVw, "Most read: how we cut coal consumption");
    }

    @Test
    public void csr() {
        pagesOn(3, CSRFragment.class, R.id.csr_recyclerVw, "Mobile health van reaches 40 villages");
    }

    @Test
    public void employeeSuccess() {
        pagesOn(4, EmplyeeSuccessFragment.class, R.id.employee_recyclerVw, "From apprentice to shift in-charge");
    }

    @Test
    public void safetyAndItsEmptyLastPage() {
        RecyclerView list = pagesOn(5, SafetyFragment.class, R.id.safety_gridVw, "Wear your helmet: always");
        assertEquals(13, list.getAdapter().getItemCount());
        shownRow(list, 12).performClick();
        waitFor("the empty page 3", () -> "No More Story".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void plants() {
        pagesOn(6, PlantsFragment.class, R.id.plant_recyclerVw, "Riverside completes boiler overhaul");
    }

    @Test
    public void projectsAndTheirStoryScreen() {
        RecyclerView list = pagesOn(7, ProjectsFragment.class, R.id.project_viewPager, "Sunridge stage II: first concrete poured");
        toTheLastPage(list, "Project safety audit cleared");
        shownRow(list, 1).performClick();
        Intent story = started(main);
        assertEquals(TopStoriesActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("projectStory", story.getStringExtra("title"));
        ArrayList<StoryTypeModel> data = (ArrayList<StoryTypeModel>) story.getSerializableExtra("data");
        assertEquals(23, data.size());
        assertEquals("Hydro project tunnel breakthrough", data.get(0).getStoryTitle());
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
    public void sliderPagesThroughThePictures() {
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
    }

    @Test
    public void status0ShowsTheMessage() {
        MainActivity.region = "99";
        startMain();
        // Neighbouring tabs load at the same time, so their progress dialogs may come after it.
        waitFor("the alert", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)));
        AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog))
                .findFirst().get();
        assertEquals("Region not found", shadowOf(alert).getMessage().toString());
    }
}
