package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Saves the picture at a URL (a group comment's file opened in ViewImageActivity, or a story
 * picture from the image handler through CommonMethods.downloadimage) into the device's Pictures
 * folder as IMG_<index>_<time>.jpg, and tells the user when it is saved or has failed.
 */
public class Downloadimage extends FileDownload {

    private final String index;

    public Downloadimage(Context context, String url, String index) {
        super(context, url);
        this.index = index;
    }

    @Override
    File save() throws IOException {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(directory, "IMG_" + index + "_" + System.currentTimeMillis() + ".jpg");
        saveUrl(url, file);
        return file;
    }

    @Override
    String savedMessage(File file) {
        return "Image saved Successfully";
    }
}
