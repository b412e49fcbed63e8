/*
 * Tests the OTP sign-in flow against the backend. It covers an employee reaching the main screen,
 * a relative's id that goes through choosing a name, a wrong OTP, and ids refused on the device or
 * by the backend. askOtp builds a fresh SignInActivity, submits the id and waits for the OTP
 * field. enterOtp must come after askOtp, since it types into that field of the same activity and
 * presses the same button again. otpFor gives the code the backend sent, and answer waits for the
 * first alert that is not a progress dialog, which is the reply shown once a request ends.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /**
     * Set by askOtp or directly by a test, and read by enterOtp, so it always holds the current
     * test's activity.
     */
    private SignInActivity signIn;

    /** Types the user id and presses Submit; waits for the OTP field Login1 opens. */
    private void askOtp(String userId) {
        signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.user_edtVw)).setText(userId);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        waitFor("the OTP field", () -> signIn.findViewById(R.id.otp_edtVw).getVisibility() == View.VISIBLE);
    }

    private void enterOtp(String otp) {
        ((EditText) signIn.findViewById(R.id.otp_edtVw)).setText(otp);
        signIn.findViewById(R.id.sign_in_btn).performClick();
    }

    /** The dialog that follows the progress dialog of a request. */
    private static AlertDialog answer() {
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void employeeSignsInWithTheSentOtpAndSeesHimselfInTheHeader() throws Exception {
        askOtp(EMPLOYEE);
        // After the OTP step the same button reads "Sign In", so one button both asks for the OTP
        // and signs in.
        assertEquals("Sign In", ((TextView) signIn.findViewById(R.id.sign_in_btn)).getText().toString());
        enterOtp(otpFor(EMPLOYEE));
        // The activity finishing is the sign that the OTP was accepted. The intent it started is
        // then used to build MainActivity.
        waitFor("the main screen", signIn::isFinishing);
        Intent next = started(signIn);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceUtil.getInstance(app).isLoggedIn());
        assertEquals("Employee", PreferenceUtil.getInstance(app).getUserType());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The signed-in name is read from the first header view of the drawer.
        View header = ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Verma", ((TextView) header.findViewById(R.id.name_txtVw)).getText().toString());
    }

    @Test
    public void relativeIdPicksANameThenReachesMain() throws Exception {
        // The OTP is looked up under the same "#"-prefixed id that was submitted.
        askOtp("#" + EMPLOYEE);
        enterOtp(otpFor("#" + EMPLOYEE));
        waitFor("the relatives' list", signIn::isFinishing);
        Intent next = started(signIn);
        assertEquals(SelectRelativeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getStringArrayListExtra("name").isEmpty());

        SelectRelativeActivity select = Robolectric.buildActivity(SelectRelativeActivity.class, next).setup().get();
        RecyclerView names = select.findViewById(R.id.name_recycler);
        // settle lets the RecyclerView lay out its rows before the first child is read.
        settle();
        View first = names.getChildAt(0);
        String name = ((TextView) first.findViewById(R.id.region_txtVw)).getText().toString();
        first.performClick();
        assertEquals(MainActivity.class.getName(), started(select).getComponent().getClassName());
        // The tapped name becomes the stored username, and it must be the first name of the list
        // sent in the extra.
        assertEquals(name, PreferenceUtil.getInstance(app).getUsername());
        assertEquals(next.getStringArrayListExtra("name").get(0), name);
    }

    @Test
    public void wrongOtpShowsTheBackendsMessage() throws Exception {
        askOtp(EMPLOYEE);
        String otp = otpFor(EMPLOYEE);
        // The wrong code is chosen so it can never match the sent one. It is "000000", or "111111"
        // when "000000" happens to be the sent code.
        enterOtp(otp.equals("000000") ? "111111" : "000000");
        AlertDialog dialog = answer();
        assertEquals("Invalid OTP", shadowOf(dialog).getMessage().toString());
        assertFalse(signIn.isFinishing());
        assertFalse(PreferenceUtil.getInstance(app).isLoggedIn());
    }

    @Test
    public void shortOrUnknownIdsAreRefused() {
        signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        EditText user = signIn.findViewById(R.id.user_edtVw);
        user.setText("12345");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        // Five digits are refused on the device. The field shows an error, and after settle no
        // dialog has appeared.
        assertEquals("Please Enter Valid User Id", user.getError().toString());
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Six digits get past the local check. The unknown id then brings some message from the
        // backend, and the OTP field stays hidden.
        user.setText("999999");
        signIn.findViewById(R.id.sign_in_btn).performClick();
        assertNotNull(shadowOf(answer()).getMessage());
        assertEquals(View.GONE, signIn.findViewById(R.id.otp_edtVw).getVisibility());
    }
}
