/*
 * Tests the Events page shown on a Home tab of MainActivity against the backend. homeTab builds
 * the activity at a region and selects a tab, page picks the Events child fragment's view, and
 * find searches that view tree for visible text. day formats dates the way the page does. The
 * first test checks which events show in the current month, the next month and the previous month,
 * using the page's ">" and "<" controls. The second test switches to a region the server rejects
 * and expects the server's message in an alert and no calendar.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EventsFragmentTest extends AppTestBase {

    /** MainActivity at the given region (project "0") with its Home tab at the position selected. */
    public static MainActivity homeTab(String region, int position) {
        // region and project are static, so they must be set before the activity is built for its
        // loads to use them. They also stay set for whatever runs later in the same JVM.
        MainActivity.region = region;
        MainActivity.project = "0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        return main;
    }

    /** The view of the shown page of that kind: a Home tab, or the fragment in the container. */
    public static View page(MainActivity main, Class<? extends Fragment> kind) {
        // The container holds the Home fragment, and its child fragment manager holds the tab
        // pages. If no page matches kind, the container fragment's own view is returned instead.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment child : shown.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(child)) {
                return child.getView();
            }
        }
        return shown.getView();
    }

    /** The visible text view with exactly this text under the view (a clickable one for a date). */
    public static TextView find(View view, String text) {
        // An invisible view is pruned together with its whole subtree, so a match inside a hidden
        // layout is never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text made only of digits matches only a view with a click listener. For example, "12"
        // finds the clickable day cell rather than any other "12" on the page.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && (!text.matches("\\d+") || view.hasOnClickListeners())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Day of this month (months from now) in the calendar's date pattern. */
    public static String day(int months, int day) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before adding months so the result does not depend on today's date. For
        // example, day(1, 5) in any December gives 05-01 of the next year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    public static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void eventsShowOnTheirDatesMonthByMonth() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = homeTab("0", 8);
        View page = page(main, EventsFragment.class);
        // Events arrive asynchronously, so the test polls until the known event title appears
        // before asserting on dates or colours.
        waitFor("this month's events", () -> find(page, "Blood Donation Camp") != null);

        assertNotNull(find(page, day(0, 12) + "  09:00"));
        assertEquals(Color.parseColor("#529627"), background(find(page, "12")));
        // Today's cell is not expected to be white, so when today is the 2nd the test checks the
        // 3rd instead.
        int free = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 2 ? 3 : 2;
        assertEquals(Color.WHITE, background(find(page, String.valueOf(free))));
        assertNull(find(page, "Township Marathon"));

        // ">" moves the calendar one month forward, where only the next month's event shows. Then
        // two "<" clicks reach last month, which has no events.
        find(page, ">").performClick();
        assertNotNull(find(page, "Township Marathon"));
        assertNotNull(find(page, day(1, 5) + "  06:00"));
        assertNull(find(page, "Blood Donation Camp"));
        find(page, "<").performClick();
        find(page, "<").performClick();
        assertNotNull(find(page, "No events in this month"));
    }

    @Test
    public void statusZeroShowsTheServersMessageAndNoCalendar() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = homeTab("0", 0);
        // Settling first lets tab 0's loads finish while region is still "0". Only the Events
        // load, started by selecting tab 8, then uses "999".
        settle();
        MainActivity.region = "999";
        // The alert that is latest before the switch is recorded so the wait cannot accept an
        // alert that was already there.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(8).select();
        waitFor("the server's message", () -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != before && latest != null && latest.isShowing()
                    && "Region not found".equals(shadowOf(latest).getMessage().toString());
        });
        // No ">" control means the calendar was never built.
        assertNull(find(page(main, EventsFragment.class), ">"));
    }
}
