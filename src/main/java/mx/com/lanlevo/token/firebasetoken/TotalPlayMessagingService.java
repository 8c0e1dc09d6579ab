/*
 * Receives Firebase Cloud Messaging messages and logs their sender, data and notification fields
 * under one tag. The data check and the notification check are independent, so a message carrying
 * both is logged by both branches.
 */
package mx.com.lanlevo.token.firebasetoken;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class TotalPlayMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // handleDataPayload runs only when the data map has entries.
        if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            handleDataPayload();

        }

        // getNotification is null for data-only messages, so only the data branch can log them.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Title: " + remoteMessage.getNotification().getTitle());
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d("MyFirebaseMsgService", "Message Type: " + remoteMessage.getMessageType());
        }
    }

    private void handleDataPayload(){

    }
}
