package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/**
 * Downloads a story's attachment from its full URL into the device's Downloads folder, named
 * after the last path segment of the given name, and tells the user when it is done or has
 * failed. (NoticeActivity.DownloadAttachment is a different class that joins a base and a name.)
 */
public class DownloadAttachment extends AsyncTask<Void, Void, File> {

    private final Context context;
    private final String url;
    private final String name;
    private ProgressDialog progressDialog;

    public DownloadAttachment(Context context, String url, String name) {
        this.context = context;
        this.url = url;
        this.name = name;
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
            String fileName = name == null ? null : Uri.parse(name).getLastPathSegment();
            if (fileName == null || fileName.isEmpty()) {
                fileName = "attachment_" + System.currentTimeMillis();
            }
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            file = new File(directory, fileName);
            DownloadPdf.saveUrl(url, file);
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
}
