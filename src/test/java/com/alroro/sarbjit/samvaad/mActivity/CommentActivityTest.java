package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentActivityTest extends AppTestBase {

    private CommentActivity open(Intent intent) {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        waitFor("the comments", () -> !activity.swifeRefresh.isRefreshing());
        return activity;
    }

    private CommentActivity open(String id) {
        return open(new Intent(app, CommentActivity.class).putExtra("comments", id));
    }

    @Test
    public void postedCommentShowsInTheListAndTheCount() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        ActivityController<EmployeeActivity> story = Robolectric.buildActivity(EmployeeActivity.class, new Intent(app, EmployeeActivity.class)
                .putExtra("data", CSRActivityTest.csr("1507", "Gold at the national games", "<p>Gold</p>"))).setup();
        TextView count = story.get().findViewById(R.id.comment_count_txtVw);
        waitFor("the count", () -> !count.getText().toString().startsWith("?"));
        int before = Integer.parseInt(count.getText().toString().split(" ")[0]);

        story.get().findViewById(R.id.comment_layout).performClick();
        CommentActivity activity = open(started(story.get()));
        String comment = "Congratulations " + System.nanoTime();
        activity.comment_edtVw.setText(comment);
        activity.comment_txtVw.performClick();
        waitFor("the posted comment", () -> texts(activity.comment_recyclerVw).contains(comment));
        assertTrue(texts(activity.comment_recyclerVw).contains("Asha Verma"));
        assertEquals("", activity.comment_edtVw.getText().toString());

        story.pause().resume();
        waitFor("the new count", () -> count.getText().toString().equals((before + 1) + " Comments"));
    }

    @Test
    public void guestsReadOlderCommentsOnPullButCannotPost() throws Exception {
        signedIn(GUEST, "Guest Visitor", "Guest");
        CommentActivity activity = open("1001");
        assertEquals(View.GONE, activity.comment_layout.getVisibility());
        RecyclerView list = activity.comment_recyclerVw;
        int newest = list.getAdapter().getItemCount();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swifeRefresh);
        pull.onRefresh();
        waitFor("the older page", () -> list.getAdapter().getItemCount() > newest);
        list.scrollToPosition(0);
        waitFor("the oldest comment", () -> texts(list).contains("Great news, congratulations to the team!"));

        pull.onRefresh();
        waitFor("the end", () -> "No More Comments".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyCommentIsRefusedAndAnEmptyStorySaysSo() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        CommentActivity activity = open("1311");
        assertEquals(View.VISIBLE, activity.msg_txtVw.getVisibility());
        assertEquals("No Comments", activity.msg_txtVw.getText().toString());

        activity.comment_txtVw.performClick();
        assertEquals("Please Enter Comment", activity.comment_edtVw.getError().toString());
        settle();
        assertEquals(0, activity.comment_recyclerVw.getAdapter().getItemCount());
    }
}
