package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Saves the picture at a URL (a group comment's file opened in ViewImageActivity, or a story
 * picture from the image handler through CommonMethods.downloadimage) into the device's Pictures
 * folder as IMG_<index>_<time>, and tells the user when it is saved or has failed. The extension
 * is the URL's when it names a picture, else the one of the answer's Content-Type (".jpg" when
 * neither says).
 */
public class Downloadimage extends FileDownload {

    private static final List<String> PICTURE_EXTENSIONS =
            Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp");

    private final String index;

    public Downloadimage(Context context, String url, String index) {
        super(context, url);
        this.index = index;
    }

    @Override
    File save() throws IOException {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String baseName = "IMG_" + index + "_" + System.currentTimeMillis();
        String urlExtension = urlExtension(url);
        File file = new File(directory, baseName + (urlExtension != null ? urlExtension : ""));
        String contentType = saveUrl(url, file);
        if (urlExtension == null) {
            File named = new File(directory, baseName + typeExtension(contentType));
            if (!file.renameTo(named)) {
                file.delete();
                throw new IOException("Cannot rename " + file + " to " + named);
            }
            file = named;
        }
        return file;
    }

    @Override
    String savedMessage(File file) {
        return "Image saved Successfully";
    }

    /**
     * The picture extension (with its dot) of the URL's last path segment, or null when the
     * segment names no picture (e.g. Handler/getIMGBIN.ashx).
     */
    private static String urlExtension(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                String extension = name.substring(dot).toLowerCase(Locale.ROOT);
                if (PICTURE_EXTENSIONS.contains(extension)) {
                    return extension;
                }
            }
        }
        return null;
    }

    /**
     * The extension for an image Content-Type such as "image/png", ".jpg" for any other.
     */
    private static String typeExtension(String contentType) {
        if (contentType != null) {
            String type = contentType.toLowerCase(Locale.ROOT);
            if (type.startsWith("image/png")) {
                return ".png";
            } else if (type.startsWith("image/gif")) {
                return ".gif";
            } else if (type.startsWith("image/webp")) {
                return ".webp";
            } else if (type.startsWith("image/bmp")) {
                return ".bmp";
            }
        }
        return ".jpg";
    }
}
