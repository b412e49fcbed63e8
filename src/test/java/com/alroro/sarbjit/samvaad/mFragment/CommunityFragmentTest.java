/*
 * Tests the community groups list. It covers a member opening a group, accepting or rejecting an
 * invitation, and answering an invitation that was already answered elsewhere. Groups and
 * invitations are set up on the backend through GroupTestBase helpers before the list is opened as
 * the user. find then reads the backend's answer back to check the stored state. Titles carry
 * System.nanoTime so that groups from earlier runs cannot share a name with this run's groups.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CommunityActivity;
import com.alroro.sarbjit.samvaad.mActivity.CreateGrpActivity;
import com.alroro.sarbjit.samvaad.mActivity.GroupTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;

public class CommunityFragmentTest extends GroupTestBase {

    /** A new group with the user invited; its id. */
    private static String invitedTo(String title, String user) throws Exception {
        // The creator here is 100003, not the invited user, and the returned id lets a test query
        // the backend for this group.
        String id = group("100003", title);
        invite(id, user);
        return id;
    }

    @Test
    public void memberSeesTheGroupAndOpensIt() throws Exception {
        String title = "Cricket " + System.nanoTime();
        // 100006 is passed along when the group is made, and the test expects that user to see the
        // group as a member with "0 Comments".
        String id = group("100003", title, "100006");
        View row = groupRow("100006", title);
        assertTrue(texts(row).containsAll(Arrays.asList(title, "Meena Iyer", "About " + title, "0 Comments")));
        // A comment made since the list was read: the group's screen asks for the count (GetGroupDetail).
        ws("postGroupComment", new JSONObject().put("groupID", id).put("userID", "100003").put("grpComment", "Hi"));
        // The group's screen is built from the intent the list started. Its count must read "1
        // Comments" although the row said 0.
        row.performClick();
        Activity group = Robolectric.buildActivity(CommunityActivity.class, started(main)).setup().get();
        TextView count = group.findViewById(R.id.comment_count_txtVw);
        waitFor("the comment count", () -> count.getText().toString().equals("1 Comments"));
        assertTrue(texts(group.getWindow().getDecorView()).containsAll(Arrays.asList(title, "By : Meena Iyer", "About " + title)));
        // Only an admin may invite.
        assertEquals(View.GONE, group.findViewById(R.id.invite_txtVw).getVisibility());
        // The list's create button starts CreateGrpActivity.
        main.findViewById(R.id.create_grp_fab).performClick();
        assertEquals(CreateGrpActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void acceptedInvitationMakesAMember() throws Exception {
        String title = "Choir " + System.nanoTime();
        String id = invitedTo(title, "100007");
        View row = groupRow("100007", title);
        // An invited user's row hides the comment area, and a tap only shows a toast and starts
        // nothing until the invitation is accepted.
        assertEquals(View.GONE, row.findViewById(R.id.commentLayout).getVisibility());
        row.performClick();
        assertEquals("Please Accept Request to View Group Detail", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
        row.findViewById(R.id.accept_txtVw).performClick();
        // The row is looked up again by title after accepting. The backend must then report iStat
        // as the string "true" for that group.
        waitFor("the member's row", () -> row(title).findViewById(R.id.commentLayout).getVisibility() == View.VISIBLE);
        assertEquals("true", find("GetGroups?userID=100007", "ID", id).getString("iStat"));
    }

    @Test
    public void rejectedInvitationIsGone() throws Exception {
        String title = "Dance " + System.nanoTime();
        String id = invitedTo(title, "100010");
        groupRow("100010", title).findViewById(R.id.reject_txtVw).performClick();
        // After rejecting, the row must disappear, and the backend's group list for that user must
        // no longer hold the id.
        waitFor("the row to go", () -> row(title) == null);
        assertNull(find("GetGroups?userID=100010", "ID", id));
    }

    @Test
    public void answerToAnInvitationGoneMeanwhileIsRefused() throws Exception {
        String title = "Drama " + System.nanoTime();
        String id = invitedTo(title, "100010");
        View row = groupRow("100010", title);
        // Answered on another phone.
        ws("InvitationAction", new JSONObject().put("groupID", id).put("userID", "100010").put("iJoin", false));
        // Accepting an invitation the backend has already dropped must bring the alert "No
        // invitation found" and leave the invite controls visible.
        row.findViewById(R.id.accept_txtVw).performClick();
        waitFor("the refusal", () -> alerted("No invitation found"));
        assertEquals(View.VISIBLE, row(title).findViewById(R.id.inviteLayout).getVisibility());
    }
}
