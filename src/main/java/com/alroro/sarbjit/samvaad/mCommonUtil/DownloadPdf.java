package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a PDF into the device's Downloads folder, telling the user when it is done or has
 * failed. The file is named after the URL's last path segment (and its query, so
 * NoticeBoard/getpdf?id=12 and ?id=13 do not overwrite each other), with ".pdf" added when
 * missing.
 */
public class DownloadPdf extends FileDownload {

    public DownloadPdf(String url, Context context) {
        super(context, url);
    }

    @Override
    File save() throws IOException {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(directory, fileName(url));
        saveUrl(url, file);
        return file;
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
}
