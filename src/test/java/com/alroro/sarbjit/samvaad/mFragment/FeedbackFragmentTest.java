/*
 * Tests the Feedback drawer screen, checking that submitting names each empty field in turn. Once
 * the fields are filled, it confirms through the backend log that the feedback was stored, both
 * with a feature and without one.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.view.View;
import android.widget.EditText;

import com.alroro.sarbjit.samvaad.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class FeedbackFragmentTest extends DrawerScreens {

    private View submit;

    /** Submits and waits for the answer; returns what the backend logged. */
    private String posted() {
        // The log offset is taken before the click so logSince returns only the lines from this
        // submission.
        long mark = logEnd();
        submit.performClick();
        // The thank-you alert is the signal that the backend has answered and logged the request.
        waitFor("the answer", () -> alert() != null && alert().startsWith("Thank you for your feedback (reference "));
        return logSince(mark);
    }

    @Test
    public void eachEmptyFieldIsNamedThenTheFeedbackIsStored() {
        main(EMPLOYEE, "Employee");
        View form = open(R.id.feedback).getView();
        MaterialBetterSpinner issue = form.findViewById(R.id.searchSpinner1), feature = form.findViewById(R.id.searchSpinner2);
        EditText remark = form.findViewById(R.id.remark);
        submit = form.findViewById(R.id.text);
        submit.performClick();
        assertEquals("Please Select Issue Field", ShadowToast.getTextOfLatestToast());
        issue.setText("Issue");
        submit.performClick();
        assertEquals("Please Select Name of Feature Field", ShadowToast.getTextOfLatestToast());
        feature.setText("Search");
        // A remark made only of spaces counts as empty, and its prompt is set as the field's error
        // rather than shown as a toast.
        remark.setText("   ");
        submit.performClick();
        assertEquals("Please Provide Remarks", String.valueOf(remark.getError()));

        // The Hindi word checks that non-ASCII text reaches the log intact (it is read back as
        // UTF-8). nanoTime keeps the text distinct from any earlier feedback.
        String words = "Search misses Hindi titles (समाचार) " + System.nanoTime();
        remark.setText(words);
        assertTrue(posted().contains(" from " + EMPLOYEE + ": Issue / Search: " + words));
        // The concatenation is empty only if all three fields were cleared after the successful
        // submit.
        assertEquals("", issue.getText().toString() + feature.getText() + remark.getText());

        // Plain feedback hides the feature field and needs none.
        issue.setText("Feedback");
        assertEquals(View.GONE, feature.getVisibility());
        remark.setText(words);
        assertTrue(posted().contains(" from " + EMPLOYEE + ": Feedback / -: " + words));
    }
}
