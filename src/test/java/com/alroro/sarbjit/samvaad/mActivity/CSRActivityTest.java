package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.mModel.CsrModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CSRActivityTest extends AppTestBase {

    static CsrModel csr(String id, String title, String descr) {
        CsrModel model = new CsrModel();
        model.setID(id);
        model.setStoryTitle(title);
        model.setStoryDescr(descr);
        model.setStoryUrl("");
        model.setLikes("?");
        model.setComments("?");
        model.setPublishStamp("12 Dec 2026");
        return model;
    }

    @Test
    public void showsTheStoryAndSavesItAsPdf() throws Exception {
        CsrModel model = csr("1403", "Skill training for local youth", "<p>Two hundred young people (electricians)</p>");
        CSRActivity activity = Robolectric.buildActivity(CSRActivity.class, new Intent(app, CSRActivity.class).putExtra("data", model)).setup().get();
        assertEquals("Skill training for local youth", activity.csr_heading_txtVw.getText().toString());
        waitFor("the picture", () -> activity.progressBar.getVisibility() == View.GONE);

        activity.downloadImgVw.performClick();
        assertEquals("PDF Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertTrue(files.length == 1 && files[0].getName().matches("PDF_\\d+\\.pdf"));
        String pdf = new String(Files.readAllBytes(files[0].toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.endsWith("%%EOF\n") && pdf.contains("/Subtype /Image") && pdf.contains("/Im1 Do"));
        assertTrue(pdf.contains("(Skill training for local youth) Tj") && pdf.contains("(Two hundred young people \\(electricians\\)) Tj"));
    }
}
