/*
 * Follows a media date from the calendar on the media tab into MediaActivity and then into the PDF
 * viewer. The test picks today's day number on the MediaFragment page, reads back the EventModel
 * list sent under the "data" extra and checks that every item carries today's stamp. It then
 * builds MediaActivity from that same intent and checks its rows, a loaded picture, the download
 * button's visibility and the PdfActivity intent the button starts.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCalendar.EventModel;
import com.alroro.sarbjit.samvaad.mFragment.MediaFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.day;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.find;
import static com.alroro.sarbjit.samvaad.mFragment.EventsFragmentTest.page;
import static com.alroro.sarbjit.samvaad.mFragment.MediaFragmentTest.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MediaActivityTest extends AppTestBase {

    @Test
    public void aMediaDateOpensItsItems() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        MainActivity main = media();
        // The date cell is found by its visible text, the day of the month as a plain number, for
        // example "7" rather than "07".
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        find(page(main, MediaFragment.class), today).performClick();
        Intent intent = started(main);
        assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<EventModel> items = (ArrayList<EventModel>) intent.getSerializableExtra("data");
        ArrayList<String> titles = new ArrayList<>();
        for (EventModel item : items) {
            // day, a helper of EventsFragmentTest, gives the stamp each item's getEveStamp is
            // compared with. An item of any other date in the extra fails the test.
            assertEquals(day(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), item.getEveStamp());
            titles.add(item.getEveTitle());
        }
        // containsAll still passes when the day has more items than these two titles.
        assertTrue(titles.containsAll(Arrays.asList("Newspaper: plant sets an example in water use",
                "TV feature on the township school")));

        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.likeRecyclerVw);
        // Rows are bound after setup returns, so the test polls until at least two children exist
        // before searching them by text.
        waitFor("the items", () -> list.getChildCount() >= 2);
        View water = find(list, "Newspaper: plant sets an example in water use");
        View school = find(list, "TV feature on the township school");
        assertNotNull(find(list, "Uploded By : Asha Verma"));
        assertNotNull(find(list, "Uploded By : Rohit Sharma"));

        View waterRow = list.findContainingItemView(water);
        ImageView picture = waterRow.findViewById(R.id.notice_imgVw);
        // The first row's picture loads later. A non-null drawable marks it done before the
        // download is tried.
        waitFor("the picture", () -> picture.getDrawable() != null);
        // The second row shows no download button. The first row's button starts PdfActivity with
        // a pdf_url ending in that item's file path.
        assertEquals(View.GONE, list.findContainingItemView(school).findViewById(R.id.downloadImgVw).getVisibility());
        waterRow.findViewById(R.id.downloadImgVw).performClick();
        Intent pdf = started(activity);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdf_url").endsWith("/Assests/WebPage/media_water_article.jpg"));
    }
}
