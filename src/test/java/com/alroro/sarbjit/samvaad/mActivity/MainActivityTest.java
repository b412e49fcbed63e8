/*
 * Robolectric tests of the main screen for a signed-in user, covering three things: logging out
 * from the settings menu item, keeping a single background notification job when the screen is
 * created twice, and refusing employee-only drawer items to a guest. Each test first stores a
 * session with signedIn. It then builds MainActivity through setup, so create, start and resume
 * have run before any click.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;

import androidx.work.WorkManager;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mFragment.HomeFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void logoutReturnsToSignIn() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logout goes through the alert dialog that the settings item brings up. The latest dialog
        // Robolectric recorded is taken and its positive button pressed.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the queued work run before the checks. The activity must be finishing, the
        // stored session cleared, and the next started activity the sign-in screen.
        settle();
        assertTrue(main.isFinishing());
        assertFalse(PreferenceUtil.getInstance(app).isLoggedIn());
        assertEquals(SignInActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aSecondStartKeepsOneNotificationWorker() throws Exception {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two full builds stand for the app being opened twice. The WorkManager query by tag must
        // still find one job, so a second start must not add another job under that tag.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("my_fire_base").get().size());
    }

    @Test
    public void guestIsRefusedTheEmployeeOnlyItems() {
        signedIn(GUEST, "Guest", "Guest");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // Each of the three employee-only items is tried in turn. The toast shadow is reset for
        // each item, so the message checked comes from that item and not an earlier one. The
        // container must still hold HomeFragment after each refusal.
        for (int id : new int[]{R.id.nav_transfer, R.id.nav_comm, R.id.notice}) {
            ShadowToast.reset();
            MenuItem item = navigation.getMenu().findItem(id);
            main.onNavigationItemSelected(item);
            settle();
            assertEquals("You are not allowed to enter.", ShadowToast.getTextOfLatestToast());
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        }
    }
}
