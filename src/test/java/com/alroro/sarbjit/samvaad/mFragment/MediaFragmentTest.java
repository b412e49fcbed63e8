/*
 * Checks the media calendar reached from the drawer, using the page, find, day and background
 * helpers shared with EventsFragmentTest. media() builds MainActivity at every region and picks
 * the media item. It then waits until a known entry of the current month is on screen. The test
 * compares this month's entries and day colour, moves forward with the > button, and checks that
 * the next month's entries replace the first month's.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.graphics.Color;
import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.background;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.day;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.find;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class MediaFragmentTest extends AppTestBase {

    /** MainActivity at every region with the drawer's media item chosen. */
    public static MainActivity media() {
        // Region and project are static fields, so they are set before the activity is built;
        // otherwise values from an earlier test would carry over.
        MainActivity.region = "0";
        MainActivity.project = "0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        // Waiting for a known entry and not just the page ensures the month's data has arrived
        // before a caller reads it.
        waitFor("the media calendar", () -> page(main, MediaFragment.class) != null
                && find(page(main, MediaFragment.class), "Magazine interview with the Director") != null);
        return main;
    }

    @Test
    public void mediaShowsOnTheirDatesMonthByMonth() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = media();
        View page = page(main, MediaFragment.class);
        assertEquals("Media", MainActivity.calendar);

        assertNotNull(find(page, day(0, 14)));
        assertEquals(Color.parseColor("#529627"), background(find(page, "14")));
        // The solar panels feature belongs to the next month, so it must stay absent until the >
        // button moves forward.
        assertNull(find(page, "Photo feature: solar panels at dawn"));

        find(page, ">").performClick();
        assertNotNull(find(page, "Photo feature: solar panels at dawn"));
        assertNotNull(find(page, "Radio talk on energy saving at home"));
        assertEquals(Color.parseColor("#529627"), background(find(page, "22")));
        // Once the calendar has moved on, the first month's interview is gone, so the view
        // replaces its entries rather than adding to them.
        assertNull(find(page, "Magazine interview with the Director"));
    }
}
