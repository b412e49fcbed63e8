/*
 * Exercises the group comments screen, which opens from a group row's comment area. open makes a
 * fresh group through the web service, posts comments straight to the backend, taps the row and
 * builds the screen from the started intent. The @After hook cancels the screen's timer, so its
 * periodic reload cannot run into the next test. post types into the main field or the attachment
 * dialog's field and taps send. It then waits for the success toast and for the client's thread
 * pool to go idle with no refresh running, so a late answer cannot overwrite later steps. The
 * tests cover paging, the empty-comment error and picture or PDF attachments.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GrpCommentActivityTest extends GroupTestBase {

    /**
     * Kept so the second test can destroy the screen and then check that its timer was cancelled.
     */
    private ActivityController<GrpCommentActivity> screen;
    private GrpCommentActivity activity;
    /**
     * The id of the group open made, which is also where the direct web-service posts go.
     */
    private String id;

    /** The screen for a new group of the user with the comments, as the comments of its row open it. */
    private void open(String... comments) throws Exception {
        String title = "Trek " + System.nanoTime();
        // The group has no other members. The same user creates it, posts every comment and opens
        // the screen.
        id = group("100001", title);
        for (String comment : comments) {
            ws("postGroupComment", new JSONObject().put("groupID", id).put("userID", "100001").put("grpComment", comment));
        }
        // groupRow sets main, so started(main) returns the intent this tap launched.
        groupRow("100001", title).findViewById(R.id.commentLayout).performClick();
        screen = Robolectric.buildActivity(GrpCommentActivity.class, started(main)).setup();
        activity = screen.get();
    }

    /** Stops the screen's 10-second reload, as its back button does. */
    @After
    public void leave() {
        if (activity != null) {
            // activity stays null when open never ran or threw before assigning it, hence the
            // check.
            activity.timer.cancel();
        }
    }

    private View comment(String text) {
        return row(activity.comment_recyclerVw, R.id.comment_txtVw, text);
    }

    /** Posts the text from the screen's or a file dialog's field; its row once a reload shows it. */
    private View post(View form, String text) {
        // Cleared so the wait below cannot match the toast left by an earlier post.
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.comment_edtVw)).setText(text);
        // In both the screen and the dialog, comment_txtVw next to the field is the send control.
        form.findViewById(R.id.comment_txtVw).performClick();
        waitFor("the post", () -> "Comment Posted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The post's own reload and the one after it are both answered, so no later answer
        // replaces what the test does next.
        waitFor("the comment", () -> ((ThreadPoolExecutor) Constants.getClient().getThreadPool()).getActiveCount() == 0
                && !activity.swifeRefresh.isRefreshing() && comment(text) != null);
        return comment(text);
    }

    @Test
    public void showsCommentsOlderOnPullAndPostsText() throws Exception {
        // Twelve comments, more than the ten the first page holds, so one pull has exactly two
        // older ones to fetch.
        String[] notes = new String[12];
        Arrays.setAll(notes, i -> "Note " + (i + 1));
        open(notes);
        waitFor("the newest page", () -> comment("Note 12") != null);
        // The first page holds ten comments, here Note 3 to Note 12.
        assertEquals(10, activity.commentModels.size());
        // SwipeRefreshLayout keeps its refresh listener in a private field. Reflection fetches it,
        // so the test can fire a pull without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swifeRefresh);
        pull.onRefresh();
        waitFor("the older page", () -> activity.commentModels.size() == 12);
        // Older comments go in front, so after the pull index 0 holds the oldest, Note 1.
        assertEquals("Note 1", activity.commentModels.get(0).getCommentDescr());
        // A timed reload that fails (here the server refuses it) leaves paging possible.
        activity.refresh = true;
        // Runs the reload by hand with refresh set, as the timer's path would, rather than waiting
        // ten seconds for it.
        activity.getCommentFromServer("0");
        waitFor("the failed reload", () -> !activity.swifeRefresh.isRefreshing());
        // All twelve comments are loaded, so this pull must end with the end-of-list toast.
        pull.onRefresh();
        waitFor("the end", () -> "No More Comments".equals(ShadowToast.getTextOfLatestToast()));

        activity.comment_txtVw.performClick();
        assertEquals("Please Enter Comment", String.valueOf(activity.comment_edtVw.getError()));
        View row = post((View) activity.comment_edtVw.getParent(), "Count me in");
        // A successful post clears the field.
        assertEquals("", activity.comment_edtVw.getText().toString());
        assertTrue(texts(row).contains("Asha Verma"));
        assertEquals(View.GONE, row.findViewById(R.id.imageLayout).getVisibility());
        pull.onRefresh();
        // Thirteen is the new comment plus the twelve older ones. The pull still has to reach the
        // oldest comment after the post's own reload.
        waitFor("the older page after a reload", () -> activity.commentModels.size() == 13);
    }

    @Test
    public void fileCommentsShowTheirPictureOrDocument() throws Exception {
        // A phone's public Pictures folder lies under its external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        open();
        activity.attachment_txtVw.performClick();
        activity.cameraLayout.performClick();
        // The camera option inside the attachment dialog starts the capture. takePicture writes a
        // JPEG behind its output Uri and answers RESULT_OK.
        takePicture(activity);
        // A file comment is sent from the dialog's own field, reached through the dialog window's
        // decor view.
        post(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Summit view");
        waitFor("the picture", () -> ((ImageView) comment("Summit view").findViewById(R.id.commentImgVw)).getDrawable() != null);
        comment("Summit view").findViewById(R.id.commentImgVw).performClick();
        Intent viewer = started(activity);
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the stored file's name, which keeps the .jpg extension of the
        // capture.
        assertTrue(viewer.getStringExtra("storyId").endsWith(".jpg"));

        // A picker answers with a provider's content Uri; the resolver hands over the bytes, as
        // Robolectric's file descriptors can't carry them under this JDK.
        File minutes = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "minutes.pdf");
        // Only the PDF header is written, which is enough for a test that never renders the file.
        Files.write(minutes.toPath(), "%PDF-1.4".getBytes());
        String authority = app.getPackageName() + ".fileprovider";
        // Creating the provider against the app's declared authority lets getUriForFile map the
        // file to a content Uri.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager().resolveContentProvider(authority, 0));
        Uri document = FileProvider.getUriForFile(app, authority, minutes);
        shadowOf(app.getContentResolver()).registerInputStream(document, new FileInputStream(minutes));
        activity.documentLayout.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(document));
        View row = post(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Meeting minutes");
        // A document comment shows the clipboard drawable in place of a preview.
        assertEquals(R.drawable.clipboard, shadowOf(((ImageView) row.findViewById(R.id.commentImgVw)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.imageLayout).performClick();
        Intent pdf = started(activity);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The stored name ends with the picked file's name after an underscore.
        assertTrue(pdf.getStringExtra("pdf_url").endsWith("_minutes.pdf"));
        View plain = post((View) activity.comment_edtVw.getParent(), "See you all");
        assertEquals("a later comment carries no file", View.GONE, plain.findViewById(R.id.imageLayout).getVisibility());

        screen.destroy();
        // Timer.schedule throws IllegalStateException on a cancelled timer, which shows that
        // destroying the screen cancelled it.
        assertThrows("the reload stops with the screen", IllegalStateException.class,
                () -> activity.timer.schedule(new TimerTask() { public void run() { } }, 0));
    }
}
