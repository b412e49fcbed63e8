/*
 * Walks the app from its launcher entry. It finds the MAIN/LAUNCHER activity through the package
 * manager and builds it with Robolectric. It then keeps asking next for the activity that one
 * starts, building each in turn until none follows. next runs the main looper through settle,
 * grants any permission request the activity made and reports the grant back, and logs other
 * intents that name no activity. The last screen's visible texts are printed through texts.
 */
package com.alroro.sarbjit.samvaad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone's launcher does: the MAIN/LAUNCHER activity of the manifest, the
 * permissions it asks for granted as a user tapping Allow would, then every activity it starts in
 * turn. Prints the screen reached with its visible texts. Run with: mvn test -Dtest=Launcher
 */
public class Launcher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        // AppTestBase.host grants these four permissions before each test; denying them again
        // makes the app ask, so next can answer the request as a user would.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.CAMERA);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // Passes null when the query finds nothing, so an app without a launcher fails with this
        // message rather than an IndexOutOfBoundsException.
        assertNotNull("no MAIN/LAUNCHER activity", launchers.isEmpty() ? null : launchers.get(0));
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        Activity activity = null;
        // Ends when next returns null, meaning no started intent named a component; activity then
        // holds the last screen reached.
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("started " + activity.getClass().getSimpleName());
            intent = next(activity);
        }
        System.out.println("screen reached: " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /** Waits until the activity starts another one, answering its permission requests. */
    private Intent next(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        // Five rounds of settle, each fifty 10 ms looper idles, give the activity about 2.5 s of
        // looper time to react.
        for (int i = 0; i < 5; i++) {
            settle();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Compared by reference, so the same request, which getLastRequestedPermission keeps
            // returning in later rounds, is answered only once.
            if (request != null && request != answered) {
                answered = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // The shadow only records the request, so the activity learns of the grant through
                // this direct callback.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Intent started = shadow.getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            } else if (started != null && !started.getAction().endsWith("REQUEST_PERMISSIONS")) {
                System.out.println(activity.getClass().getSimpleName() + " asked for " + started);
            }
        }
        return null;
    }
}
