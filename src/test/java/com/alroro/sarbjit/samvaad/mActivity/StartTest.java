package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;

import com.alroro.sarbjit.samvaad.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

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
    public void loggedInStartsAtMain() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        assertEquals(MainActivity.class.getName(), routeFromSplash());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
