/*
 * Builds the small home-screen widget that sends remote-control commands to a linked decoder. For
 * each widget id, onUpdate calls updateWidget, which reads the linked device from DevicePrefs.
 * With a linked MAC, the decoder label shows the STB name and each button gets a PendingIntent for
 * BoxIneteractionIntentService, carrying URLs that UrlBuilder builds from the linked IP. Without
 * one, the label is hidden and every button opens SplashActivity. Buttons are rebound only when an
 * update runs, so a change to the linked device shows after the next update.
 */
package com.lanlevo.controlremotototalplay.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.lanlevo.controlremotototalplay.Activity.SplashActivity;
import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;

/**
 * Implementation of App Widget functionality.
 */
public class SmallAppWidget extends AppWidgetProvider {

    /**
     * Request code for the SplashActivity PendingIntent; the button intents use request codes 0 to
     * 8.
     */
    private static final int HOME_REQUEST_CODE = 1000;

    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        String widgetText = context.getString(R.string.appwidget_text);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.small_app_widget);
        views.setTextViewText(R.id.appwidget_text, widgetText);

        DevicePrefs mPrefs = new DevicePrefs(context);
        UrlBuilder urls = new UrlBuilder();


        // Built in both branches because the decoder label always uses it, and every button uses
        // it when no decoder is linked.
        PendingIntent goHomeIntent = PendingIntent.getActivity(context, HOME_REQUEST_CODE, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);


        // Only the MAC decides whether a decoder counts as linked; the IP used in the URLs is read
        // separately and not checked here.
        if (mPrefs.getLinkedMac() != null) {
            views.setViewVisibility(R.id.widget_decoder, View.VISIBLE);
            views.setTextViewText(R.id.widget_decoder, context.getString(R.string.widget_decoder, mPrefs.getStbName()));

            // Each button gets its own request code from 0 to 8, so their PendingIntents stay
            // distinct and each keeps its own URL string.
            views.setOnClickPendingIntent(R.id.widget_vol_minus, BoxIneteractionIntentService.newPendingIntent(context, 0, urls.volumeDownUrl(mPrefs.getLinkedIp())));
            views.setOnClickPendingIntent(R.id.widget_vol_plus, BoxIneteractionIntentService.newPendingIntent(context, 1, urls.volumeUpUrl(mPrefs.getLinkedIp())));
            views.setOnClickPendingIntent(R.id.widget_vch_minus, BoxIneteractionIntentService.newPendingIntent(context, 2, urls.channelDownUrl(mPrefs.getLinkedIp())));
            views.setOnClickPendingIntent(R.id.widget_ch_plus, BoxIneteractionIntentService.newPendingIntent(context, 3, urls.channelUpUrl(mPrefs.getLinkedIp())));

            // Two URLs joined with "!", which the service splits and sends in order:
            // rewindLongFirstUrl, then rewindLongSecondUrl.
            views.setOnClickPendingIntent(R.id.widget_back, BoxIneteractionIntentService.newPendingIntent(context, 4, urls.rewindLongFirstUrl(mPrefs.getLinkedIp()) + "!" + urls.rewindLongSecondUrl(mPrefs.getLinkedIp())));
            views.setOnClickPendingIntent(R.id.widget_rw, BoxIneteractionIntentService.newPendingIntent(context, 5, urls.rewindShortUrl(mPrefs.getLinkedIp())));
            views.setOnClickPendingIntent(R.id.widget_play, BoxIneteractionIntentService.newPendingIntent(context, 6, urls.playUrl(mPrefs.getLinkedIp())));
            views.setOnClickPendingIntent(R.id.widget_ff, BoxIneteractionIntentService.newPendingIntent(context, 7, urls.forwardShortUrl(mPrefs.getLinkedIp())));
            // Same two-step pattern as back, using forwardLongFirstUrl then forwardLongSecondUrl.
            views.setOnClickPendingIntent(R.id.widget_fw, BoxIneteractionIntentService.newPendingIntent(context, 8, urls.forwardLongFirstUrl(mPrefs.getLinkedIp()) + "!" + urls.forwardLongSecondUrl(mPrefs.getLinkedIp())));
        } else {
            // GONE also removes the label's space from the layout, unlike INVISIBLE.
            views.setViewVisibility(R.id.widget_decoder, View.GONE);
            // With no linked decoder there is no IP to send commands to, so each control opens the
            // app instead.
            views.setOnClickPendingIntent(R.id.widget_vol_minus, goHomeIntent);
            views.setOnClickPendingIntent(R.id.widget_vol_plus, goHomeIntent);
            views.setOnClickPendingIntent(R.id.widget_vch_minus, goHomeIntent);
            views.setOnClickPendingIntent(R.id.widget_ch_plus, goHomeIntent);

            views.setOnClickPendingIntent(R.id.widget_back, goHomeIntent);
            views.setOnClickPendingIntent(R.id.widget_rw, goHomeIntent);
            views.setOnClickPendingIntent(R.id.widget_play, goHomeIntent);
            views.setOnClickPendingIntent(R.id.widget_ff, goHomeIntent);
            views.setOnClickPendingIntent(R.id.widget_fw, goHomeIntent);
        }

        views.setOnClickPendingIntent(R.id.widget_decoder, goHomeIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Every id gets identical views, since updateWidget depends only on the shared prefs
            // and not on the id.
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
