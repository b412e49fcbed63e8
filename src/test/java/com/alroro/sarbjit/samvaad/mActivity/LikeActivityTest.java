/*
 * Opens the likes list of the first story shown in the home Buzz feed, a story nobody has liked.
 * Once the answer arrives, the empty-state text must show and the list must be hidden.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mFragment.BuzzFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.feed;
import static com.alroro.sarbjit.samvaad.mFragment.HomeFragmentTest.shownRow;
import static org.junit.Assert.assertEquals;

public class LikeActivityTest extends AppTestBase {

    @Test
    public void nobodyLikedShowsTheEmptyText() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = homeTab("0", 1);
        // The tap goes to the like area of the first shown row. The likes screen is then built
        // from the intent that tap started.
        shownRow(feed(main, BuzzFragment.class, R.id.top_stories_recyclerVw), 0).findViewById(R.id.like_layout).performClick();
        LikeActivity activity = Robolectric.buildActivity(LikeActivity.class, started(main)).setup().get();
        // The text view shows only after the server's answer, so the test waits on its visibility
        // before it checks the list.
        waitFor("the answer", () -> activity.textVw.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.likeRecyclerVw.getVisibility());
    }
}
