/*
 * Runs two checks. A JsonBodyRequest POSTed through a real Volley queue to LocalServer must send
 * its string body unchanged and hand the parsed JSON answer to its listener. On a tablet-sized
 * configuration, the HorizontalListView in main_view must show one child per Channel given to
 * ChannelListAdapter and report item clicks by position.
 */
package com.lanlevo.controlremotototalplay.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.lanlevo.controlremotototalplay.Bean.Channel;
import com.lanlevo.controlremotototalplay.HorizontalListView;
import com.lanlevo.controlremotototalplay.LocalServer;
import com.lanlevo.controlremotototalplay.R;

import mx.com.lanlevo.request.JsonBodyRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    @Test
    public void jsonBodyRequestPostsItsBodyAndDeliversTheAnswer() throws Exception {
        try (LocalServer server = new LocalServer(200, "{\"ResponseVO\":{\"channels\":[]}}")) {
            AtomicReference<JSONObject> answer = new AtomicReference<>();
            Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(new JsonBodyRequest(Request.Method.POST,
                    server.url("/canales"), "{\"numero\":\"12\"}", null, answer::set, error -> { }));
            // server.next() waits up to 10 seconds on the server's request queue, so this blocks
            // until Volley's network thread has actually sent the body.
            assertEquals("{\"numero\":\"12\"}", server.next()[1]);
            // Volley delivers responses on the main looper, which Robolectric keeps paused, so the
            // loop idles it every 50 ms, for at most 100 rounds (about 5 s), until the listener
            // has stored the answer.
            for (int i = 0; i < 100 && answer.get() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(answer.get().getJSONObject("ResponseVO").getJSONArray("channels"));
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h600dp")
    public void tabletChannelRowShowsEachChannelAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.main_view);
        HorizontalListView row = activity.findViewById(R.id.ListViewItemChannel);
        ArrayList<Channel> channels = new ArrayList<>();
        for (String number : new String[] {"101", "125"}) {
            Channel channel = new Channel();
            channel.setChannelNumber(number);
            channels.add(channel);
        }
        row.setAdapter(new ChannelListAdapter(channels, activity));
        AtomicInteger clicked = new AtomicInteger(-1);
        row.setOnItemClickListener((parent, view, position, id) -> clicked.set(position));
        // Idling the main looper runs the posted layout pass, so the row creates its children
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, row.getChildCount());
        assertEquals("101", ((Button) row.getChildAt(0).findViewById(R.id.numberChannel)).getText().toString());
        assertEquals("125", ((Button) row.getChildAt(1).findViewById(R.id.numberChannel)).getText().toString());
        View second = row.getChildAt(1);
        // performItemClick calls the listener directly with the given position and id, so this
        // checks the listener wiring and not touch handling.
        row.performItemClick(second, 1, row.getItemIdAtPosition(1));
        assertEquals(1, clicked.get());
    }
}
