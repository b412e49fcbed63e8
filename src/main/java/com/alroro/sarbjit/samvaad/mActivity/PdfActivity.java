/*
 * Shows a PDF whose URL arrives in the "pdf_url" extra, by loading it through the Google Drive
 * viewer inside a WebView. A custom WebViewClient keeps link navigation inside the view and shows
 * one loading dialog from the first resource load until the page finishes. The download icon hands
 * the same URL to DownloadPdf, and it is hidden when the intent carries a "download" extra. The
 * lifecycle overrides pause, resume and destroy the WebView along with the activity.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.DownloadPdf;

public class PdfActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    ImageView back_imgVw, downloadImgVw;
    TextView header_txtVw;
    WebView pdfWevVw;
    String Url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        back_imgVw = findViewById(R.id.back_imgVw);
        header_txtVw = findViewById(R.id.header_txtVw);
        pdfWevVw = findViewById(R.id.pdfWevVw);
        downloadImgVw = findViewById(R.id.downloadImgVw);

        header_txtVw.setText("PDF Viewer/पीडीएफ व्यूअर");
        Url = getIntent().getStringExtra("pdf_url");
        downloadImgVw.setVisibility(View.VISIBLE);


        pdfWevVw.getSettings().setJavaScriptEnabled(true);
        pdfWevVw.getSettings().setUseWideViewPort(true);
        pdfWevVw.setPadding(0, 0, 0, 0);
        // The value is a percentage; see getScale.
        pdfWevVw.setInitialScale(getScale());


        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdfActivity.this.finish();
            }
        });

        startWebView(Url);

        // Only the presence of the extra matters; its value is never read.
        if (getIntent().hasExtra("download")) {
            downloadImgVw.setVisibility(View.GONE);
        }

        downloadImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadPdf(Url, PdfActivity.this).execute();
            }
        });
    }

    private int getScale() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Dividing as doubles keeps the fraction; in portrait, integer division of width by height
        // would give 0.
        Double val = new Double(width) / new Double(height);
        val = val * 100d;
        // Truncates. For example, 1080 / 1920 = 0.5625, which becomes 56.25 and then 56.
        return val.intValue();
    }


    private void startWebView(String url) {

        //Create new webview Client to show progress dialog
        //When opening a url or click on link

        pdfWevVw.setWebViewClient(new WebViewClient() {
            // Each new link clears this flag, so the loader can show again for the next page, and
            // onPageFinished sets it to stop further shows.
            boolean pageFinished;

            //Keep links inside this webview instead of opening a browser
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                pageFinished = false;
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than opening another app.
                view.loadUrl(url);
                return true;
            }

            //Show loader on url load, until the page has finished
            public void onLoadResource(WebView view, String url) {
                try {
                    // The dialog is created lazily and reused across resource loads;
                    // onPageFinished nulls it after dismissing, so the next page gets a fresh one.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(PdfActivity.this);
                        progressDialog.setMessage("Loading...");
                    }
                    if (progressDialog != null) {
                        // onLoadResource fires once per resource, so the dialog is shown only when
                        // it is not already visible and the page has not finished.
                        if (!progressDialog.isShowing() && !pageFinished) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Javascript enabled on webview
        pdfWevVw.getSettings().setJavaScriptEnabled(true);

        // Other webview options
        pdfWevVw.getSettings().setSupportZoom(true);
        pdfWevVw.getSettings().setBuiltInZoomControls(true);
        pdfWevVw.getSettings().setDisplayZoomControls(true);
        pdfWevVw.setPadding(0, 0, 0, 0);
        pdfWevVw.setInitialScale(getScale());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat and later render the WebView on a hardware layer; older versions use a
            // software layer.
            pdfWevVw.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            pdfWevVw.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //Load url in webview
        pdfWevVw.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url));
    }

    @Override
    public void finish() {
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }


    @Override
    protected void onPause() {
        pdfWevVw.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
        // call resumeTimers.
        pdfWevVw.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pdfWevVw.resumeTimers();
        pdfWevVw.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, and the field is nulled so the destroyed view is not
        // used again.
        pdfWevVw.destroy();
        pdfWevVw = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // Dismissing any visible loader first keeps it from outliving the window when the
            // activity finishes.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
