package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;

import com.alroro.sarbjit.samvaad.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PdfActivityTest extends AppTestBase {

    @Test
    public void showsThePdfThroughTheViewerAndSavesIt() throws Exception {
        String url = "https://portal.example/Assests/Docs/annual_report_summary.pdf";
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, new Intent(app, PdfActivity.class).putExtra("pdf_url", url)).setup().get();
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url, shadowOf(activity.pdfWevVw).getLastLoadedUrl());

        activity.downloadImgVw.performClick();
        assertTrue(TopStoriesActivityTest.downloaded("annual_report_summary.pdf").contains("(Annual report summary now available)"));
    }
}
