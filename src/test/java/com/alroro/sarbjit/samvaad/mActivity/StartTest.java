/*
 * Tests where the splash screen sends the user. It goes to sign-in when logged out, to the main
 * screen with a stored session, and on to sign-in even when one permission is refused.
 * routeFromSplash builds SplashActivity, waits until it finishes and returns the class name of the
 * activity it started.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alroro.sarbjit.samvaad.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private String routeFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash to move on", splash::isFinishing);
        Intent next = started(splash);
        return next.getComponent().getClassName();
    }

    @Test
    public void loggedOutStartsAtSignIn() {
        assertEquals(SignInActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void aPermissionRefusedForGoodStillMovesOn() {
        // The camera permission is denied in the shadow application. The test waits until the
        // splash has started something, then answers its last recorded permission request by hand.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the permission request", () -> started(splash) != null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Four results, the last one denied, are passed with the request's own code and permission
        // names. The splash must still finish and open sign-in.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        waitFor("the splash to move on", splash::isFinishing);
        assertEquals(SignInActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void loggedInStartsAtMain() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        assertEquals(MainActivity.class.getName(), routeFromSplash());
        // After the route check, MainActivity is also built and its visible texts printed. Nothing
        // is asserted on them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
