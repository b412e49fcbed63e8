package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewImageActivityTest extends AppTestBase {

    private ViewImageActivity open(Intent intent) {
        ViewImageActivity activity = Robolectric.buildActivity(ViewImageActivity.class, intent.setClass(app, ViewImageActivity.class)).setup().get();
        waitFor("the picture", () -> activity.progressBar.getVisibility() == View.GONE);
        assertNotNull(activity.imageVw.getDrawable());
        activity.downloadImgVw.performClick();
        return activity;
    }

    @Test
    public void sliderPictureShowsAndIsSaved() {
        open(new Intent().putExtra("storyId", "1002").putExtra("current_pos", 2));
        waitFor("the saved picture", () -> "Image saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        assertTrue(saved.length == 1 && saved[0].matches("IMG_2_\\d+\\.jpg"));
    }

    @Test
    public void webPageFileShowsAndIsSaved() {
        open(new Intent().putExtra("imgUrl", "health_checkup_schedule.png"));
        waitFor("the download", () -> "File Downloaded Successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "NoticeFiles/Images").listFiles();
        assertTrue(saved[0].getName().startsWith("health_checkup_schedule") && saved[0].length() > 0);
    }
}
