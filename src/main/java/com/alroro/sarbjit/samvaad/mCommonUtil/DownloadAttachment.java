package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a story's attachment from its full URL into the device's Downloads folder, named
 * after the last path segment of the given name, and tells the user when it is done or has
 * failed. (NoticeActivity.DownloadAttachment is a different class that joins a base and a name.)
 */
public class DownloadAttachment extends FileDownload {

    private final String name;

    public DownloadAttachment(Context context, String url, String name) {
        super(context, url);
        this.name = name;
    }

    @Override
    File save() throws IOException {
        String fileName = name == null ? null : Uri.parse(name).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) {
            fileName = "attachment_" + System.currentTimeMillis();
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        saveUrl(url, file);
        return file;
    }
}
