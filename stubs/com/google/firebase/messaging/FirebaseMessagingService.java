/*
 * Stand-in for Firebase Messaging's service (the push service is a host that is not rebuilt): a
 * plain Service whose onMessageReceived the app overrides; nothing delivers messages here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
