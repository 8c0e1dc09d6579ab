/*
 * Robolectric tests of MainActivity. Wi-Fi connectivity is faked through ShadowNetworkInfo, and
 * the phone's address and mask through the WifiManager shadow's DhcpInfo. Main-thread time is
 * advanced by hand with idle, so key repeats and timers run only as far as a test moves the clock.
 * The network scan runs on real threads, so scan tests poll with waitShown, which sleeps and
 * drains the main looper until a dialog view appears. Key tests start through startLinked and
 * compare SentUrls.queued() with UrlBuilder's URLs for 127.0.0.1.
 */
package com.lanlevo.controlremotototalplay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevo.controlremotototalplay.Bean.HostBean;
import com.lanlevo.controlremotototalplay.R;
import com.lanlevo.controlremotototalplay.Utils.DevicePrefs;
import com.lanlevo.controlremotototalplay.network.SentUrls;
import com.lanlevo.controlremotototalplay.network.UrlBuilder;

import mx.com.lanlevo.token.firebasetoken.TokenRegisterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String IP = "127.0.0.1";
    private final UrlBuilder urls = new UrlBuilder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Connected by default, so the no-connection dialog appears only in tests that switch
        // Wi-Fi off.
        setWifi(true);
        SentUrls.hold();
    }

    private void setWifi(boolean connected) {
        // The network is reported available in both cases; only the detailed state and the
        // connected flag follow the argument.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    /** The phone's Wi-Fi address is 127.0.0.1 with the given netmask (low byte first, as DhcpInfo keeps it). */
    private void onLoopbackSubnet(int netmask) {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = netmask;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity startLinked() {
        new DevicePrefs(app).setLinkedIp(IP);
        new DevicePrefs(app).setLinkedMac("AA:BB:CC:00:11:22");
        return start();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs each task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the scan's background work until the view shows, or the given seconds. */
    private static boolean waitShown(View view, int seconds) throws InterruptedException {
        // Makes up to seconds * 10 polls of 100 ms each, e.g. 200 polls for 20 s. Each poll drains
        // the main looper so that posts from the scan threads run.
        for (int i = 0; i < seconds * 10 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getVisibility() == View.VISIBLE;
    }

    private static void touch(View view, int action) {
        // Down time and event time are 0, the point (1, 1) lies inside the view, and there is no
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void withoutWifiTheNoConnectionDialogShowsUntilWifiIsBack() throws Exception {
        setWifi(false);
        start();
        Dialog noConnection = ShadowDialog.getLatestDialog();
        assertTrue(noConnection.isShowing());
        assertEquals(View.VISIBLE, noConnection.findViewById(R.id.LinearLayoutSinConexion).getVisibility());
        // The real 5.5 s sleep is the time the test allows the activity to notice that Wi-Fi is
        // back; idle(0) then runs whatever was posted to the main thread meanwhile.
        setWifi(true);
        Thread.sleep(5500);
        idle(0);
        assertFalse(noConnection.isShowing());
    }

    @Test
    public void scanOfASubnetWithNoKnownMakerEndsInNoDecoderNoticeAndRescans() throws Exception {
        onLoopbackSubnet(0xFCFFFFFF); // 255.255.255.252: 127.0.0.1 and 127.0.0.2
        start();
        AlertDialog scan = (AlertDialog) ShadowDialog.getLatestDialog();
        View noDecoder = scan.findViewById(R.id.LinearLayoutSinCodificador);
        // Neither loopback host is expected to be listed, so the no-decoder notice must appear
        // once the scan reports finish.
        assertTrue(waitShown(noDecoder, 20));
        Button rescan = scan.getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(View.VISIBLE, rescan.getVisibility());
        assertEquals(0, ((ListView) scan.findViewById(R.id.ListViewItemDecoder)).getCount());

        // Rescan hides the notice and shows the searching view at once; the notice must then
        // return after the new scan ends.
        rescan.performClick();
        assertEquals(View.GONE, noDecoder.getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.LinearLayoutBuscandoDecodificador).getVisibility());
        assertTrue(waitShown(noDecoder, 20));
    }

    @Test
    public void cancelStopsTheScanAndNothingMoreIsDelivered() throws Exception {
        onLoopbackSubnet(0x00FFFFFF); // /24: 254 probes, still running when cancelled
        start();
        AlertDialog scan = (AlertDialog) ShadowDialog.getLatestDialog();
        scan.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(scan.isShowing());
        View noDecoder = scan.findViewById(R.id.LinearLayoutSinCodificador);
        // Five seconds with no notice shows that nothing from the cancelled scan reached the
        // dialog; WifiScanner drops posts whose scan id was changed by stopScan.
        assertFalse(waitShown(noDecoder, 5));
    }

    @Test
    public void tappingADecoderRowLinksIt() {
        MainActivity activity = start();
        HostBean host = new HostBean();
        host.ipAddress = "192.0.2.7";
        host.hostName = "decoder-sala.lan";
        host.macAddress = "00:14:7F:01:02:03";
        host.brand = "Technicolor";
        HostBean unknown = new HostBean();
        unknown.ipAddress = "192.0.2.8";
        unknown.macAddress = "00:00:00:00:00:00";
        unknown.brand = "Unknown";
        // The host with no MAC and brand "Unknown" is added first, yet the list holds one row, so
        // such hosts are left out.
        MainActivity.addHost(unknown);
        MainActivity.addHost(host);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ListViewItemDecoder);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("192.0.2.7", ((TextView) row.findViewById(R.id.txtIpDecoder)).getText().toString());
        // One tap stores the MAC, the IP and the name "hostName (brand)". It also shows that name
        // in the decode view and starts TokenRegisterService with the MAC in its extras.
        list.performItemClick(row, 0, 0);

        DevicePrefs prefs = new DevicePrefs(app);
        assertEquals("00:14:7F:01:02:03", prefs.getLinkedMac());
        assertEquals("192.0.2.7", prefs.getLinkedIp());
        assertEquals("decoder-sala.lan (Technicolor)", prefs.getStbName());
        assertEquals("decoder-sala.lan (Technicolor)", ((TextView) activity.findViewById(R.id.decode)).getText().toString());
        Intent token = shadowOf(app).getNextStartedService();
        assertEquals(TokenRegisterService.class.getName(), token.getComponent().getClassName());
        assertTrue(token.getExtras().toString().contains("00:14:7F:01:02:03"));
    }

    @Test
    public void quickAccessPanelOpensAndCloses() {
        MainActivity activity = start();
        View panel = activity.findViewById(R.id.accesos_rapidos);
        activity.findViewById(R.id.contenedorAccesos).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.accesos_rapidos_cerrar).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void logoOpensTheCompanionAppOnlyWhenInstalled() {
        MainActivity activity = start();
        // Clears the activities started during launch, so the next check sees only what the logo
        // click started.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.logotp).performClick();
        // Without the companion package installed, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        String companion = "com.TotalPlay.totalplay";
        ComponentName launcher = new ComponentName(companion, companion + ".Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The package manager resolves a launch intent only for an activity with a MAIN/LAUNCHER
        // filter, so both the activity and the filter are registered.
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        activity.findViewById(R.id.logotp).performClick();
        assertEquals(companion, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void buttonsHandTheirKeysToUrlSenderTask() {
        MainActivity activity = startLinked();
        activity.findViewById(R.id.onOff).performClick();
        activity.findViewById(R.id.up).performClick();
        activity.findViewById(R.id.atras).performClick();
        activity.findViewById(R.id.btn6).performClick();
        // Four clicks give five URLs: atras queues its two rewind URLs in order.
        assertEquals(Arrays.asList(urls.powerUrl(IP), urls.upUrl(IP), urls.rewindLongFirstUrl(IP),
                urls.rewindLongSecondUrl(IP), urls.keyGuideUrl(IP)), SentUrls.queued());
    }

    @Test
    public void holdingVolumeUpRepeatsItUntilRelease() {
        MainActivity activity = startLinked();
        View volumeUp = activity.findViewById(R.id.vol_up);
        touch(volumeUp, MotionEvent.ACTION_DOWN);
        // With a 500 ms first delay and a 200 ms interval, as in Commons.startRepeat, 1 s of hold
        // would send at 500, 700 and 900 ms; the test asks only for at least two.
        idle(1000);
        int held = SentUrls.queued().size();
        assertTrue(held >= 2);
        touch(volumeUp, MotionEvent.ACTION_UP);
        // The count is read after release and must not grow over the next 2 s, and every queued
        // URL must be volume up.
        idle(100);
        int released = SentUrls.queued().size();
        idle(2000);
        assertEquals(released, SentUrls.queued().size());
        assertEquals(Collections.nCopies(released, urls.volumeUpUrl(IP)), SentUrls.queued());
    }

    @Test
    public void tabsSwitchPagesAndTheIndicatorFollows() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.contenedor);
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Tab 1 moves the pager to the anytime page, whose controls show idiomatv in place of
        // menutv.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtVincularMorado).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idiomatv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menutv).getVisibility());

        // Changing the page directly must move the tab selection through the page-change listener.
        pager.setCurrentItem(0);
        assertTrue(strip.getChildAt(0).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtVincularAzul).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menutv).getVisibility());
    }

    @Test
    public void numberPadSendsDigitsAndBackClosesItAndStopsItsTimer() {
        MainActivity activity = startLinked();
        ViewGroup container = activity.findViewById(R.id.LinearLayoutNumPad);
        activity.findViewById(R.id.padnumerico).performClick();
        assertEquals(View.VISIBLE, container.getVisibility());
        Button typed = container.findViewById(R.id.ButtonMisCanales);
        container.findViewById(R.id.ImageButton5).performClick();
        assertEquals("5", typed.getText().toString());
        assertEquals(Collections.singletonList(urls.urlWithParam(IP, "5")), SentUrls.queued());

        // Back closes the pad and removes its views.
        activity.onBackPressed();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        // 9 s covers two 4 s clear intervals, so the text still reading "5" shows that the clear
        // timer was stopped.
        idle(9000);
        assertEquals("5", typed.getText().toString());
    }

    @Test
    public void numberPadOpensWithoutWifi() {
        setWifi(false);
        MainActivity activity = start();
        activity.findViewById(R.id.padnumerico).performClick();
        ViewGroup container = activity.findViewById(R.id.LinearLayoutNumPad);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The one child is the pad's inflated view, which is present even without Wi-Fi.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void destroyStopsTheTypedNumberClearTimer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().startResetTimer();
        Timer timer = controller.get().resetTimer;
        // Destroy must cancel resetTimer; java.util.Timer then throws IllegalStateException on
        // schedule, which is what the test expects.
        controller.destroy();
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the clear timer still runs after destroy");
        } catch (IllegalStateException expected) {
            // cancelled
        }
    }
}
