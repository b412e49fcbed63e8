/*
 * Checks the press calendar on the home tab that homeTab from EventsFragmentTest opens at region
 * "1". The current month lists its releases and marks their days in colour. The > button moves to
 * the next month, where a release of another region is left out and its day stays white.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.graphics.Color;
import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;

import org.junit.Test;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.background;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.day;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.find;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class PressFragmentTest extends AppTestBase {

    @Test
    public void pressReleasesOfTheRegionShowOnTheirDates() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = homeTab("1", 9);
        View page = page(main, PressFragment.class);
        waitFor("this month's press releases", () -> find(page, "New solar park dedicated to the nation") != null);
        // MainActivity.calendar is static and is read here to confirm that the press calendar is
        // the one showing.
        assertEquals("Press", MainActivity.calendar);

        assertNotNull(find(page, day(0, 8)));
        assertNotNull(find(page, "Agreement signed for green hydrogen"));
        assertEquals(Color.parseColor("#529627"), background(find(page, "18")));

        find(page, ">").performClick();
        assertNotNull(find(page, "Results of the annual general meeting"));
        assertEquals(Color.parseColor("#529627"), background(find(page, "20")));
        // West Zone's release is of region 2 only.
        assertNull(find(page, "West Zone hosts the safety conclave"));
        // A day with no release for this region keeps a plain white background, unlike the marked
        // colour of days 18 and 20.
        assertEquals(Color.WHITE, background(find(page, "3")));
    }
}
