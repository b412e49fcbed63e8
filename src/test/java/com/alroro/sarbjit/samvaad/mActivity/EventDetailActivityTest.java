/*
 * Opens the event detail screen the way a user does. A signed-in employee picks a home tab, waits
 * for the titled item on that tab's page and taps its row. The test then checks that the intent
 * MainActivity started carries an EventModel with that title, and builds the screen from that
 * intent. The first test checks that an event shows its header, title, date and description, and
 * that it hides both the download area and the picture. The second test checks that a press
 * release's picture loads, and that its download writes exactly one new PNG into the
 * NoticeFiles/Images folder of external storage.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCalendar.EventModel;
import com.alroro.sarbjit.samvaad.mFragment.EventsFragment;
import com.alroro.sarbjit.samvaad.mFragment.PressFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.find;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.homeTab;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventDetailActivityTest extends AppTestBase {

    /** Taps the titled item below the month of the tab and opens the screen it starts. */
    private EventDetailActivity open(int tab, Class<? extends androidx.fragment.app.Fragment> kind, String title) {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = homeTab("0", tab);
        View page = page(main, kind);
        waitFor(title, () -> find(page, title) != null);
        ((View) find(page, title).getParent()).performClick();
        Intent intent = started(main);
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, ((EventModel) intent.getSerializableExtra("data")).getEveTitle());
        // Robolectric records started activities but does not launch them, so the detail screen is
        // built here from the captured intent.
        return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
    }

    @Test
    public void tappingAnEventShowsItWithoutAttachment() {
        EventDetailActivity detail = open(8, EventsFragment.class, "Blood Donation Camp");
        assertEquals("Events", ((TextView) detail.findViewById(R.id.header_txtVw)).getText().toString());
        assertEquals("Blood Donation Camp", ((TextView) detail.findViewById(R.id.title_txtVw)).getText().toString());
        // Only the day-and-time suffix is checked, so the test holds whatever year and month the
        // backend's event falls in.
        assertTrue(((TextView) detail.findViewById(R.id.date_txtVw)).getText().toString().endsWith("-12T09:00:00"));
        assertTrue(((TextView) detail.findViewById(R.id.desc_txtVw)).getText().toString()
                .startsWith("At the township hospital, 9 am to 4 pm."));
        // GONE, not INVISIBLE: an event without an attachment keeps no room for the download area
        // or the picture.
        assertEquals(View.GONE, detail.findViewById(R.id.download_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.notice_imgVw).getVisibility());
        detail.findViewById(R.id.back_imgVw).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPressPictureShowsAndItsDownloadLeavesAFile() throws Exception {
        EventDetailActivity detail = open(9, PressFragment.class, "New solar park dedicated to the nation");
        assertEquals("Press Release", ((TextView) detail.findViewById(R.id.header_txtVw)).getText().toString());
        ImageView picture = detail.findViewById(R.id.notice_imgVw);
        // The picture arrives after the screen is set up, so the test polls until the image view
        // has a drawable.
        waitFor("the attachment's picture", () -> picture.getDrawable() != null);

        File folder = new File(Environment.getExternalStorageDirectory(), "NoticeFiles/Images");
        // The folder may already hold files from earlier runs. Taking the names before the click
        // and removing them afterwards isolates the one file this download adds.
        List<String> before = names(folder);
        detail.findViewById(R.id.downloadImgVw).performClick();
        waitFor("the download", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "File Downloaded Successfully".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        List<String> added = names(folder);
        added.removeAll(before);
        // Exactly one new file, so a download that wrote nothing or wrote twice fails here.
        assertEquals(1, added.size());
        assertTrue(added.get(0).startsWith("solar_park_dedication") && added.get(0).endsWith(".png"));
        byte[] bytes = Files.readAllBytes(new File(folder, added.get(0)).toPath());
        // A PNG file starts with one non-ASCII byte followed by the letters PNG. Reading bytes 1
        // to 3 checks that the saved file is an image and not some other body.
        assertEquals("PNG", new String(bytes, 1, 3, StandardCharsets.US_ASCII));
    }

    private static List<String> names(File folder) {
        // File.list returns null when the folder does not exist yet, as before the first download,
        // and that case becomes an empty list. The copy into an ArrayList makes the result mutable
        // for removeAll.
        String[] names = folder.list();
        return new ArrayList<>(names == null ? Collections.emptyList() : Arrays.asList(names));
    }
}
