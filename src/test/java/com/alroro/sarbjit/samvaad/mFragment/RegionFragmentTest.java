/*
 * Follows the drawer's region chooser. A region opens its ProjectFragment and back returns to the
 * list. Choosing a project then finishes MainActivity and starts it again with the region and
 * project as extras. The restarted activity shows the project in the drawer header, and its
 * top-stories request carries both ids. Choosing Home afterwards puts the static region and
 * project back to "0" and clears the saved region.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;

public class RegionFragmentTest extends DrawerScreens {

    @Test
    public void aProjectChosenRestartsMainAndItsFeedsAskForIt() {
        main(EMPLOYEE, "Employee");
        assertTrue(open(R.id.nav_gallery) instanceof RegionFragment);
        waitFor("the regions", () -> find(shown().getView(), "North Zone") != null);

        click(shown().getView(), "North Zone");
        assertTrue(shown() instanceof ProjectFragment);
        assertTrue(texts(shown().getView()).containsAll(List.of("North Zone", "Riverside", "Hillview", "Lakeside")));
        main.onBackPressed();
        settle();
        assertTrue(shown() instanceof RegionFragment);

        // The region list is shown again after back, so the test waits for its rows before
        // tapping.
        waitFor("the regions again", () -> find(shown().getView(), "North Zone") != null);
        click(shown().getView(), "North Zone");
        click(shown().getView(), "Riverside");
        assertTrue(main.isFinishing());
        Intent restart = started(main);
        assertEquals("1", restart.getStringExtra("region"));
        assertEquals("11", restart.getStringExtra("project"));

        // The log is marked before the new activity is built, so asked() only matches requests
        // this activity makes.
        long mark = logEnd();
        main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("You are at", ((TextView) header.findViewById(R.id.youtxtVw)).getText().toString());
        assertEquals("Riverside", ((TextView) header.findViewById(R.id.region_txtVw)).getText().toString());
        waitFor("the top stories asked for Riverside", () -> asked(mark, "GetTopStories", "Region=1", "Project=11"));

        // Home resets to all regions.
        open(R.id.nav_camera);
        assertEquals("0", MainActivity.region);
        assertEquals("0", MainActivity.project);
        assertEquals("", PreferenceUtil.getInstance(app).getCurrentRegion());
        // The intent Home starts carries no region extra.
        assertNull(started(main).getStringExtra("region"));
    }
}
