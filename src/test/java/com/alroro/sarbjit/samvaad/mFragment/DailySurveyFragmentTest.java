/*
 * Tests the daily survey opened from the drawer. It covers voting through the open polls, the
 * results a vote changes, refusing a submit with no answer, and the alert for an unknown user.
 * openSurvey signs in, builds MainActivity, selects the survey item and returns the fragment in
 * the container. shown reads what the survey placed in its poll layout, either the next
 * DailySurveyFragment or a PoleFragment of results. vote waits for the choices, clicks the one
 * whose label matches and submits. voteThrough chains two votes for one user.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DailySurveyFragmentTest extends AppTestBase {

    /**
     * Set by openSurvey and read by shown, so shown looks at the screen built last.
     */
    private MainActivity main;

    @Before
    public void everywhere() {
        // Region and project are static on MainActivity, so they are reset before each test to
        // keep a value left by another test out of the survey.
        MainActivity.region = "0";
        MainActivity.project = "0";
    }

    /** Opens the daily survey from the drawer, as an employee does. */
    private DailySurveyFragment openSurvey(String user) {
        signedIn(user, "Tester", "Employee");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.daily_survey));
        settle();
        return (DailySurveyFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** What the survey put over itself: the next poll or the results. */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.poll_layout);
    }

    private void vote(DailySurveyFragment survey, String choice) {
        waitFor("the poll's choices", () -> survey.poll_radioGrp.getChildCount() > 0);
        // Each button whose label equals the choice is clicked, with contentEquals comparing the
        // String to the CharSequence. A choice that matches no button leaves nothing selected
        // before submit.
        for (RadioButton button : survey.radioButtons) {
            if (choice.contentEquals(button.getText())) {
                button.performClick();
            }
        }
        survey.poll_submit.performClick();
    }

    /** Answers both open polls as the user; the results of the last one come up. */
    private PoleFragment voteThrough(String user) {
        // The first poll is answered "School" and the second "No". After both, the results come up
        // instead of a third poll.
        vote(openSurvey(user), "School");
        waitFor("the next poll", () -> shown() instanceof DailySurveyFragment);
        vote((DailySurveyFragment) shown(), "No");
        waitFor("the results", () -> shown() instanceof PoleFragment);
        return (PoleFragment) shown();
    }

    @Test
    public void voteChangesTheResults() {
        PoleFragment first = voteThrough("100009");
        PoleFragment second = voteThrough("100010");
        assertEquals(Arrays.asList("Yes", "No"), second.choice);
        // The second user's "No" raises the No count by one over what the first user's results
        // showed, say from 3 to 4, and the percentages change with it.
        assertEquals(Integer.parseInt(first.votes.get(1)) + 1, Integer.parseInt(second.votes.get(1)));
        assertNotEquals(first.percentage, second.percentage);

        // Answered: the survey shows the results at once.
        openSurvey("100010");
        // A user who already voted gets the results straight away, with the same percentages as
        // right after the vote.
        waitFor("the results", () -> shown() instanceof PoleFragment);
        assertEquals(second.percentage, ((PoleFragment) shown()).percentage);
    }

    @Test
    public void answerIsNeededFirst() {
        DailySurveyFragment survey = openSurvey("100008");
        waitFor("the poll's choices", () -> survey.poll_radioGrp.getChildCount() > 0);
        // Submitting with no choice only shows a toast. After settle, nothing has been placed over
        // the survey.
        survey.poll_submit.performClick();
        assertEquals("Please select you Answer first.", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(shown());
    }

    @Test
    public void refusalIsShown() {
        // The backend does not know id 100099. The survey's request ends in an alert that is not a
        // progress dialog and carries the backend's message.
        openSurvey("100099");
        waitFor("the alert", () -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && !(alert instanceof ProgressDialog);
        });
        assertEquals("User not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
