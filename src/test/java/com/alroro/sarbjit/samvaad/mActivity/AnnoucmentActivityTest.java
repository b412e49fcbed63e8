/*
 * Drives the announcement list against the backend. A poll row opens PoleActivity, and voting
 * there leads to PollResultActivity, whose vote total must have risen by one. An already answered
 * poll goes straight to its results. Tapping a row's read marker must leave that marker hidden
 * when a fresh list is built. row finds list rows by text, and the two total helpers sum votes
 * before and after.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mModel.AnnoucementModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnnoucmentActivityTest extends AppTestBase {

    /**
     * Signs in before building, so the activity finds a logged-in user in preferences.
     */
    private AnnoucmentActivity openList() {
        signedIn("100005", "Priya Nair", "Employee");
        return Robolectric.buildActivity(AnnoucmentActivity.class).setup().get();
    }

    /** The row whose texts include the text, scrolled into view. */
    public static View row(RecyclerView list, String text) {
        // RecyclerView only creates holders for positions on screen, so each index is scrolled to
        // and waited on before its view exists. The first row from position 0 whose texts contain
        // the text is returned.
        waitFor("the list", () -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            list.scrollToPosition(i);
            waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(position) != null);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(item).stream().anyMatch(t -> t.contains(text))) {
                return item;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Sums every votes count in the choices XML; for example, counts of 3 and 4 give 7, and no
     * match gives 0.
     */
    private static int total(String choicesXml) {
        int sum = 0;
        for (Matcher m = Pattern.compile("<votes>(\\d+)</votes>").matcher(choicesXml); m.find(); ) {
            sum += Integer.parseInt(m.group(1));
        }
        return sum;
    }

    /**
     * Sums the result screen's vote strings; a non-numeric entry throws NumberFormatException.
     */
    private static int total(List<String> votes) {
        return votes.stream().mapToInt(Integer::parseInt).sum();
    }

    @Test
    public void pollVoteShowsTheResults() {
        AnnoucmentActivity list = openList();
        row(list.birthday_recyclerVw, "family picnic").performClick();
        Intent vote = started(list);
        assertEquals(PoleActivity.class.getName(), vote.getComponent().getClassName());
        // The count before voting, read from the model handed to PoleActivity, is the base the
        // results must exceed by exactly one.
        int before = total(((AnnoucementModel) vote.getSerializableExtra("data")).getChoicesXml());

        PoleActivity poll = Robolectric.buildActivity(PoleActivity.class, vote).setup().get();
        // Picks the choice by its label, not its position.
        for (RadioButton button : poll.radioButtons) {
            if (button.getText().toString().equals("Sunday")) {
                button.performClick();
            }
        }
        poll.poll_submit.performClick();
        // The poll finishes itself once the vote is sent, so only after this is its started intent
        // the result screen.
        waitFor("the vote", poll::isFinishing);
        PollResultActivity result = Robolectric.buildActivity(PollResultActivity.class, started(poll)).setup().get();
        // The labels must come back in this order.
        assertEquals(Arrays.asList("Saturday", "Sunday", "Public holiday"), result.choice);
        assertEquals(before + 1, total(result.votes));
    }

    @Test
    public void readsAndAnsweredPolls() {
        AnnoucmentActivity list = openList();
        // This poll was already answered, so its row opens the results directly.
        row(list.birthday_recyclerVw, "library stay open").performClick();
        Intent answered = started(list);
        assertEquals(PollResultActivity.class.getName(), answered.getComponent().getClassName());
        PollResultActivity result = Robolectric.buildActivity(PollResultActivity.class, answered).setup().get();
        assertEquals(Arrays.asList("Yes", "No"), result.choice);

        // Another row still shows the unread marker.
        View marker = row(list.birthday_recyclerVw, "swimming pool").findViewById(R.id.read_txtVw);
        assertEquals(View.VISIBLE, marker.getVisibility());
        marker.performClick();
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Marked as read".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // A newly built list loads its state again, so a marker hidden here shows that the read
        // was stored.
        View again = row(openList().birthday_recyclerVw, "swimming pool");
        assertEquals(View.GONE, again.findViewById(R.id.read_txtVw).getVisibility());
    }
}
