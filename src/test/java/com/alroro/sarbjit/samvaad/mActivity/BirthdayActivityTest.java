package com.alroro.sarbjit.samvaad.mActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BirthdayActivityTest extends AppTestBase {

    /** The person's row in today's list of the type, as the settings tab opens it. */
    private View person(String type, String name) {
        signedIn("100008", "Sanjay Gupta", "Employee");
        Intent intent = new Intent(app, BirthdayActivity.class).putExtra("type", type);
        BirthdayActivity list = Robolectric.buildActivity(BirthdayActivity.class, intent).setup().get();
        return AnnoucmentActivityTest.row(list.birthday_recyclerVw, name);
    }

    @Test
    public void wishIsRecordedAndTheBoxCloses() {
        View row = person("F", "Arjun Das");
        waitFor("the picture", () -> row.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        EditText box = row.findViewById(R.id.wishEdtVw);
        assertTrue(box.isEnabled());
        box.setText("All the best, Arjun!");
        row.findViewById(R.id.sndTxtVw).performClick();
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Your wishes have been sent to Arjun Das".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        waitFor("the box to close", () -> !box.isEnabled());

        View again = person("F", "Arjun Das");
        assertFalse(again.findViewById(R.id.wishEdtVw).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.sndTxtVw).getVisibility());
    }

    @Test
    public void emptyWishIsRefused() {
        View row = person("B", "Meena Iyer");
        EditText box = row.findViewById(R.id.wishEdtVw);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        row.findViewById(R.id.sndTxtVw).performClick();
        assertEquals("Please enter Message", String.valueOf(box.getError()));
        settle();
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(box.isEnabled());
    }
}
