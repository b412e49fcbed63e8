package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.mModel.SearchModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class LikeActivityTest extends AppTestBase {

    @Test
    public void likersListTheUserAfterALike() {
        signedIn("100010", "Farhan Ali", "Employee");
        SearchModel model = new SearchModel();
        model.setID("1007");
        SearchActivity story = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("data", model)).setup().get();
        TextView likes = story.like_count_txtVw;
        waitFor("the story", () -> story.title_txtVw.length() > 0);
        int before = Integer.parseInt(likes.getText().toString().split(" ")[0]);
        story.likeImgVw.performClick();
        waitFor("the like", () -> likes.getText().toString().equals((before + 1) + " Likes")
                || "Already liked".equals(ShadowToast.getTextOfLatestToast()));

        likes.performClick();
        LikeActivity activity = Robolectric.buildActivity(LikeActivity.class, started(story)).setup().get();
        waitFor("the likers", () -> texts(activity.likeRecyclerVw).contains("Farhan Ali"));
        assertEquals(View.GONE, activity.textVw.getVisibility());
    }

    @Test
    public void nobodyLikedShowsTheEmptyText() {
        LikeActivity activity = Robolectric.buildActivity(LikeActivity.class, new Intent(app, LikeActivity.class).putExtra("likes", "1311")).setup().get();
        waitFor("the answer", () -> activity.textVw.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.likeRecyclerVw.getVisibility());
    }
}
