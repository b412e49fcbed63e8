// Stand-in for com.google.android.gms.tasks (play-services-tasks), which is not served here: only
// the members this app calls, written from its callers. play-services-tasks is served only at
// versions that need play-services-basement 9 or later, while the app's Google Analytics
// (play-services-analytics 8.4.0) needs play-services-basement 8.4.0.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The outcome of a piece of work that has completed with a result. A success listener added with
 * an Activity is called on the main thread, unless that activity is finishing by then.
 */
public class Task<TResult> {

    private final TResult result;

    /** A task that has completed with the given result. */
    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(final Activity activity,
                                              final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onSuccess(result);
                }
            }
        });
        return this;
    }
}
