package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.mActivity.CommentActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.CommentAdaptar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.Deflater;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: the sign-in POST, story and user pictures from the image handler,
 * likes and comments on a story, sharing, saving pictures and writing a story as a PDF.
 */
public class CommonMethods {

    private static final String IMAGE_URL = "https://portal.example/Handler/getIMGBIN.ashx?q=";

    /** A4 at 72 points per inch. */
    private static final int PAGE_WIDTH = 595, PAGE_HEIGHT = 842, PAGE_MARGIN = 36, GAP = 12;

    /**
     * Posts the form body and returns the answer's body text, whatever the HTTP status.
     */
    public static String POST(OkHttpClient client, String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * Offers the text with the link on its last line to any app that takes plain text.
     */
    public static void shareTextUrl(Context context, String subject, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /** The story's first picture ("Story|id|w|h|30"). */
    public static void loadImageStories(String id, ImageView imageView, int width, int height, ProgressBar progressBar) {
        loadPicture("Story", id, width, height, 30, imageView, progressBar);
    }

    /** The story's second picture, shown by the slider ("Story1|id|w|h|30"). */
    public static void loadImageStories1(String id, ImageView imageView, int width, int height, ProgressBar progressBar) {
        loadPicture("Story1", id, width, height, 30, imageView, progressBar);
    }

    /** The story's third picture, shown by the slider ("Story2|id|w|h|30"). */
    public static void loadImageStories2(String id, ImageView imageView, int width, int height, ProgressBar progressBar) {
        loadPicture("Story2", id, width, height, 30, imageView, progressBar);
    }

    /** The story's first picture at full quality, for the zoom screen ("Story|id|w|h|100"). */
    public static void loadQualityImageStories(String id, ImageView imageView, int width, int height, ProgressBar progressBar) {
        loadPicture("Story", id, width, height, 100, imageView, progressBar);
    }

    /** A video story's thumbnail, which is the story's picture. */
    public static void loadThumbnail(ImageView imageView, ProgressBar progressBar, String id, int width, int height) {
        loadPicture("Story", id, width, height, 30, imageView, progressBar);
    }

    /** The user's picture ("User|id|w|h|30"). */
    public static void loadImageUser(String userId, ImageView imageView, int width, int height, ProgressBar progressBar) {
        loadPicture("User", userId, width, height, 30, imageView, progressBar);
    }

    /** A gallery item's picture ("Gallery|id|w|h|30"). */
    public static void loadGalleryImage(String itemId, ImageView imageView, int width, int height, ProgressBar progressBar) {
        loadPicture("Gallery", itemId, width, height, 30, imageView, progressBar);
    }

    /**
     * Loads the picture at the full URL. The bar shows while it loads and is hidden on success
     * only, so a failed load keeps it spinning, as in the drawer header.
     */
    public static void loadQualityImageStorie(String url, ImageView imageView, final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        Picasso.get().load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private static void loadPicture(String kind, String id, int width, int height, int quality, ImageView imageView, ProgressBar progressBar) {
        loadQualityImageStorie(IMAGE_URL + URLEncoder.encode(kind + "|" + id + "|" + width + "|" + height + "|" + quality), imageView, progressBar);
    }

    /**
     * Saves the story's picture at full quality and screen size into the device's pictures, in the
     * background. Index "1" and "2" pick the slider's second and third picture, anything else the
     * first.
     */
    public static void downloadimage(Context context, String id, String index) {
        String kind = "1".equals(index) ? "Story1" : "2".equals(index) ? "Story2" : "Story";
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String url = IMAGE_URL + URLEncoder.encode(kind + "|" + id + "|" + metrics.widthPixels + "|" + metrics.heightPixels + "|100");
        new Downloadimage(context, url, index).execute();
    }

    /**
     * Likes the story for the signed-in user. On success the count view reads the new count, as
     * "12 Likes"; otherwise the backend's message (for example "Already liked") is shown.
     */
    public static void likeStory(Context context, String id, TextView likeTxtVw) {
        postLike(context, id, likeTxtVw);
    }

    /**
     * The like of the detail screens. Their count views hold the same "12 Likes" form as the
     * feeds' rows, so the like works as likeStory does.
     */
    public static void likeStoryDetail(Context context, String id, TextView likeTxtVw) {
        postLike(context, id, likeTxtVw);
    }

    private static void postLike(final Context context, String id, final TextView likeTxtVw) {
        if (!CheckInternetUtil.isConnected(context)) {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("_V", DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            object.put("ID", id);
            object.put("userID", PreferenceUtil.getInstance(context).getUserId());
            StringEntity entity = new StringEntity(object.toString());
            Constants.getClient().post(context, "https://portal.example/WS/i/StoryLike", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                            likeTxtVw.setText(jsonObject.getString("Likes") + " Likes");
                        } else {
                            DialogUtil.showToast(jsonObject.getString("Msg"), context, false);
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    DialogUtil.showToast("Please try after some time", context, false);
                }
            });
        } catch (ParseException | JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the signed-in user's comment on the story and shows the backend's message. Once the
     * comment is stored, a CommentActivity reloads its list (its own reload right after posting
     * may be answered before the comment is stored); the adaptar is not touched here.
     */
    public static void storyComment(final Context context, final String id, String text, CommentAdaptar commentAdaptar) {
        try {
            JSONObject object = new JSONObject();
            object.put("_V", DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            object.put("ID", id);
            object.put("userID", PreferenceUtil.getInstance(context).getUserId());
            object.put("Comment", text);
            StringEntity entity = new StringEntity(object.toString(), "UTF-8");
            Constants.getClient().post(context, "https://portal.example/WS/i/StoryComment", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
                        DialogUtil.showToast(jsonObject.getString("Msg"), context, false);
                        if (context instanceof CommentActivity) {
                            ((CommentActivity) context).getCommentFromServer(id);
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    DialogUtil.showToast("Please try after some time", context, false);
                }
            });
        } catch (ParseException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the empty file "name.pdf" in the device's downloads, for createPDFile to fill.
     */
    public static File createImageFile(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create " + dir);
        }
        File file = new File(dir, name + ".pdf");
        file.createNewFile();
        return file;
    }

    /**
     * Writes an A4 PDF into the file: the title, the picture scaled to the page width (and to what
     * is left of the first page), then the text wrapped to the page, running on to further pages.
     * The PDF is written by hand (Helvetica text, the picture as a Flate-compressed RGB image), so
     * it needs no PdfDocument.
     */
    public static void createPDFile(File file, String title, Bitmap bitmap, String text) throws IOException {
        int contentWidth = PAGE_WIDTH - 2 * PAGE_MARGIN;
        List<StringBuilder> pages = new ArrayList<>();
        StringBuilder page = new StringBuilder();
        pages.add(page);
        float y = PAGE_HEIGHT - PAGE_MARGIN;
        for (String line : wrap(title, 18, contentWidth)) {
            y -= 22;
            page.append(String.format(Locale.US, "BT /F2 18 Tf %d %.2f Td %s Tj ET\n", PAGE_MARGIN, y, literal(line)));
        }
        y -= GAP;

        float scale = Math.min((float) contentWidth / bitmap.getWidth(), (y - PAGE_MARGIN) / bitmap.getHeight());
        float pictureWidth = bitmap.getWidth() * scale, pictureHeight = bitmap.getHeight() * scale;
        y -= pictureHeight;
        page.append(String.format(Locale.US, "q %.2f 0 0 %.2f %d %.2f cm /Im1 Do Q\n", pictureWidth, pictureHeight, PAGE_MARGIN, y));
        y -= GAP;

        for (String line : wrap(text, 12, contentWidth)) {
            if (y - 15 < PAGE_MARGIN) {
                page = new StringBuilder();
                pages.add(page);
                y = PAGE_HEIGHT - PAGE_MARGIN;
            }
            y -= 15;
            page.append(String.format(Locale.US, "BT /F1 12 Tf %d %.2f Td %s Tj ET\n", PAGE_MARGIN, y, literal(line)));
        }

        // The picture's pixels as RGB bytes, compressed.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        byte[] rgb = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = (byte) (pixels[i] >> 16);
            rgb[3 * i + 1] = (byte) (pixels[i] >> 8);
            rgb[3 * i + 2] = (byte) pixels[i];
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rgb);
        deflater.finish();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            image.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();

        // Objects: 1 catalog, 2 page tree, 3 and 4 fonts, 5 picture, then each page and its content.
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        pdf.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        pdfObject(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        pdfObject(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>", null);
        pdfObject(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>", null);
        pdfObject(pdf, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>", null);
        pdfObject(pdf, offsets, "<< /Type /XObject /Subtype /Image /Width " + bitmap.getWidth() + " /Height " + bitmap.getHeight()
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + image.size() + " >>", image.toByteArray());
        for (int i = 0; i < pages.size(); i++) {
            pdfObject(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + PAGE_WIDTH + " " + PAGE_HEIGHT + "] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> /XObject << /Im1 5 0 R >> >> /Contents " + (7 + 2 * i) + " 0 R >>", null);
            byte[] content = pages.get(i).toString().getBytes(StandardCharsets.ISO_8859_1);
            pdfObject(pdf, offsets, "<< /Length " + content.length + " >>", content);
        }
        int xref = pdf.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        pdf.write(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdf.writeTo(out);
        }
    }

    /** Appends object number offsets.size() + 1: the dictionary, and the stream when there is one. */
    private static void pdfObject(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] stream) throws IOException {
        offsets.add(pdf.size());
        pdf.write((offsets.size() + " 0 obj\n" + dictionary + "\n").getBytes(StandardCharsets.ISO_8859_1));
        if (stream != null) {
            pdf.write("stream\n".getBytes(StandardCharsets.ISO_8859_1));
            pdf.write(stream);
            pdf.write("\nendstream\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        pdf.write("endobj\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The text's lines at the font size, taking a Helvetica letter as 0.55 of the size wide. */
    private static List<String> wrap(String text, int size, int width) {
        int max = (int) (width / (size * 0.55f));
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (line.length() > 0 && line.length() + 1 + word.length() > max) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                // A word longer than a line is cut into lines.
                for (; word.length() > max; word = word.substring(max)) {
                    lines.add(word.substring(0, max));
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** A PDF string of the line; letters outside Latin-1 show as "?". */
    private static String literal(String line) {
        StringBuilder out = new StringBuilder("(");
        for (char c : line.toCharArray()) {
            out.append(c == '(' || c == ')' || c == '\\' ? "\\" + c : c > 255 ? "?" : String.valueOf(c));
        }
        return out.append(")").toString();
    }

    /**
     * The app's version name, or "" when the package can't be read.
     */
    public static String getVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
