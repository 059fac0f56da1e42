/*
 * Robolectric tests of EventCollector's batched sending to a local AdEventServer stub on port
 * 18083. Each test starts with three JSON events queued. Time on the collector's handler thread
 * moves only through tick, while the stub receives on real threads, so await polls for up to five
 * seconds. tearDown stops the stub and quits the handler thread.
 */
package com.fyber.inneractive.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import com.fyber.inneractive.stub.AdEventServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventCollectorTest {
    private final AdEventServer server = new AdEventServer(18083);
    private EventCollector collector;

    @Before
    public void setUp() throws Exception {
        collector = new EventCollector();
        for (int i = 0; i < 3; i++) {
            // Each event carries its index n so the order inside a batch can be checked.
            collector.eventQueue.offer(new org.json.JSONObject().put("n", i));
        }
    }

    @After
    public void tearDown() {
        server.stop();
        collector.handlerThread.quit();
    }

    // Robolectric's clock moves only when told: run the posted timer, then one interval.
    private void tick() {
        shadowOf(collector.handlerThread.getLooper()).idle();
        shadowOf(collector.handlerThread.getLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean await(BooleanSupplier p) throws InterruptedException {
        for (int i = 0; i < 50 && !p.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return p.getAsBoolean();
    }

    @Test
    public void sendsQueuedEventsAsOneBatch() throws Exception {
        server.start();
        collector.start(1);
        tick();
        assertTrue(await(() -> !server.batches.isEmpty()));
        JSONArray b = server.batches.get(0);
        // All three queued events are expected in one batch, in the order they were offered.
        assertEquals(3, b.length());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, b.getJSONObject(i).getInt("n"));
        }
    }

    @Test
    public void sendsNothingBeforeSwitchedOn() throws Exception {
        server.start();
        // The message is handled directly on the test thread, and start is never called.
        collector.handleMessage(Message.obtain(null, 12312329));
        // Before start(...) the interval is 0, so the reschedule would spin.
        collector.handlerThread.quit();
        // Waits over a second of real time, after which the stub must still have no batch and the
        // queue must still hold all three events.
        Thread.sleep(1500);
        assertTrue(server.batches.isEmpty());
        assertEquals(3, collector.eventQueue.size());
    }

    @Test
    public void failedBatchGoesOutWithALaterFlush() throws Exception {
        // The stub is not started yet, so the first flush fails.
        collector.start(1);
        tick();
        // The flush drained the queue; only the failed send puts the events back.
        assertTrue(await(() -> collector.eventQueue.size() == 3));
        server.start();
        // Once the stub is up, the next tick's flush is expected to send the three returned events
        // as one batch.
        tick();
        assertTrue(await(() -> !server.batches.isEmpty()));
        assertEquals(3, server.batches.get(0).length());
    }
}
