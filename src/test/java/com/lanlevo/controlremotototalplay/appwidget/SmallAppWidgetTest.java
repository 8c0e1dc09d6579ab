/*
 * Checks SmallAppWidget with and without a stored link. With a link, the widget shows the box
 * name, and a button press starts BoxIneteractionIntentService, whose handling must queue that
 * button's two URLs in order. With no link, every button opens SplashActivity and no service
 * starts.
 */
package com.lanlevo.controlremotototalplay.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlevo.controlremotototalplay.Activity.SplashActivity;
import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;
import com.lanlevo.controlremotototalplay.network.SentUrls;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmallAppWidgetTest {
    /**
     * The same address is stored as the link and used to build the expected URLs, so the two must
     * agree.
     */
    private static final String IP = "127.0.0.1";
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Clears any UrlSenderTask left by an earlier test and swaps in an AsyncTask executor that
        // drops work, so the queued URLs stay pending and can be read.
        SentUrls.hold();
    }

    @Test
    public void withALinkAButtonSendsItsUrlsInOrderThroughTheService() {
        DevicePrefs prefs = new DevicePrefs(app);
        prefs.setLinkedMac("00:14:7F:01:02:03");
        prefs.setLinkedIp(IP);
        prefs.setStbName("Sala");
        // The prefs are written before createWidget, since the provider reads them when it builds
        // the widget's views.
        View widget = widgets.getViewFor(widgets.createWidget(SmallAppWidget.class, R.layout.small_app_widget));
        assertEquals(app.getString(R.string.widget_decoder, "Sala"),
                ((TextView) widget.findViewById(R.id.widget_decoder)).getText().toString());

        widget.findViewById(R.id.widget_back).performClick();
        // The click only records a service start, so the test builds the IntentService from that
        // intent and runs handleIntent by hand.
        Intent command = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(BoxIneteractionIntentService.class, command).create().handleIntent();
        UrlBuilder urls = new UrlBuilder();
        // The back button maps to the rewindLong pair of URLs, first and then second.
        assertEquals(Arrays.asList(urls.rewindLongFirstUrl(IP), urls.rewindLongSecondUrl(IP)), SentUrls.queued());
    }

    @Test
    public void withoutALinkEveryButtonOpensTheSplash() {
        View widget = widgets.getViewFor(widgets.createWidget(SmallAppWidget.class, R.layout.small_app_widget));
        // With no stored name, the decoder line is hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.widget_decoder).getVisibility());
        for (int id : new int[] {R.id.widget_vol_minus, R.id.widget_vol_plus, R.id.widget_vch_minus, R.id.widget_ch_plus,
                R.id.widget_back, R.id.widget_rw, R.id.widget_play, R.id.widget_ff, R.id.widget_fw}) {
            widget.findViewById(id).performClick();
            assertEquals(SplashActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Each press was checked for exactly one activity start, and none may have started a
        // service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
