/*
 * Plays a video URL from the "video_url" extra in a WebView with JavaScript enabled. Links stay
 * inside that WebView. Full-screen playback works by swapping the whole window content:
 * onShowCustomView hides the page layout and sets a black container holding the video view.
 * onHideCustomView removes it and restores the saved layout. Back destroys the WebView and
 * finishes.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;

public class VideoUrlActivity extends  AppCompatActivity {

    WebView playVideo;
    String Url;
    FrameLayout mCustomViewContainer;
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    MyWebChromeClient mWebChromeClient = null;
    View mCustomView;
    LinearLayout mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        playVideo =findViewById(R.id.playVideo);

        Url = getIntent().getStringExtra("video_url");


          playVideo.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url) {

                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });
          mWebChromeClient = new MyWebChromeClient();
          playVideo.setWebChromeClient(mWebChromeClient);
          WebSettings webSettings = playVideo.getSettings();
        webSettings.setJavaScriptEnabled(true);

        playVideo.loadUrl(Url);

    }


    @Override
    public void onBackPressed()
    {

        // super is not called, so a back press while in full screen also ends the activity rather
        // than leaving full screen first.
        playVideo.destroy();
        finish();
    }




    public class MyWebChromeClient extends WebChromeClient {

        /**
         * The same match-parent parameters size both the black container and the video view inside
         * it.
         */
        FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            // While one full-screen view is active, a new request is told at once that it was
            // hidden and is otherwise ignored.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;}
            // The layout root with id activity_main must be a LinearLayout or this assignment throws.
            mContentView = findViewById(R.id.activity_main);
            mContentView.setVisibility(View.GONE);
            mCustomViewContainer = new FrameLayout(VideoUrlActivity.this);
            mCustomViewContainer.setLayoutParams(LayoutParameters);
            mCustomViewContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(LayoutParameters);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
            // The page layout kept in mContentView is what onHideCustomView puts back as the
            // content.
            setContentView(mCustomViewContainer);}

        @Override
        public void onHideCustomView() {
            if (mCustomView == null){
                return;}else
            {

            mCustomView.setVisibility(View.GONE);

            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            mCustomViewContainer.setVisibility(View.GONE);
            // The callback tells the WebView that full screen has ended before the page layout is
            // restored.
            mCustomViewCallback.onCustomViewHidden();
            mContentView.setVisibility(View.VISIBLE);
            setContentView(mContentView);}}

    }}
