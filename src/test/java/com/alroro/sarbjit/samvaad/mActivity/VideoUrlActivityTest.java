package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;

import com.alroro.sarbjit.samvaad.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoUrlActivityTest extends AppTestBase {

    @Test
    public void loadsTheVideoInTheWebView() {
        String url = "https://portal.example/Handler/getVDOBIN.ashx?q=Story%7C1009";
        VideoUrlActivity activity = Robolectric.buildActivity(VideoUrlActivity.class, new Intent(app, VideoUrlActivity.class).putExtra("video_url", url)).setup().get();
        assertEquals(url, shadowOf(activity.playVideo).getLastLoadedUrl());
        assertTrue(activity.playVideo.getSettings().getJavaScriptEnabled());
    }
}
