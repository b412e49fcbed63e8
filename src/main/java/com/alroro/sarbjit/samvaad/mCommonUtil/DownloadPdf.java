package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF into the device's Downloads folder, with a progress dialog while it runs (when
 * started from an activity) and a toast when it is done or has failed. The file is named after
 * the URL's last path segment (and its query, so NoticeBoard/getpdf?id=12 and ?id=13 do not
 * overwrite each other), with ".pdf" added when missing.
 */
public class DownloadPdf extends AsyncTask<Void, Void, File> {

    private static final int BUFFER_SIZE = 8 * 1024;

    private final String url;
    private final Context context;
    private ProgressDialog progressDialog;

    public DownloadPdf(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected File doInBackground(Void... voids) {
        File file = null;
        try {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            file = new File(directory, fileName(url));
            saveUrl(url, file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (progressDialog != null && progressDialog.isShowing() && !((Activity) context).isDestroyed()) {
            progressDialog.dismiss();
        }
        if (file != null) {
            DialogUtil.showToast("Downloaded " + file.getName(), context, true);
        } else {
            DialogUtil.showToast("Download failed. Please try again.", context, true);
        }
    }

    /**
     * The file name for a PDF URL: last path segment, then the query with its separators made
     * into "_", then ".pdf" unless it already ends so.
     */
    private static String fileName(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "download";
        }
        String query = uri.getQuery();
        if (query != null && !query.isEmpty()) {
            name = name + "_" + query.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        if (!name.toLowerCase().endsWith(".pdf")) {
            name = name + ".pdf";
        }
        return name;
    }

    /**
     * Writes what the URL answers into the file, making its folder when needed, and returns the
     * answer's Content-Type (may be null). An answer other than 2xx is an IOException, so no error
     * page is saved as the file.
     */
    static String saveUrl(String fileUrl, File file) throws IOException {
        File directory = file.getParentFile();
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl.replace(" ", "%20")).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + fileUrl);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return connection.getContentType();
        } finally {
            connection.disconnect();
        }
    }
}
