/*
 * Opens a story from the home feed's employee tab and checks its text, a timestamp in a fixed
 * format and its like count. The like is made from the list row before the detail screen opens, so
 * the detail screen passes only if it shows the count that already includes that like. A second
 * like from the detail screen must be refused with a toast and must leave the count unchanged.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.view.View;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mFragment.EmplyeeSuccessFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.feed;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EmployeeActivityTest extends AppTestBase {

    @Test
    public void showsTheStoryWithFreshCountsAndTakesOneLikePerUser() {
        signedIn("100007", "Kavita Rao", "Employee");
        MainActivity main = homeTab("0", 4);
        View row = shownRow(feed(main, EmplyeeSuccessFragment.class, R.id.employee_recyclerVw), 9);
        // A like from the list, whose story keeps the count it was loaded with.
        TextView listed = row.findViewById(R.id.like_count_txtVw);
        // The label reads like "5 Likes", so the number before the first space is the baseline.
        // For that label before is 5, and the wait below expects "6 Likes".
        int before = Integer.parseInt(listed.getText().toString().split(" ")[0]);
        row.findViewById(R.id.likeImgVw).performClick();
        waitFor("the like", () -> listed.getText().toString().equals((before + 1) + " Likes"));

        row.performClick();
        EmployeeActivity activity = Robolectric.buildActivity(EmployeeActivity.class, started(main)).setup().get();
        // texts joins all of the screen's texts across lines, so (?s) lets .* cross line breaks.
        // The date part expects a two-digit day, a three-letter month, a four-digit year and a
        // 12-hour time with AM or PM.
        assertTrue(texts(activity.getWindow().getDecorView()).toString().matches("(?s).*Young engineer of the year, "
                + "\\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d [AP]M, Recognition for the young engineer who automated report generation\\..*"));
        TextView likes = activity.like_count_txtVw;
        waitFor("the counts", () -> likes.getText().toString().equals((before + 1) + " Likes"));
        activity.likeImgVw.performClick();
        // The wait is on the toast, not the count, because the count already reads before + 1 and
        // a refusal leaves it as it is.
        waitFor("the second like", () -> "Already liked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals((before + 1) + " Likes", likes.getText().toString());
    }
}
