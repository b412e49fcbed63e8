package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.mModel.SearchModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTestBase {

    /** Opens the story as SearchAdaptar does, or as a story notification does. */
    private SearchActivity open(String id, boolean notification) {
        SearchModel model = new SearchModel();
        model.setID(id);
        model.setType("SRows");
        Intent intent = new Intent(app, SearchActivity.class).putExtra("data", model);
        return Robolectric.buildActivity(SearchActivity.class, notification ? intent.putExtra("type", "story") : intent).setup().get();
    }

    @Test
    public void showsTheStoryAndSavesItsPdf() throws Exception {
        SearchActivity activity = open("1008", false);
        assertEquals("Search Story", activity.header_txtVw.getText().toString());
        waitFor("the story", () -> "1 Comments".equals(activity.comment_count_txtVw.getText().toString()));
        assertEquals("West Zone wins the safety shield", activity.title_txtVw.getText().toString());
        assertTrue(activity.desc_txtVw.getText().toString().startsWith("West Zone received"));
        waitFor("the picture", () -> activity.progressBar.getVisibility() == View.GONE);

        activity.download_layout.performClick();
        assertTrue(TopStoriesActivityTest.downloaded("getpdf_id_1008.pdf").contains("(West Zone wins the safety shield)"));
    }

    @Test
    public void unknownStoryFromANotificationShowsTheBackendsMessage() {
        SearchActivity activity = open("999999", true);
        assertEquals("Notification", activity.header_txtVw.getText().toString());
        waitFor("the backend's message", () -> "Story not found".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("", activity.title_txtVw.getText().toString());
    }
}
