package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;

import com.alroro.sarbjit.samvaad.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlayVideoActivityTest extends AppTestBase {

    @Test
    public void playsTheVideo() {
        String url = "https://portal.example/Handler/getVDOBIN.ashx?q=Story%7C1405";
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, new Intent(app, PlayVideoActivity.class).putExtra("video_url", url)).setup().get();
        ShadowVideoView video = shadowOf(activity.vidView);
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
