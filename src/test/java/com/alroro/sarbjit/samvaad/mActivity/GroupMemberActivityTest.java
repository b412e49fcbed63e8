package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.view.View;

import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/** On a phone tall enough to show a group's three members at once. */
@Config(qualifiers = "h800dp")
public class GroupMemberActivityTest extends GroupTestBase {

    private GroupMemberActivity activity;

    /** The screen as CommunityActivity starts it: the group and the user's iAdmin. */
    private void open(String id, String admin, int members) {
        signedIn("100004", "Vikram Singh", "Employee");
        activity = Robolectric.buildActivity(GroupMemberActivity.class, new Intent(app, GroupMemberActivity.class)
                .putExtra("grpId", id).putExtra("admin", admin)).setup().get();
        waitFor("the members", () -> activity.member_recyclerVw.getChildCount() == members);
    }

    private View member(String name, int id) {
        return row(activity.member_recyclerVw, R.id.name_txtVw, name).findViewById(id);
    }

    @Test
    public void adminRemovesOneAndMakesOneAdmin() throws Exception {
        String id = group("100004", "Band " + System.nanoTime(), "100002", "100003");
        open(id, "true", 3);
        member("Rohit Sharma", R.id.admin_checkbox).performClick();
        member("Meena Iyer", R.id.delete_checkbox).performClick();
        activity.update_btn.performClick();
        waitFor("the answer", () -> alerted("Members updated: 1 admin change, 1 removed"));
        String members = "GetMembers?groupID=" + id;
        assertEquals("true", find(members, "userID", "100002").getString("Admin"));
        assertNull(find(members, "userID", "100003"));
        assertEquals("true", find(members, "userID", "100004").getString("Admin"));

        // A member who is no admin only sees and searches the list.
        open(id, "false", 2);
        assertEquals(View.GONE, activity.update_btn.getVisibility());
        assertEquals(View.GONE, member("Rohit Sharma", R.id.adminLayout).getVisibility());
        activity.search_edtVw.setText("vik");
        waitFor("the search", () -> activity.member_recyclerVw.getChildCount() == 1
                && row(activity.member_recyclerVw, R.id.name_txtVw, "Vikram Singh") != null);
    }
}
