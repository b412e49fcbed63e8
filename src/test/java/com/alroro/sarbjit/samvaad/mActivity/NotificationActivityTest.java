/*
 * Tests the notification list against the backend, covering a settings switch whose new state must
 * survive reopening and taps on entries that open their screens and mark them read. open signs in
 * the given user, builds NotificationActivity and waits until the adapter holds entries, so every
 * check runs on a list the backend has filled. entry then looks up one loaded model by its exact
 * title.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.mModel.FarewelModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class NotificationActivityTest extends AppTestBase {

    /** The list as the bell opens it, once the backend has answered. */
    private NotificationActivity open(String user) {
        signedIn(user, "Tester", "Employee");
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitFor("the notifications", () -> list.adaptar.getItemCount() > 0);
        return list;
    }

    private static FarewelModel entry(NotificationActivity list, String title) {
        // When no model has the title, get throws NoSuchElementException. The test then fails at
        // the lookup rather than at the assertion.
        return list.farewelModels.stream().filter(m -> m.getTitle().equals(title)).findFirst().get();
    }

    @Test
    public void switchSettingIsKept() {
        NotificationActivity list = open("100004");
        boolean on = list.notifySwitch.isChecked();
        // A down-then-up touch pair is sent at point (5, 5), both with the same uptime. The switch
        // is toggled through its touch handling, not through setChecked.
        long now = SystemClock.uptimeMillis();
        list.notifySwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        list.notifySwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast names the new state, so a switch that started on must report "off".
        assertEquals("Notifications turned " + (on ? "off" : "on"), ShadowToast.getTextOfLatestToast());
        // A fresh open reads the setting back from the backend, so the new screen's switch must
        // show the flipped value.
        assertEquals(!on, open("100004").notifySwitch.isChecked());
    }

    @Test
    public void tapsOpenTheirScreenAndReportTheRead() {
        NotificationActivity list = open("100002");
        // The static flag is cleared first so that only this tap can set it. The test then waits
        // for the flag to turn true.
        NotificationActivity.isRead = false;
        AnnoucmentActivityTest.row(list.setting_recyclerVw, "swimming pool").performClick();
        waitFor("the read to be reported", () -> NotificationActivity.isRead);

        // row finds an entry by a piece of its text. A story entry starts SearchActivity, which is
        // built from that intent and must show the "Notification" header and load the story's full
        // title.
        AnnoucmentActivityTest.row(list.setting_recyclerVw, "Riverside Unit 3").performClick();
        Intent story = started(list);
        assertEquals(SearchActivity.class.getName(), story.getComponent().getClassName());
        SearchActivity read = Robolectric.buildActivity(SearchActivity.class, story).setup().get();
        assertEquals("Notification", read.header_txtVw.getText().toString());
        waitFor("the story", () -> read.title_txtVw.getText().toString().equals("Riverside Unit 3 sets a generation record"));

        AnnoucmentActivityTest.row(list.setting_recyclerVw, "Farewell to Arjun Das").performClick();
        Intent farewell = started(list);
        assertEquals(BirthdayActivity.class.getName(), farewell.getComponent().getClassName());
        // A farewell entry starts BirthdayActivity with the type extra "F".
        assertEquals("F", farewell.getStringExtra("type"));

        // The backend keeps what was read.
        settle();
        NotificationActivity again = open("100002");
        // The read flag is a string on the model, and "1" must be set on each of the three tapped
        // entries.
        assertEquals("1", entry(again, "The township swimming pool reopens on Monday after repairs.").getIsread());
        assertEquals("1", entry(again, "Riverside Unit 3 sets a generation record").getIsread());
        assertEquals("1", entry(again, "Farewell to Arjun Das").getIsread());
    }
}
