// Stand-in for Firebase Instance ID (com.google.firebase.iid), which is not served here: only the
// members this app calls, written from its callers. Google's push and analytics services need the
// maker's cloud project and can't be had here.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Gives this app instance a token, made on the device: a random UUID, the same for the life of
 * the process.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<InstanceIdResult>(new InstanceIdResult(token));
    }

    public String getToken() {
        return token;
    }
}
