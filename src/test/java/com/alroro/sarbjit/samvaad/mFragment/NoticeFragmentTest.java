/*
 * Walks the drawer's notice board through its category spinner. Each selection reloads the grid
 * for that category, and openNotice taps a cell and builds the NoticeActivity that the tap asked
 * for. On the notice screen, the download either hands on a PDF address, saves an image attachment
 * under NoticeFiles/Images, or reports a failure. The folder is emptied before the first image
 * download, so the final file counts come only from this test. The steps run in order because the
 * saved files and the spinner's selection carry over between them.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.NoticeActivity;
import com.alroro.sarbjit.samvaad.mActivity.ViewImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.*;

public class NoticeFragmentTest extends DrawerScreens {

    @Test
    public void aCategoryShowsItsNoticesAndANoticeOpensWithItsAttachment() {
        main(EMPLOYEE, "Employee");
        // The mark taken here lets asked() below match only requests made after it, here the first
        // category's GetNotice.
        long mark = logEnd();
        View board = open(R.id.notice).getView();
        waitFor("the first category's notices", () -> find(board, "Circular: annual health check-up") != null);
        assertTrue(asked(mark, "GetNotice", "Language=1", "catID=1"));
        Spinner categories = board.findViewById(R.id.category_spinner);
        // The spinner holds four categories; the test uses the first three, at positions 0, 1 and
        // 2.
        assertEquals(4, categories.getCount());

        categories.setSelection(1);
        waitFor("the office orders", () -> find(board, "Office order: shift roster") != null);
        assertNull(find(board, "Circular: annual health check-up"));
        NoticeActivity pdf = openNotice(board, "Office order: shift roster");
        pdf.findViewById(R.id.downloadTxtVw).performClick();
        assertEquals("https://portal.example/Assests/WebPage/shift_roster.pdf", started(pdf).getStringExtra("pdf_url"));

        categories.setSelection(0);
        waitFor("the circulars", () -> find(board, "Circular: annual health check-up") != null);
        NoticeActivity checkup = openNotice(board, "Circular: annual health check-up");
        assertEquals("Every employee must complete the annual health check-up.",
                ((TextView) checkup.findViewById(R.id.desc_txtVw)).getText().toString().trim());
        waitFor("the notice's picture", () -> ((ImageView) checkup.findViewById(R.id.notice_imgVw)).getDrawable() != null);
        File folder = new File(Environment.getExternalStorageDirectory(), "NoticeFiles/Images");
        // listFiles is only called when the folder exists; otherwise an empty array keeps the loop
        // from running over null.
        for (File old : folder.exists() ? folder.listFiles() : new File[0]) {
            old.delete();
        }
        checkup.findViewById(R.id.downloadTxtVw).performClick();
        waitFor("the attachment", () -> "File Downloaded Successfully".equals(alert()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The picture opens full size, whose download saves the attachment too.
        checkup.findViewById(R.id.zoomImgVw).performClick();
        ViewImageActivity picture = Robolectric.buildActivity(ViewImageActivity.class, started(checkup)).setup().get();
        waitFor("the full picture", () -> picture.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNotNull(((ImageView) picture.findViewById(R.id.imageVw)).getDrawable());
        picture.findViewById(R.id.downloadImgVw).performClick();
        waitFor("its attachment", () -> "File Downloaded Successfully".equals(alert()));
        File[] saved = folder.listFiles();
        // Two files: one from the notice screen's download and one from the full-size picture's
        // download, both named after the same attachment.
        assertEquals(2, saved.length);
        for (File file : saved) {
            assertTrue(file.getName().startsWith("health_checkup_schedule") && file.length() > 0);
        }

        // An attachment the server no longer has is reported as failed and leaves no file.
        categories.setSelection(2);
        waitFor("the tenders", () -> find(board, "Tender: canteen services") != null);
        openNotice(board, "Tender: canteen services").findViewById(R.id.downloadTxtVw).performClick();
        waitFor("the failed download", () -> "Download failed. Please try again.".equals(alert()));
        // The count is still two, so the failed download left nothing behind in the folder.
        assertEquals(2, folder.listFiles().length);
    }

    /** Taps the notice in the grid and starts the screen the tap asks for. */
    private NoticeActivity openNotice(View board, String title) {
        GridView grid = board.findViewById(R.id.pressGridVw);
        View cell = (View) find(grid, title).getParent();
        // performItemClick needs the adapter position, and the same position is passed again as
        // the item id.
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, position);
        // In Robolectric the grid tap only records the intent, so the NoticeActivity is built from
        // that intent to carry the flow on.
        return Robolectric.buildActivity(NoticeActivity.class, started(main)).setup().get();
    }
}
