package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.mAdaptar.CommentAdaptar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;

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
     * Posts the signed-in user's comment on the story and shows the backend's message. The
     * caller reloads its list itself, so the adaptar is not touched here.
     */
    public static void storyComment(final Context context, String id, String text, CommentAdaptar commentAdaptar) {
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
     */
    public static void createPDFile(File file, String title, Bitmap bitmap, String text) throws IOException {
        int contentWidth = PAGE_WIDTH - 2 * PAGE_MARGIN;
        int bottom = PAGE_HEIGHT - PAGE_MARGIN;

        TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(18);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(12);

        PdfDocument document = new PdfDocument();
        try {
            int pageNumber = 1;
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
            Canvas canvas = page.getCanvas();
            float y = PAGE_MARGIN;

            StaticLayout titleLayout = new StaticLayout(title, titlePaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.translate(PAGE_MARGIN, y);
            titleLayout.draw(canvas);
            canvas.restore();
            y += titleLayout.getHeight() + GAP;

            float scale = Math.min((float) contentWidth / bitmap.getWidth(), (bottom - y) / bitmap.getHeight());
            int pictureWidth = Math.round(bitmap.getWidth() * scale);
            int pictureHeight = Math.round(bitmap.getHeight() * scale);
            canvas.drawBitmap(bitmap, null, new Rect(PAGE_MARGIN, (int) y, PAGE_MARGIN + pictureWidth, (int) y + pictureHeight), null);
            y += pictureHeight + GAP;

            StaticLayout textLayout = new StaticLayout(text, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            int line = 0;
            while (line < textLayout.getLineCount()) {
                // The lines from first on that still fit above the page's bottom margin.
                int first = line;
                float top = textLayout.getLineTop(first);
                while (line < textLayout.getLineCount() && y + textLayout.getLineBottom(line) - top <= bottom) {
                    line++;
                }
                if (line > first) {
                    float end = textLayout.getLineBottom(line - 1);
                    canvas.save();
                    canvas.translate(PAGE_MARGIN, y - top);
                    canvas.clipRect(0, top, contentWidth, end);
                    textLayout.draw(canvas);
                    canvas.restore();
                    y += end - top;
                }
                if (line < textLayout.getLineCount()) {
                    if (line == first && y == PAGE_MARGIN) {
                        // A line taller than a whole page is left out rather than looping.
                        line++;
                    }
                    document.finishPage(page);
                    pageNumber++;
                    page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
                    canvas = page.getCanvas();
                    y = PAGE_MARGIN;
                }
            }
            document.finishPage(page);

            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
        } finally {
            document.close();
        }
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
