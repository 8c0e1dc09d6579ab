/*
 * Drives UrlSenderTask against local sockets. URLs are enqueued into one shared task, held in
 * UrlSenderTask.instance, which sends them in order on its background thread. Once it finishes, a
 * refused connection makes it start VinculacionInvalidaActivity, while a 200 or an HTTP error
 * status starts nothing.
 */
package com.lanlevo.controlremotototalplay.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanlevo.controlremotototalplay.Activity.VinculacionInvalidaActivity;
import com.lanlevo.controlremotototalplay.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UrlSenderTaskTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The task is shared through a static field, so clearing it makes each test start without
        // a task left by an earlier one.
        UrlSenderTask.instance = null;
    }

    /** Lets the task's background thread finish, then runs onPostExecute. */
    private static void finish() throws InterruptedException {
        // Gives up after 50 rounds of 100 ms (about 5 s) even if the task never finishes, which
        // leaves the following assertions to fail.
        for (int i = 0; i < 50 && UrlSenderTask.instance.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void queuedUrlsArriveInOrderThroughOneTask() throws Exception {
        try (LocalServer box = new LocalServer(200, "ok")) {
            UrlSenderTask.enqueue(box.url("/first"), app);
            UrlSenderTask task = UrlSenderTask.instance;
            UrlSenderTask.enqueue(box.url("/second"), app);
            // A second enqueue while the first task is live joins that task's queue instead of
            // creating another task.
            assertEquals(task, UrlSenderTask.instance);
            assertEquals("/first", box.next()[0]);
            assertEquals("/second", box.next()[0]);
            finish();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void aClosedPortOpensTheInvalidLinkScreen() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port, and closing the socket right away
        // leaves nothing listening there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        UrlSenderTask.enqueue("http://127.0.0.1:" + closedPort + "/key", app);
        finish();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VinculacionInvalidaActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void anErrorStatusOpensNothing() throws Exception {
        try (LocalServer box = new LocalServer(404, "")) {
            UrlSenderTask.enqueue(box.url("/missing"), app);
            assertEquals("/missing", box.next()[0]);
            finish();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
