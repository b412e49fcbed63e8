package com.alroro.sarbjit.samvaad.mApplication;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application class (named by the manifest). It keeps the application context and the
 * one Google Analytics tracker in statics, so getDefaultTracker() also works on an instance that
 * was never attached to a context (MainActivity calls it on a new MyApplication()).
 */
public class MyApplication extends Application {

    /**
     * Placeholder Google Analytics property id: the real one belongs to the organisation's
     * Analytics account, which this build does not have.
     */
    private static final String TRACKING_ID = "UA-000000-1";

    private static Context appContext;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * The app's tracker, made on first use from the context kept in onCreate and shared by every
     * caller, whichever instance it is called on.
     *
     * @throws IllegalStateException when the Application has not been created yet
     */
    public Tracker getDefaultTracker() {
        return sharedTracker();
    }

    private static synchronized Tracker sharedTracker() {
        if (tracker == null) {
            if (appContext == null) {
                throw new IllegalStateException("MyApplication.onCreate has not run yet");
            }
            tracker = GoogleAnalytics.getInstance(appContext).newTracker(TRACKING_ID);
        }
        return tracker;
    }
}
