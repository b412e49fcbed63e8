package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.mModel.TopStoriesModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SafetyDetailActivityTest extends AppTestBase {

    @Test
    public void showsTheStoryAndSavesItsDocument() throws Exception {
        TopStoriesModel model = new TopStoriesModel();
        model.setID("1601");
        model.setStoryTitle("Wear your helmet: always");
        model.setStoryDescr("<p>Read the rules.</p>");
        model.setStoryUrl("safety_helmet_guidelines.pdf");
        SafetyDetailActivity activity = Robolectric.buildActivity(SafetyDetailActivity.class,
                new Intent(app, SafetyDetailActivity.class).putExtra("safetyModel", model)).setup().get();
        String screen = texts(activity.getWindow().getDecorView()).toString();
        assertTrue(screen.contains("Wear your helmet: always") && screen.contains("Read the rules."));
        waitFor("the picture", () -> activity.progressBar.getVisibility() == View.GONE);

        activity.download_txtVw.performClick();
        waitFor("the download", () -> "File Downloaded Successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        File[] files = new File(Environment.getExternalStorageDirectory(), "NoticeFiles/PDF").listFiles();
        assertTrue(files.length == 1 && files[0].getName().startsWith("safety_helmet_guidelines"));
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "ISO-8859-1").contains("(Wear your helmet: always)"));
    }
}
