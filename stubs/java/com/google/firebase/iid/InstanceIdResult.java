// Stand-in for Firebase Instance ID (com.google.firebase.iid), which is not served here: only the
// members this app calls, written from its callers. Google's push and analytics services need the
// maker's cloud project and can't be had here.
package com.google.firebase.iid;

/**
 * What FirebaseInstanceId.getInstanceId() completes with: this app instance's token.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
