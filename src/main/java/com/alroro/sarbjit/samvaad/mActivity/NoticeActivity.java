/*
 * Shows one notice passed in as a serialized NoticeModel: its title, timestamp, HTML body and an
 * optional attachment named by a relative link. When the link names a .png, .jpg or .jpeg file, a
 * preview is loaded with Picasso from a fixed base path, and the zoom icon opens
 * ViewImageActivity. clickEvent sends PDF links to PdfActivity with the full URL. Any other
 * attachment goes to DownloadAttachment, which gets a target file from createImageFile on the UI
 * thread, copies the bytes with downloadFile on a background thread, then reports the result in a
 * dialog.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.NoticeModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoticeActivity extends AppCompatActivity {

    TextView header_txtVw, title_txtVw, date_txtVw, desc_txtVw;
    ImageView back_imgVw, notice_imgVw, zoomImgVw;
    TextView downloadTxtVw;
    NoticeModel noticeModel;
    LinearLayout download_layout;
    ProgressBar progressBar;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        header_txtVw = findViewById(R.id.header_txtVw);
        title_txtVw = findViewById(R.id.title_txtVw);
        date_txtVw = findViewById(R.id.date_txtVw);
        desc_txtVw = findViewById(R.id.desc_txtVw);
        download_layout = findViewById(R.id.download_layout);
        downloadTxtVw = findViewById(R.id.downloadTxtVw);
        back_imgVw = findViewById(R.id.back_imgVw);
        notice_imgVw = findViewById(R.id.notice_imgVw);
        progressBar = findViewById(R.id.progressBar);
        frameLayout = findViewById(R.id.frameLayout);
        zoomImgVw = findViewById(R.id.zoomImgVw);

        header_txtVw.setText(getString(R.string.notice));

        // The rest of onCreate reads this model and its link and content strings without null
        // checks, so callers must put a NoticeModel under "notice" with those strings set (empty
        // rather than null when absent).
        noticeModel = (NoticeModel) getIntent().getSerializableExtra("notice");

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeActivity.this.finish();
            }
        });
        // An empty link means there is no attachment: the preview frame and the download text are
        // hidden. Any non-empty link shows the download row, whether or not it also gets a
        // preview.
        if (!noticeModel.getLinkUrl().equalsIgnoreCase("")) {
            downloadTxtVw.setVisibility(View.VISIBLE);
            String link = noticeModel.getLinkUrl().toLowerCase();
            // This is a substring test on the lower-cased link, so "Notice.JPG" and "a.jpeg" both
            // get a preview, while "circular.pdf" skips the preview but keeps the download row.
            if (link.contains(".png") || link.contains(".jpg") || link.contains(".jpeg")) {
                frameLayout.setVisibility(View.VISIBLE);
                notice_imgVw.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // The stored link is relative and is appended to the base path. Both callbacks
                // hide the spinner, so it stops even when the image fails to load.
                Picasso.get().load("https://portal.example/Assests/WebPage/" + noticeModel.getLinkUrl()).into(notice_imgVw, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                notice_imgVw.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
            }
            download_layout.setVisibility(View.VISIBLE);
        } else {
            notice_imgVw.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
            downloadTxtVw.setVisibility(View.GONE);
        }

        if (!noticeModel.getPageContent().equalsIgnoreCase("")) {
            desc_txtVw.setVisibility(View.VISIBLE);

            // The page content is HTML; LinkMovementMethod makes its anchors clickable instead of
            // rendering them as plain text.
            desc_txtVw.setText(Html.fromHtml(noticeModel.getPageContent()));
            desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            desc_txtVw.setVisibility(View.GONE);
        }

        title_txtVw.setText(noticeModel.getPageTitle());
        title_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        date_txtVw.setText(noticeModel.getPageStamp());


        zoomImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the raw relative link, not the base-prefixed URL used for the
                // preview above.
                startActivity(new Intent(NoticeActivity.this, ViewImageActivity.class).putExtra("imgUrl", noticeModel.getLinkUrl()));
            }
        });
    }

    public void clickEvent(View view) {
        // Matches only all-lower-case ".pdf" or all-upper-case ".PDF"; a link such as "x.Pdf"
        // takes the download branch instead.
        if (noticeModel.getLinkUrl().contains(".pdf") || noticeModel.getLinkUrl().contains(".PDF")) {
            startActivity(new Intent(NoticeActivity.this, PdfActivity.class).putExtra("pdf_url", "https://portal.example/Assests/WebPage/" + noticeModel.getLinkUrl()));
        } else {
            // Base path and relative name are passed separately because the name alone also
            // decides the local file name and folder in createImageFile.
            new DownloadAttachment(NoticeActivity.this, "https://portal.example/Assests/WebPage/", noticeModel.getLinkUrl()).execute();
        }
    }

    /** Returns whether the whole file arrived; a failed download leaves no file behind. */
    public static boolean downloadFile(String fileUrl, File file) {
        try {

            URL url = new URL(fileUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            // HttpURLConnection throws an IOException from getInputStream for HTTP error statuses,
            // so a 404 also ends in the catch below instead of writing an error page to the file.
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {

                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                // read returns -1 at end of stream, and only the bytes actually read are written.
                // For example, a 2.5 MiB file takes three passes: 1 MiB, 1 MiB, then 0.5 MiB.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            } finally {
                // Runs whether the copy finished or threw, so the connection is released before
                // the catch deletes the partial file.
                urlConnection.disconnect();
            }
            return true;

        } catch (final IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    /**
     * 1024 * 1024 = 1,048,576 bytes; it sets only the copy buffer size, not a limit on file size.
     */
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * onPreExecute runs on the UI thread and shows a dialog the user cannot cancel. doInBackground
     * does the network copy off the UI thread. onPostExecute dismisses the dialog and shows the
     * outcome, so the dialog stays up for the whole download.
     */
    public static class DownloadAttachment extends AsyncTask<Void, Void, Boolean> {


        String Url, filname;
        Context context;
        ProgressDialog progressDialog;

        DownloadAttachment(Context context, String Url, String fileName) {
            this.Url = Url;
            this.filname = fileName;
            this.context = context;
        }

        /**
         * Filled in onPreExecute; it stays null when createImageFile fails.
         */
        File file = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            try {
                // An IOException here is only logged; the null file makes doInBackground return
                // false, so the user sees the failure message.
                file = createImageFile(filname);
            } catch (IOException e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Without a file to write to (storage unavailable) there is nothing to download into.
            return file != null && downloadFile(Url + this.filname, file);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            progressDialog.dismiss();

            super.onPostExecute(downloaded);
            // A null title is passed, and the message text depends only on the boolean returned by
            // doInBackground.
            DialogUtil.showDialogOK(null, downloaded ? "File Downloaded Successfully" : "Download failed. Please try again.", context);
        }
    }

    public static File createImageFile(String filename) throws IOException {
        // PDFs and other files go to separate subfolders
        File storageDir = new File(Environment.getExternalStorageDirectory().toString(), "/NoticeFiles");
        // mkdirs creates NoticeFiles and any missing parents. Its result is ignored, so an
        // existing folder is not an error.
        storageDir.mkdirs();
        File folder = null;
        if (filename.toLowerCase().contains(".pdf")) {
            folder = new File(storageDir, "PDF");
        } else {
            folder = new File(storageDir, "Images");
        }
        folder.mkdir();
        // Only the last path segment is used, split on dots; the first piece becomes the prefix
        // and the second the suffix. For example, "docs/Circular-12.pdf" gives prefix
        // "Circular-12" and suffix ".pdf". createTempFile needs a prefix of at least three
        // characters.
        String[] spltStr = new File(filename).getName().split("\\.");
        // createTempFile inserts a random number between prefix and suffix, so downloading the
        // same notice twice creates two files rather than overwriting one.
        return File.createTempFile(
                spltStr[0],  /* prefix */
                "." + spltStr[1],         /* suffix */
                folder      /* directory */
        );
    }
}
