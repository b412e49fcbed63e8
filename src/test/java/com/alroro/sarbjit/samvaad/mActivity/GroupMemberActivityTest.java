/*
 * Tests the members screen, reached through the link on a group's screen. A group is made through
 * the web service with a creator and two members who have joined. A member who is not an admin
 * sees no update button or admin controls and can filter the list by name. The creator then ticks
 * one member as admin and another for removal, and the backend's member list is checked
 * afterwards. Row lookups only see laid-out children, so every expected row must be on screen.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.view.View;

import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/** On a phone tall enough to show a group's three members at once. */
@Config(qualifiers = "h800dp")
public class GroupMemberActivityTest extends GroupTestBase {

    /**
     * Set by open. Each call replaces it, so member always looks in the latest screen.
     */
    private GroupMemberActivity activity;

    /** The members as the group screen's link shows them to the user. */
    private void open(String user, String title, int members) {
        CommunityActivity group = groupScreen(user, title);
        group.view_txtVw.performClick();
        activity = Robolectric.buildActivity(GroupMemberActivity.class, started(group)).setup().get();
        // Three is the creator plus the two joined members. Waiting on the count makes sure every
        // row is bound before member looks one up.
        waitFor("the members", () -> activity.member_recyclerVw.getChildCount() == members);
    }

    private View member(String name, int id) {
        // row returns null when no shown row reads the name, and findViewById would then throw a
        // NullPointerException.
        return row(activity.member_recyclerVw, R.id.name_txtVw, name).findViewById(id);
    }

    @Test
    public void adminRemovesOneAndMakesOneAdmin() throws Exception {
        String title = "Band " + System.nanoTime();
        String id = group("100004", title, "100002", "100003");
        // A member who is no admin only sees and searches the list.
        open("100003", title, 3);
        assertEquals(View.GONE, activity.update_btn.getVisibility());
        assertEquals(View.GONE, member("Rohit Sharma", R.id.adminLayout).getVisibility());
        // The query is lowercase while the expected name is capitalised, so the search must ignore
        // case and match part of a name.
        activity.search_edtVw.setText("vik");
        waitFor("the search", () -> activity.member_recyclerVw.getChildCount() == 1
                && row(activity.member_recyclerVw, R.id.name_txtVw, "Vikram Singh") != null);

        open("100004", title, 3);
        member("Rohit Sharma", R.id.admin_checkbox).performClick();
        member("Meena Iyer", R.id.delete_checkbox).performClick();
        activity.update_btn.performClick();
        // alerted dismisses the dialog once it matches, so the next steps run with no dialog on
        // top.
        waitFor("the answer", () -> alerted("Members updated: 1 admin change, 1 removed"));
        String members = "GetMembers?groupID=" + id;
        assertEquals("true", find(members, "userID", "100002").getString("Admin"));
        // The removed member has no row left, so find returns null.
        assertNull(find(members, "userID", "100003"));
        // The creator keeps admin after the update that gave admin to another member.
        assertEquals("true", find(members, "userID", "100004").getString("Admin"));
    }
}
