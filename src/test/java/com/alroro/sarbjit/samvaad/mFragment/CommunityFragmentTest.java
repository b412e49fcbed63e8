package com.alroro.sarbjit.samvaad.mFragment;

import android.view.View;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CreateGrpActivity;
import com.alroro.sarbjit.samvaad.mActivity.GroupTestBase;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mModel.CommunityModel;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;

public class CommunityFragmentTest extends GroupTestBase {

    private MainActivity main;

    /** The drawer's community item chosen by the user; the row of the group once it shows. */
    private View open(String user, String title) {
        signedIn(user, "User " + user, "Employee");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_comm));
        waitFor("the group's row", () -> row(title) != null);
        return row(title);
    }

    private View row(String title) {
        return row(main.findViewById(R.id.community_recyclerVw), R.id.title_txtVw, title);
    }

    /** A new group with the user invited; its id. */
    private static String invitedTo(String title, String user) throws Exception {
        String id = group("100003", title);
        invite(id, user);
        return id;
    }

    @Test
    public void memberSeesTheGroupAndOpensIt() throws Exception {
        String title = "Cricket " + System.nanoTime();
        String id = group("100003", title, "100006");
        View row = open("100006", title);
        assertTrue(texts(row).containsAll(Arrays.asList(title, "Meena Iyer", "About " + title, "0 Comments")));
        row.performClick();
        assertEquals(id, ((CommunityModel) started(main).getSerializableExtra("data")).getID());
        row.findViewById(R.id.commentLayout).performClick();
        assertEquals(id, started(main).getStringExtra("comments"));
        main.findViewById(R.id.create_grp_fab).performClick();
        assertEquals(CreateGrpActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void acceptedInvitationMakesAMember() throws Exception {
        String title = "Choir " + System.nanoTime();
        String id = invitedTo(title, "100007");
        View row = open("100007", title);
        assertEquals(View.GONE, row.findViewById(R.id.commentLayout).getVisibility());
        row.performClick();
        assertEquals("Please Accept Request to View Group Detail", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));
        row.findViewById(R.id.accept_txtVw).performClick();
        waitFor("the member's row", () -> row(title).findViewById(R.id.commentLayout).getVisibility() == View.VISIBLE);
        assertEquals("true", find("GetGroups?userID=100007", "ID", id).getString("iStat"));
    }

    @Test
    public void rejectedInvitationIsGone() throws Exception {
        String title = "Dance " + System.nanoTime();
        String id = invitedTo(title, "100010");
        open("100010", title).findViewById(R.id.reject_txtVw).performClick();
        waitFor("the row to go", () -> row(title) == null);
        assertNull(find("GetGroups?userID=100010", "ID", id));
    }

    @Test
    public void answerToAnInvitationGoneMeanwhileIsRefused() throws Exception {
        String title = "Drama " + System.nanoTime();
        String id = invitedTo(title, "100010");
        View row = open("100010", title);
        // Answered on another phone.
        ws("InvitationAction", new JSONObject().put("groupID", id).put("userID", "100010").put("iJoin", false));
        row.findViewById(R.id.accept_txtVw).performClick();
        waitFor("the refusal", () -> alerted("No invitation found"));
        assertEquals(View.VISIBLE, row(title).findViewById(R.id.inviteLayout).getVisibility());
    }
}
