/*
 * Plays the video at the "video_url" extra full screen in a VideoView with standard media
 * controls, starting as soon as the activity is created.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;

public class PlayVideoActivity extends AppCompatActivity {
    VideoView vidView;
    String Url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);
        vidView=findViewById(R.id.myVideo);
        Url=getIntent().getStringExtra("video_url");
        // Uri.parse needs a non-null string, so callers must supply "video_url".
        Uri vidUri= Uri.parse(Url);

        MediaController vidControl = new MediaController(this);
        vidView.setVideoURI(vidUri);
        // Anchoring the controller to the video view places the play and seek controls over the
        // video.
        vidControl.setAnchorView(vidView);
        vidView.setMediaController(vidControl);
        vidView.start();

    }
}
