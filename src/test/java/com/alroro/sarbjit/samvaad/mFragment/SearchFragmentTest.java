/*
 * Exercises the drawer's search. searchFor types a word into the SearchView in the navigation
 * menu, submits it and returns the SearchFragment's view. A story result opens SearchActivity with
 * its title, text, comment count and a PDF download, while a page result opens
 * SearchEventActivity. The fragment's own field refuses an empty keyword and shows its no-result
 * text when nothing matches. It hides that text again when a later search finds something. Each
 * screen reached through a tap is built here from the intent the tap started, since the tap itself
 * opens nothing under Robolectric.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.SearchActivity;
import com.alroro.sarbjit.samvaad.mActivity.SearchEventActivity;
import com.alroro.sarbjit.samvaad.mActivity.TopStoriesActivityTest;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;

public class SearchFragmentTest extends DrawerScreens {

    /** Submits the word in the drawer's search box; returns the results screen. */
    private View searchFor(String word) {
        ((SearchView) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.search).getActionView())
                .setQuery(word, true);
        // setQuery with submit set to true runs the query listener; settle runs before the check
        // so the switch to SearchFragment has happened.
        settle();
        assertTrue(shown() instanceof SearchFragment);
        return shown().getView();
    }

    @Test
    public void theDrawerSearchFindsAStoryAndAPageThatOpen() throws Exception {
        main(EMPLOYEE, "Employee");
        View results = searchFor("capacity");
        waitFor("the results", () -> find(results, "Solar energy at a glance") != null);
        assertTrue(texts(results).containsAll(List.of("The road to net zero", "Solar park: 100 MW added")));

        click(results, "Solar park: 100 MW added");
        SearchActivity story = Robolectric.buildActivity(SearchActivity.class, started(main)).setup().get();
        assertEquals("Search Story", ((TextView) story.findViewById(R.id.header_txtVw)).getText().toString());
        // Waiting on the comment count gives the story's data time to arrive before its title and
        // text are read.
        waitFor("the story", () -> "2 Comments".equals(((TextView) story.findViewById(R.id.comment_count_txtVw)).getText().toString()));
        assertEquals("Solar park: 100 MW added", ((TextView) story.findViewById(R.id.title_txtVw)).getText().toString());
        assertTrue(((TextView) story.findViewById(R.id.desc_txtVw)).getText().toString().startsWith("100 MW of solar capacity"));
        waitFor("the picture", () -> story.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        story.findViewById(R.id.download_layout).performClick();
        // The saved PDF is read back through TopStoriesActivityTest.downloaded and must contain
        // the story's title in parentheses.
        assertTrue(TopStoriesActivityTest.downloaded("getpdf_id_1803.pdf").contains("(Solar park: 100 MW added)"));

        click(results, "Solar energy at a glance");
        SearchEventActivity page = Robolectric.buildActivity(SearchEventActivity.class, started(main)).setup().get();
        TextView title = page.findViewById(R.id.title_txtVw);
        waitFor("the page", () -> title.getText().toString().equals("Solar energy at a glance"));
        assertEquals("Our solar parks, their capacity and where they are.",
                ((TextView) page.findViewById(R.id.desc_txtVw)).getText().toString().trim());
        // Only a non-empty date is required, so the assertion does not depend on the date's
        // format.
        assertFalse(((TextView) page.findViewById(R.id.date_txtVw)).getText().toString().isEmpty());
        waitFor("the page's picture", () -> ((ImageView) page.findViewById(R.id.notice_imgVw)).getDrawable() != null);
    }

    @Test
    public void itsOwnFieldAsksForAKeywordAndSaysWhenNothingIsFound() {
        main(EMPLOYEE, "Employee");
        View results = searchFor("xylophonez");
        TextView none = results.findViewById(R.id.textVw);
        waitFor("the no-result text", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("No Result Found", none.getText().toString());

        EditText field = results.findViewById(R.id.search_edtVw);
        // With the field empty, the search button must set an error on the field instead of
        // searching.
        field.setText("");
        results.findViewById(R.id.search_txtVw).performClick();
        assertEquals("Please enter keyword to search", String.valueOf(field.getError()));

        field.setText("glance");
        results.findViewById(R.id.search_txtVw).performClick();
        waitFor("the page found", () -> find(results, "Solar energy at a glance") != null);
        // A search that finds something hides the no-result text left by the earlier one.
        assertEquals(View.GONE, none.getVisibility());
    }
}
