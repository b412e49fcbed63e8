package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TopStoriesActivityTest extends AppTestBase {

    /** Opens the story as StoryAdaptar does, as the only page. */
    private TopStoriesActivity open(String id, int type, String title, String descr, String url) {
        StoryTypeModel model = new StoryTypeModel();
        model.setID(id);
        model.setType(type);
        model.setStoryTitle(title);
        model.setStoryDescr(descr);
        model.setStoryUrl(url);
        model.setLikes("?");
        model.setComments("?");
        model.setTotalPhoto("3");
        Intent intent = new Intent(app, TopStoriesActivity.class).putExtra("data", new ArrayList<>(Collections.singletonList(model)))
                .putExtra("position", 0).putExtra("title", "topStory");
        return Robolectric.buildActivity(TopStoriesActivity.class, intent).setup().get();
    }

    /** Waits for the download's toast and returns the file's text. */
    static String downloaded(String name) throws Exception {
        waitFor("the download", () -> ("Downloaded " + name).equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    @Test
    public void pageShowsItsCountsAndSavesThePdf() throws Exception {
        TopStoriesActivity activity = open("1006", 0, "Blood donation camp collects 400 units", "<p>The camp</p>", "");
        assertTrue(texts(activity.findViewById(R.id.flip_view)).contains("Blood donation camp collects 400 units"));
        TextView comments = activity.findViewById(R.id.comment_count_txtVw);
        waitFor("the counts", () -> comments.getText().toString().equals("2 Comments"));
        activity.findViewById(R.id.comment_layout).performClick();
        assertEquals("1006", started(activity).getStringExtra("comments"));
        activity.findViewById(R.id.like_layout).performClick();
        assertEquals("1006", started(activity).getStringExtra("likes"));

        activity.findViewById(R.id.downloadImgVw).performClick();
        String pdf = downloaded("getpdf_id_1006.pdf");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Blood donation camp collects 400 units)"));
    }

    @Test
    public void sliderPageZoomsAndSavesThePictureOnShow() {
        TopStoriesActivity activity = open("1002", 4, "Foundation Day", "<p>Employees</p>", "");
        activity.findViewById(R.id.rightImgVw).performClick();
        activity.findViewById(R.id.zoomImgVw).performClick();
        Intent zoom = started(activity);
        assertEquals("1002", zoom.getStringExtra("storyId"));
        assertEquals(1, zoom.getIntExtra("current_pos", -1));

        activity.findViewById(R.id.downImgVw).performClick();
        waitFor("the picture", () -> "Image saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list()[0].matches("IMG_1_\\d+\\.jpg"));
    }

    @Test
    public void pdfPageWithoutTextOpensTheViewerAndSavesItsAttachment() throws Exception {
        String url = "https://portal.example/Assests/Docs/stage3_schedule.pdf";
        TopStoriesActivity activity = open("1804", 3, "Project schedule for stage III", "", url);
        activity.findViewById(R.id.top_stories_imgVw).performClick();
        Intent viewer = started(activity);
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(url, viewer.getStringExtra("pdf_url"));

        activity.findViewById(R.id.downloadImgVw).performClick();
        assertTrue(downloaded("stage3_schedule.pdf").contains("(Project schedule for stage III)"));
    }
}
