package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EmployeeActivityTest extends AppTestBase {

    @Test
    public void showsTheStoryWithFreshCountsAndTakesOneLikePerUser() {
        signedIn("100007", "Kavita Rao", "Employee");
        EmployeeActivity activity = Robolectric.buildActivity(EmployeeActivity.class, new Intent(app, EmployeeActivity.class)
                .putExtra("data", CSRActivityTest.csr("1510", "Young engineer of the year", "<p>Recognition</p>"))).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).toString().contains("Young engineer of the year, 12 Dec 2026, Recognition"));
        TextView likes = activity.like_count_txtVw;
        waitFor("the counts", () -> !likes.getText().toString().startsWith("?"));
        int before = Integer.parseInt(likes.getText().toString().split(" ")[0]);

        activity.likeImgVw.performClick();
        // A run against a backend that already has this like gets the second answer at once.
        waitFor("the like", () -> likes.getText().toString().equals((before + 1) + " Likes")
                || "Already liked".equals(ShadowToast.getTextOfLatestToast()));
        String liked = likes.getText().toString();
        ShadowToast.reset();
        activity.likeImgVw.performClick();
        waitFor("the second like", () -> "Already liked".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(liked, likes.getText().toString());
    }
}
