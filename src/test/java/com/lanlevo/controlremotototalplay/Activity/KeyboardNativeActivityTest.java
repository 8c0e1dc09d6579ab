/*
 * Checks KeyboardNativeActivity against the exact URLs UrlBuilder makes for 127.0.0.1. setUp links
 * that IP and calls SentUrls.hold before building the activity, and each test reads
 * SentUrls.queued() afterwards.
 */
package com.lanlevo.controlremotototalplay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyboardNativeActivityTest {
    private static final String IP = "127.0.0.1";
    private final UrlBuilder urls = new UrlBuilder();
    private KeyboardNativeActivity activity;
    private EditText field;

    @Before
    public void setUp() {
        // Linked before the activity is built, so the URLs it makes carry this IP.
        new DevicePrefs(RuntimeEnvironment.getApplication()).setLinkedIp(IP);
        SentUrls.hold();
        // A phone's window is in touch mode, where Android focuses no view unless the layout asks.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // setup() takes the activity through create and resume until it is visible.
        activity = Robolectric.buildActivity(KeyboardNativeActivity.class).setup().get();
        field = activity.findViewById(R.id.search);
    }

    @Test
    public void typingDeletingSearchingAndErasingSendTheirKeys() {
        // Each edit maps to one URL. Typing "a", a space and "b" gives three URLs, and deleting
        // the "b" gives a delete URL. The search action gives the center URL, and erasing "a "
        // gives one delete URL per remaining character, two in all.
        field.getText().append("a");
        field.getText().append(" ");
        field.getText().append("b");
        // Removes index 2, the "b".
        field.getText().delete(2, 3);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        activity.findViewById(R.id.erase).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(Arrays.asList(urls.urlWithParam(IP, "a"), urls.spaceUrl(IP), urls.urlWithParam(IP, "b"),
                urls.deleteUrl(IP), urls.centerUrl(IP), urls.deleteUrl(IP), urls.deleteUrl(IP)),
                SentUrls.queued());
    }

    @Test
    public void digitsAndCapitalsAreRefusedWithAToast() {
        // Both characters are rejected, so the field stays empty and no URL is queued.
        field.getText().append("5");
        field.getText().append("A");
        assertEquals("", field.getText().toString());
        assertTrue(ShadowToast.showedToast("Entrada no valida"));
        assertTrue(SentUrls.queued().isEmpty());
    }

    @Test
    public void fieldHasFocusAtStartAndBackOpensMain() {
        View focused = activity.getWindow().getDecorView().findFocus();
        assertTrue(field.isFocused());
        // Gives the shadow the focused view as the activity's current focus before back is
        // pressed.
        shadowOf(activity).setCurrentFocus(focused);
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
