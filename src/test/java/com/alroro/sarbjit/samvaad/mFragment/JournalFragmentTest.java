/*
 * Drives the drawer's magazine item inside MainActivity and checks the journal list from start to
 * finish. It checks row texts and the new badge, a tap that starts PdfActivity with the file's
 * address, and the download icon that saves a PDF into the public Downloads folder. It also checks
 * that an issue opens a SubJournalFragment of its parts before back returns to the list. The steps
 * share the inherited main activity and shown fragment, so their order matters: the list rows are
 * read before the issue tap replaces the list.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;

public class JournalFragmentTest extends DrawerScreens {

    /**
     * The common address prefix of the PDFs the journal rows hand on; each assertion appends only
     * the file name.
     */
    private static final String PDFS = "https://portal.example/Assests/WebPage/";

    @Test
    public void journalsOpenAsPdfDownloadAndAnIssueOpensItsParts() {
        main(EMPLOYEE, "Employee");
        assertTrue(open(R.id.nav_magazine) instanceof JournalFragment);
        View list = shown().getView();
        waitFor("the journals", () -> find(list, "West Zone Bulletin") != null);
        List<String> rows = texts(list);
        assertEquals(List.of("1", "House Journal - Current Issue", "Corporate"), rows.subList(0, 3));
        assertTrue(rows.containsAll(List.of("Riverside Newsletter", "Riverside", "West Zone")));
        // The title's parent's parent is taken as the whole row, so the badge and download icon
        // are looked up inside it; a change to the row's nesting breaks these lookups.
        View older = (View) find(list, "West Zone Bulletin").getParent().getParent();
        assertEquals(View.VISIBLE, ((View) find(list, "House Journal - Current Issue").getParent().getParent())
                .findViewById(R.id.newImgVw).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.newImgVw).getVisibility());

        click(list, "Riverside Newsletter");
        Intent pdf = started(main);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(PDFS + "riverside_newsletter.pdf", pdf.getStringExtra("pdf_url"));

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "west_zone_bulletin.pdf");
        // Deleting first means the length check below can only pass if this click's download wrote
        // the file.
        file.delete();
        older.findViewById(R.id.downImgVw).performClick();
        waitFor("the download", () -> "Downloaded west_zone_bulletin.pdf".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file.length() > 0);

        // An issue whose parts name it as their ParentID opens them; back returns to the list.
        click(list, "House Journal - Current Issue");
        assertTrue(shown() instanceof SubJournalFragment);
        assertEquals(List.of("1", "Current Issue: Cover Story", "Corporate", "2", "Current Issue: Township Life", "Corporate"),
                texts(shown().getView()));
        click(shown().getView(), "Current Issue: Township Life");
        assertEquals(PDFS + "house_journal_current_township.pdf", started(main).getStringExtra("pdf_url"));
        main.onBackPressed();
        settle();
        assertTrue(shown() instanceof JournalFragment);
    }
}
