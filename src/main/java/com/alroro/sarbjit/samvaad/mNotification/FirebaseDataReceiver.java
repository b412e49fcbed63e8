package com.alroro.sarbjit.samvaad.mNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Receives the push messages (action com.google.android.c2dm.intent.RECEIVE, declared in the
 * manifest). Each one counts one more unread notification: on the badge of MainActivity's
 * notification icon, which reads badgeCount, and on the launcher icon.
 */
public class FirebaseDataReceiver extends BroadcastReceiver {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * Unread notifications shown on the badge. Set here and by NotificationWorker (on a
     * background thread), read and reset by MainActivity.
     */
    public static volatile int badgeCount;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        badgeCount++;
        ShortcutBadger.applyCount(context, badgeCount);
    }
}
