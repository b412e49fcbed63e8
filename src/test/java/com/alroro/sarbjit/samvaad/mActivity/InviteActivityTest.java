/*
 * Tests the invite screen, which an admin opens from a new group's screen. open makes the group
 * through the web service, follows the group screen's invite link and waits for the employee list.
 * It then checks that a search for an existing member finds nobody, and that an uppercase search
 * finds exactly one employee. One test ticks that employee as admin and checks that the backend
 * records the invitation. Another checks that sending with nothing ticked is refused and sends
 * nothing. The third checks that ticks survive rows being rebound while the list scrolls.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class InviteActivityTest extends GroupTestBase {

    /**
     * Set by open and read by search, box and the tests.
     */
    private InviteActivity activity;

    /** The screen for a new group, as its admin opens it from the group's screen. */
    private String open() throws Exception {
        String title = "Film club " + System.nanoTime();
        String id = group("100002", title);
        CommunityActivity group = groupScreen("100002", title);
        group.invite_txtVw.performClick();
        activity = Robolectric.buildActivity(InviteActivity.class, started(group)).setup().get();
        waitFor("the employees", () -> activity.member_recyclerVw.getChildCount() > 0);
        search("Rohit", 0); // a member is not offered
        search("NEHA", 1);
        return id;
    }

    private void search(String text, int found) {
        activity.search_edtVw.setText(text);
        // Counts laid-out rows, not matches, so on a long list the count stops at what fits on
        // screen.
        waitFor("the search", () -> activity.member_recyclerVw.getChildCount() == found);
    }

    private CheckBox box(int id) {
        // Every box lookup is for the one employee the uppercase search found, so that search must
        // still show her row.
        return row(activity.member_recyclerVw, R.id.name_txtVw, "Neha Joshi").findViewById(id);
    }

    @Test
    public void chosenEmployeeIsInvitedAsAdmin() throws Exception {
        String id = open();
        box(R.id.admin_checkbox).performClick();
        assertTrue("ticking admin ticks the member", box(R.id.selected_checkBox).isChecked());
        search("Rohit", 0); // a search that hides her keeps her chosen
        activity.invite_btn.performClick();
        // alerted dismisses the matching dialog. The count in the message shows that exactly one
        // employee was sent.
        waitFor("the answer", () -> alerted("1 invitation sent"));
        // The invited employee's group list now has the group, with iStat "false" and iAdmin
        // "true", both held as strings.
        assertEquals("false", find("GetGroups?userID=100009", "ID", id).getString("iStat"));
        assertEquals("true", find("GetGroups?userID=100009", "ID", id).getString("iAdmin"));
    }

    @Test
    public void nobodyChosenIsNotSent() throws Exception {
        String id = open();
        activity.invite_btn.performClick();
        // The refusal shows straight from the click, before any network call, so no wait is
        // needed.
        assertTrue(alerted("Please Select Members to Invite"));
        // Unticking admin unticks the member too: nothing ticked is left to send.
        box(R.id.selected_checkBox).performClick();
        // Two admin clicks tick and then untick admin. The member box was ticked first, so the
        // untick must clear it as well.
        box(R.id.admin_checkbox).performClick();
        box(R.id.admin_checkbox).performClick();
        assertFalse(box(R.id.selected_checkBox).isChecked());
        activity.invite_btn.performClick();
        assertTrue(alerted("Please Select Members to Invite"));
        // find returns null, so the group never reached the employee's list.
        assertNull(find("GetGroups?userID=100009", "ID", id));
    }

    @Test
    public void choicesStayWhileTheListScrolls() throws Exception {
        open();
        search("", 3); // all nine employees, three rows on show
        RecyclerView list = activity.member_recyclerVw;
        // Scrolling far past the end shows the last rows and recycles the first ones, so later
        // lookups find rows bound afresh.
        list.scrollBy(0, 10000);
        row(list, R.id.name_txtVw, "Priya Nair").findViewById(R.id.selected_checkBox).performClick();
        list.scrollBy(0, -10000);
        // Ticking admin also ticks the member, so two employees are chosen, which gives "2
        // invitations sent".
        row(list, R.id.name_txtVw, "Arjun Das").findViewById(R.id.admin_checkbox).performClick();
        list.scrollBy(0, 10000);
        // The row was rebound across two scrolls, so its box being checked shows the choice is
        // kept apart from the view.
        assertTrue(((CheckBox) row(list, R.id.name_txtVw, "Priya Nair").findViewById(R.id.selected_checkBox)).isChecked());
        activity.invite_btn.performClick();
        waitFor("the answer", () -> alerted("2 invitations sent"));
    }
}
