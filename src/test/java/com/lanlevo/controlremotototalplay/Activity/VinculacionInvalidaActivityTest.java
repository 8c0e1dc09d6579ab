/*
 * Checks that VinculacionInvalidaActivity fills its views from the box name and MAC stored in
 * DevicePrefs, and that pressing its button empties all three stored link values and starts
 * MainActivity.
 */
package com.lanlevo.controlremotototalplay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VinculacionInvalidaActivityTest {
    @Test
    public void showsTheStoredLinkAndAcceptClearsItAndReturnsToMain() {
        // The values are written before setup, because the assertions expect the views to hold
        // them as soon as the activity is created.
        DevicePrefs stored = new DevicePrefs(RuntimeEnvironment.getApplication());
        stored.setStbName("Sala");
        stored.setLinkedMac("00:14:7F:01:02:03");
        stored.setLinkedIp("192.0.2.7");

        Activity activity = Robolectric.buildActivity(VinculacionInvalidaActivity.class).setup().get();
        assertEquals("Sala", ((TextView) activity.findViewById(R.id.decodificdor)).getText().toString());
        assertEquals("00:14:7F:01:02:03", ((TextView) activity.findViewById(R.id.textView6)).getText().toString());
        activity.findViewById(R.id.button).performClick();

        // A second DevicePrefs instance reads the values back, so the checks do not depend on the
        // instance that wrote them.
        DevicePrefs reread = new DevicePrefs(RuntimeEnvironment.getApplication());
        assertNull(reread.getStbName());
        assertNull(reread.getLinkedMac());
        assertNull(reread.getLinkedIp());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
