/*
 * Stand-in for Firebase Instance ID (the push service is a host that is not rebuilt): getToken()
 * gives this install's token, a random id made once per process; deleteInstanceId() drops it, so
 * the next getToken() makes a new one. No network.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}
