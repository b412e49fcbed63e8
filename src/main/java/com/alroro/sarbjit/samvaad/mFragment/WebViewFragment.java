package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.R;

/**
 * Shows the page named by the "video_url" argument in a WebView with JavaScript on, reusing
 * VideoUrlActivity's layout.
 */
public class WebViewFragment extends Fragment {

    WebView playVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_webview, container, false);
        playVideo = view.findViewById(R.id.playVideo);

        // Links open in this WebView rather than in another app.
        playVideo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        playVideo.getSettings().setJavaScriptEnabled(true);
        playVideo.loadUrl(getArguments().getString("video_url"));
        return view;
    }
}
