/*
 * Runs on a worker thread for each PendingIntent made by newPendingIntent. It splits the carried
 * URL string and hands each URL to UrlSenderTask. Intents with any other action are ignored.
 */
package com.lanlevo.controlremotototalplay.appwidget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanlevo.controlremotototalplay.network.UrlSenderTask;

public class BoxIneteractionIntentService extends IntentService {
    private static final String ACTION_SEND_COMMAND = "com.lanlevo.controlremotototalplay.appwidget.action.FOO";

    private static final String EXTRA_URLS = "com.lanlevo.controlremotototalplay.appwidget.extra.PARAM1";

    public BoxIneteractionIntentService() {
        super("BoxIneteractionIntentService");
    }

    /**
     * id becomes the request code. PendingIntents with equal intents and equal request codes are
     * the same object, so FLAG_UPDATE_CURRENT would overwrite the urls extra of every button that
     * shares an id.
     */
    public static PendingIntent newPendingIntent(Context context, int id, String urls) {
        Intent intent = new Intent(context, BoxIneteractionIntentService.class);
        intent.setAction(ACTION_SEND_COMMAND);
        intent.putExtra(EXTRA_URLS, urls);
        return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEND_COMMAND.equals(action)) {
                final String urls = intent.getStringExtra(EXTRA_URLS);
                // urls holds one or more URLs joined by "!", sent in order. The extra must be
                // present, because split is called on it directly.
                final String[] params = urls.split("!");
                for (String url : params) {
                    // The Application is passed instead of the service because the task may start
                    // an activity after this service has stopped.
                    UrlSenderTask.enqueue(url, this.getApplication());
                }
            }
        }
    }
}
