package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;

import com.alroro.sarbjit.samvaad.mModel.CommunityModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.*;

public class CommunityActivityTest extends GroupTestBase {

    @Test
    public void adminSeesTheGroupItsCountAndInvite() throws Exception {
        String title = "Chess " + System.nanoTime();
        String id = group("100008", title);
        signedIn("100008", "Sanjay Gupta", "Employee");
        // The group as CommunityFragment hands it on from the user's GetGroups row.
        JSONObject row = find("GetGroups?userID=100008", "ID", id);
        CommunityModel model = new CommunityModel();
        model.setID(id);
        model.setGroupTitle(row.getString("groupTitle"));
        model.setComments(row.getString("Comments"));
        model.setGroupDescr(row.getString("groupDescr"));
        model.setGroupStamp(row.getString("groupStamp"));
        model.setUserName(row.getString("userName"));
        model.setiAdmin(row.getString("iAdmin"));
        model.setImgUrl("https://app-server.example/Handler/getIMGBIN.ashx?q=Group%7C" + id + "%7C60%7C60%7C30");
        // A comment made since the list was read: the count shown comes from GetGroupDetail.
        ws("postGroupComment", new JSONObject().put("groupID", id).put("userID", "100008").put("grpComment", "Hi"));
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class,
                new Intent(app, CommunityActivity.class).putExtra("data", model)).setup().get();
        waitFor("the comment count", () -> activity.comment_count_txtVw.getText().toString().equals("1 Comments"));
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(
                Arrays.asList(title, "By : Sanjay Gupta", "About " + title)));

        activity.invite_txtVw.performClick();
        Intent invite = started(activity);
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(id, invite.getStringExtra("grpId"));
        activity.view_txtVw.performClick();
        Intent members = started(activity);
        assertEquals(GroupMemberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("true", members.getStringExtra("admin"));
        activity.comment_layout.performClick();
        assertEquals(id, started(activity).getStringExtra("comments"));
    }
}
