package com.alroro.sarbjit.samvaad.mFragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.AnnoucmentActivity;
import com.alroro.sarbjit.samvaad.mActivity.BirthdayActivity;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SettingsFragmentTest extends AppTestBase {

    private MainActivity main;

    private SettingsFragment settings() {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tab instanceof SettingsFragment) {
                return (SettingsFragment) tab;
            }
        }
        return null;
    }

    /** Taps the row and answers the screen it opened. */
    private Intent open(RecyclerView list, int row, String label, int icon) {
        waitFor("row " + label, () -> list.findViewHolderForAdapterPosition(row) != null);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(label, texts(item).get(0));
        ImageView image = item.findViewById(R.id.setting_imgVw);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        item.performClick();
        return started(main);
    }

    @Test
    public void rowsOpenBirthdaysFarewellsAndAnnouncements() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor("the settings tab", () -> settings() != null && settings().getView() != null);
        RecyclerView list = settings().setting_recyclerVw;
        assertEquals(3, list.getAdapter().getItemCount());

        Intent birthdays = open(list, 0, "Birthdays", R.drawable.birthday);
        assertEquals(BirthdayActivity.class.getName(), birthdays.getComponent().getClassName());
        assertEquals("B", birthdays.getStringExtra("type"));
        Intent farewells = open(list, 1, "Farewells", R.drawable.farewell);
        assertEquals(BirthdayActivity.class.getName(), farewells.getComponent().getClassName());
        assertEquals("F", farewells.getStringExtra("type"));
        Intent announcements = open(list, 2, "Announcements", R.drawable.megaphone);
        assertEquals(AnnoucmentActivity.class.getName(), announcements.getComponent().getClassName());
        assertNull(started(main));
    }
}
