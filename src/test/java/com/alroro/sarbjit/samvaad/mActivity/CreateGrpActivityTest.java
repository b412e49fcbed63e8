/*
 * Drives the group-creation screen as a signed-in employee. One test fills in a title, a
 * description and a camera picture, then submits. It checks that the screen finishes into the
 * invite screen, and that the backend lists the group under that id with the same title and the
 * user as admin. The other test submits again and again with something missing, checks each
 * refusal, and checks that nothing finishes or starts. open must run first, because it signs the
 * user in before it builds the activity.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CreateGrpActivityTest extends GroupTestBase {

    private CreateGrpActivity open() {
        signedIn("100005", "Priya Nair", "Employee");
        return Robolectric.buildActivity(CreateGrpActivity.class).setup().get();
    }

    @Test
    public void createdGroupMovesOnToInvite() throws Exception {
        CreateGrpActivity activity = open();
        // The nanoTime suffix gives each run its own title, so the lookup by id below can only
        // match this run's group, even against a shared backend.
        String title = "योग " + System.nanoTime();
        activity.grp_title_edtVw.setText(title);
        activity.grp_desc_edtVw.setText("Sunrise yoga by the lake.");
        // The click starts the camera request. takePicture answers it with a JPEG and RESULT_OK,
        // and after that the image view holds a BitmapDrawable.
        activity.grp_imgVw.performClick();
        takePicture(activity);
        assertTrue(activity.grp_imgVw.getDrawable() instanceof BitmapDrawable);

        activity.submit_btn.performClick();
        waitFor("the group to be made", activity::isFinishing);
        Intent invite = started(activity);
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        String id = invite.getStringExtra("grpId");
        // The group is looked up in the user's list by the id the invite intent carried. A null
        // result would fail on getString below.
        JSONObject made = find("GetGroups?userID=100005", "ID", id);
        assertEquals(title, made.getString("groupTitle"));
        assertEquals("true", made.getString("iAdmin"));
    }

    @Test
    public void emptyFieldsAndNoPictureAreRefused() {
        CreateGrpActivity activity = open();
        activity.submit_btn.performClick();
        assertEquals("Please Enter Group Name.", String.valueOf(activity.grp_title_edtVw.getError()));
        activity.grp_title_edtVw.setText("Hiking");
        activity.submit_btn.performClick();
        assertEquals("Please Enter Group Description.", String.valueOf(activity.grp_desc_edtVw.getError()));
        activity.grp_desc_edtVw.setText("Weekend hikes.");
        activity.submit_btn.performClick();
        assertEquals("Please capture Grioup Image.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.grp_imgVw.performClick();
        // Answers the pending capture with RESULT_CANCELED and no data, so the picture check must
        // still refuse the submit.
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_CANCELED, null);
        activity.submit_btn.performClick();
        assertEquals("a cancelled capture is no picture", "Please capture Grioup Image.", ShadowToast.getTextOfLatestToast());
        // Lets pending work run, so a late finish or a late start would show up in the two asserts
        // below.
        settle();
        assertFalse(activity.isFinishing());
        assertNull(started(activity));
    }
}
