package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the three downloads share: a progress dialog while the file is fetched (when started from
 * an activity), the fetch itself in the background, and a toast when it is saved or has failed.
 */
abstract class FileDownload extends AsyncTask<Void, Void, File> {

    private static final int BUFFER_SIZE = 8 * 1024;

    final Context context;
    final String url;
    private ProgressDialog progressDialog;

    FileDownload(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** Fetches the URL into its file and returns that file. */
    abstract File save() throws IOException;

    /** The toast for a saved file. */
    String savedMessage(File file) {
        return "Downloaded " + file.getName();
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
        try {
            return save();
        } catch (IOException e) {
            e.printStackTrace();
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
            DialogUtil.showToast(savedMessage(file), context, true);
        } else {
            DialogUtil.showToast("Download failed. Please try again.", context, true);
        }
    }

    /**
     * Writes what the URL answers into the file, making its folder when needed. An answer other
     * than 2xx is an IOException, and a failed download leaves no file.
     */
    static void saveUrl(String fileUrl, File file) throws IOException {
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
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
    }
}
