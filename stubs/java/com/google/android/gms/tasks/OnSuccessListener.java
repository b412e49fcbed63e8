// Stand-in for com.google.android.gms.tasks (play-services-tasks), which is not served here: only
// the members this app calls, written from its callers. play-services-tasks is served only at
// versions that need play-services-basement 9 or later, while the app's Google Analytics
// (play-services-analytics 8.4.0) needs play-services-basement 8.4.0.
package com.google.android.gms.tasks;

/**
 * Told the result of a Task that succeeded.
 */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
