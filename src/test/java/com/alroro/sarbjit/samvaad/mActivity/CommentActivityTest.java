/*
 * Exercises the comments screen reached from home feeds. A posted comment must appear with its
 * author's name, clear the input and raise the story's count by one. A guest sees no input bar but
 * can pull to page back through older comments until told there are none. An empty post is refused
 * on a story that has no comments. The two open helpers build the screen and wait for its first
 * load.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mFragment.BuzzFragment;
import com.alroro.sarbjit.samvaad.mFragment.EmplyeeSuccessFragment;
import com.alroro.sarbjit.samvaad.mFragment.TopStoriesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.feed;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentActivityTest extends AppTestBase {

    /**
     * Waits until the refresh spinner stops, which marks the end of the first load, so callers see
     * a loaded list.
     */
    private CommentActivity open(Intent intent) {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        waitFor("the comments", () -> !activity.swifeRefresh.isRefreshing());
        return activity;
    }

    /** The comments that the first story of the home tab's feed opens. */
    private CommentActivity open(int tab, Class<? extends Fragment> type) {
        // Taps the comment area of row 0 rather than the row, opening the comment screen straight
        // from the feed.
        MainActivity main = homeTab("0", tab);
        shownRow(feed(main, type, R.id.top_stories_recyclerVw), 0).findViewById(R.id.comment_layout).performClick();
        return open(started(main));
    }

    @Test
    public void postedCommentShowsInTheListAndTheCount() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = homeTab("0", 4);
        // Row 6 of the employee-success feed opens the story screen, whose count text looks like
        // "12 Comments".
        shownRow(feed(main, EmplyeeSuccessFragment.class, R.id.employee_recyclerVw), 6).performClick();
        ActivityController<EmployeeActivity> story = Robolectric.buildActivity(EmployeeActivity.class, started(main)).setup();
        TextView count = story.get().findViewById(R.id.comment_count_txtVw);
        // Takes the leading number, e.g. "12 Comments" gives 12.
        int before = Integer.parseInt(count.getText().toString().split(" ")[0]);

        story.get().findViewById(R.id.comment_layout).performClick();
        CommentActivity activity = open(started(story.get()));
        String comment = "Congratulations " + System.nanoTime();
        activity.comment_edtVw.setText(comment);
        activity.comment_txtVw.performClick();
        // Posting is asynchronous, so the test waits on the list's text; the nanoTime suffix keeps
        // earlier runs' comments from matching.
        waitFor("the posted comment", () -> texts(activity.comment_recyclerVw).contains(comment));
        assertTrue(texts(activity.comment_recyclerVw).contains("Asha Verma"));
        // An emptied input shows the post was accepted.
        assertEquals("", activity.comment_edtVw.getText().toString());

        // Pausing and resuming the story must bring the new count, e.g. 12 becomes "13 Comments".
        story.pause().resume();
        waitFor("the new count", () -> count.getText().toString().equals((before + 1) + " Comments"));
    }

    @Test
    public void guestsReadOlderCommentsOnPullButCannotPost() throws Exception {
        signedIn(GUEST, "Guest Visitor", "Guest");
        CommentActivity activity = open(0, TopStoriesFragment.class);
        // A guest gets no input bar.
        assertEquals(View.GONE, activity.comment_layout.getVisibility());
        RecyclerView list = activity.comment_recyclerVw;
        // Item count after the first page; a pull must add more.
        int newest = list.getAdapter().getItemCount();
        // SwipeRefreshLayout does not expose its listener, so the private field is read to trigger
        // a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swifeRefresh);
        pull.onRefresh();
        waitFor("the older page", () -> list.getAdapter().getItemCount() > newest);
        // Older comments are expected at the top, so the list is scrolled there before the check.
        list.scrollToPosition(0);
        waitFor("the oldest comment", () -> texts(list).contains("Great news, congratulations to the team!"));

        // A second pull finds nothing older, and the activity says so in a toast.
        pull.onRefresh();
        waitFor("the end", () -> "No More Comments".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyCommentIsRefusedAndAnEmptyStorySaysSo() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        CommentActivity activity = open(1, BuzzFragment.class);
        // This Buzz story has no comments, so the message view is shown.
        assertEquals(View.VISIBLE, activity.msg_txtVw.getVisibility());
        assertEquals("No Comments", activity.msg_txtVw.getText().toString());

        activity.comment_txtVw.performClick();
        // Sending with an empty field sets an error on the field instead.
        assertEquals("Please Enter Comment", activity.comment_edtVw.getError().toString());
        // Gives any started request time to finish; the list must still be empty.
        settle();
        assertEquals(0, activity.comment_recyclerVw.getAdapter().getItemCount());
    }
}
