package com.alroro.sarbjit.samvaad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.alroro.sarbjit.samvaad.mApplication.MyApplication;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * What a phone does for the app and the tests need: the stand-in backend running, the providers
 * the manifest declares, the permissions granted, and waiting for answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String EMPLOYEE = "100001";
    public static final String GUEST = "900001";

    protected Application app;

    @BeforeClass
    public static void backend() throws Exception {
        // The hosts file must exist before the first name lookup, which reads it.
        if (!new File(System.getProperty("jdk.net.hosts.file")).exists() || !listening()) {
            Process p = new ProcessBuilder("bash", "stubs/backend/start.sh").inheritIO().start();
            p.waitFor();
        }
        if (!listening()) {
            fail("the stand-in backend does not answer on portal.example:443");
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("portal.example", 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        shadow.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.alroro.sarbjit.samvaad.com.squareup.picasso");
        Executor direct = Runnable::run;
        Configuration configuration = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @After
    public void reset() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // The next test's Application gets a tracker of its own, as a new process would.
        Field tracker = MyApplication.class.getDeclaredField("tracker");
        tracker.setAccessible(true);
        tracker.set(null, null);
        WorkManagerImpl.getInstance().getWorkDatabase().close();
        WorkManagerImpl.setDelegate(null);
    }

    /** Signs the user in as the app itself stores a signed-in user. */
    protected void signedIn(String userId, String name, String type) {
        PreferenceUtil preferences = PreferenceUtil.getInstance(app);
        preferences.setUserId(userId);
        preferences.setUsername(name);
        preferences.setUserType(type);
        preferences.setUserProject("Project 1");
        preferences.setLoggedIn(true);
    }

    /** Lets the main looper run until the condition holds, or fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper for a while, for things that must not happen. */
    protected static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The one-time password the backend's stand-in SMS gateway last logged for the user. */
    protected static String otpFor(String userId) throws IOException {
        String log = new String(Files.readAllBytes(new File(System.getProperty("backend.log")).toPath()));
        Matcher m = Pattern.compile("OTP for " + Pattern.quote(userId) + ": (\\d+)").matcher(log);
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    /** The activity the given one started last, as a launcher would follow it. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
