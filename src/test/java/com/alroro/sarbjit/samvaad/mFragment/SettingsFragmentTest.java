/*
 * Reaches the settings tab by building MainActivity and moving its ViewPager to the last page,
 * then finds the SettingsFragment among the child fragments of the fragment in the container.
 * open() checks a row's label and icon, taps the row and returns the intent the tap started.
 * person builds a BirthdayActivity from such an intent and finds one person's row there. The
 * farewell test sends a wish and expects the box locked when the list is opened again. The
 * empty-wish test expects only a field error and no new dialog.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.AnnoucmentActivity;
import com.alroro.sarbjit.samvaad.mActivity.AnnoucmentActivityTest;
import com.alroro.sarbjit.samvaad.mActivity.BirthdayActivity;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab, the last of Home: its rows open today's birthdays and farewells, where a wish
 * is sent, and the announcements.
 */
public class SettingsFragmentTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void settingsTab() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The last page is chosen as count minus one, so adding a tab at the end would change
        // which fragment this reaches.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Both checks are needed: the fragment can exist before its view is created, and its
        // setting_recyclerVw is read next.
        waitFor("the settings tab", () -> settings() != null && settings().getView() != null);
        list = settings().setting_recyclerVw;
    }

    private SettingsFragment settings() {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Every child fragment of the container's fragment is scanned for the settings tab; null
        // comes back while it is not yet attached.
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof SettingsFragment) {
                return (SettingsFragment) tab;
            }
        }
        return null;
    }

    /** Taps the row and answers the screen it opened. */
    private Intent open(int row, String label, int icon) {
        // The RecyclerView creates row holders only as it lays out, so the holder can be absent at
        // first.
        waitFor("row " + label, () -> list.findViewHolderForAdapterPosition(row) != null);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(label, texts(item).get(0));
        ImageView image = item.findViewById(R.id.setting_imgVw);
        // getCreatedFromResId is Robolectric's record of the drawable resource the image came
        // from, so the icon is compared by resource id.
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        item.performClick();
        return started(main);
    }

    /** The person's row in the list of today's people that the intent starts. */
    private static View person(Intent people, String name) {
        BirthdayActivity activity = Robolectric.buildActivity(BirthdayActivity.class, people).setup().get();
        return AnnoucmentActivityTest.row(activity.findViewById(R.id.birthday_recyclerVw), name);
    }

    @Test
    public void rowsOpenTheirScreensAndAFarewellWishIsSentOnce() {
        assertEquals(3, list.getAdapter().getItemCount());
        Intent birthdays = open(0, "Birthdays", R.drawable.birthday);
        assertEquals(BirthdayActivity.class.getName(), birthdays.getComponent().getClassName());
        assertEquals("B", birthdays.getStringExtra("type"));
        Intent farewells = open(1, "Farewells", R.drawable.farewell);
        assertEquals(BirthdayActivity.class.getName(), farewells.getComponent().getClassName());
        assertEquals("F", farewells.getStringExtra("type"));
        Intent announcements = open(2, "Announcements", R.drawable.megaphone);
        assertEquals(AnnoucmentActivity.class.getName(), announcements.getComponent().getClassName());
        // A null here shows that no screen beyond the three already read was started.
        assertNull(started(main));

        View row = person(farewells, "Arjun Das");
        // Waiting until the row's progress bar is gone lets the row finish loading before the wish
        // is typed.
        waitFor("the picture", () -> row.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        EditText box = row.findViewById(R.id.wishEdtVw);
        assertTrue(box.isEnabled());
        box.setText("All the best, Arjun!");
        row.findViewById(R.id.sndTxtVw).performClick();
        // The message is compared because a loading dialog can be the latest dialog before the
        // answer arrives.
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Your wishes have been sent to Arjun Das".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        waitFor("the box to close", () -> !box.isEnabled());

        // Reopening farewells builds a fresh BirthdayActivity, so the locked box and hidden send
        // button reflect what the list now reports for the same person.
        View again = person(open(1, "Farewells", R.drawable.farewell), "Arjun Das");
        assertFalse(again.findViewById(R.id.wishEdtVw).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.sndTxtVw).getVisibility());
    }

    @Test
    public void emptyWishIsRefused() {
        View row = person(open(0, "Birthdays", R.drawable.birthday), "Meena Iyer");
        EditText box = row.findViewById(R.id.wishEdtVw);
        // The latest dialog is kept from before the tap, so the check after settle proves the
        // empty wish opened no new dialog.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        row.findViewById(R.id.sndTxtVw).performClick();
        assertEquals("Please enter Message", String.valueOf(box.getError()));
        settle();
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        // The box stays enabled because nothing was sent.
        assertTrue(box.isEnabled());
    }
}
