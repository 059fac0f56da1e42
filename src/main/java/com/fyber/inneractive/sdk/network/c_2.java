package com.fyber.inneractive.sdk.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fyber.inneractive.sdk.config.IAConfigManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class c_2 implements com.fyber.inneractive.sdk.util.j0_2 {
    public final BlockingQueue<JSONObject> a = new LinkedBlockingQueue<JSONObject>();
    public Handler d;
    public final HandlerThread c = new HandlerThread("EventCollectorHandlerThread", 0);
    public JSONArray b = new JSONArray();
    public boolean f = false;
    public boolean g = false;
    public int e;

    public c_2() {
        c.start();
        d = new Handler(c.getLooper(), msg -> {
            handleMessage(msg);
            return true;
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Both message codes run the same flush-and-reschedule path.
        if (msg.what == 12312329 || msg.what == 20150330) {
            /**
             * Polls the event queue and batches the events in a JSON array,
             * then queues a request that sends the batch.
             */
            if (f && a.size() > 0) {
                JSONObject event;
                // Drains everything queued at this moment into b; a null poll is skipped, so the
                // batch holds only real events.
                while (a.size() > 0) {
                    event = null;
                    try {
                        event = a.poll();
                    } catch (Throwable throwable) {
                    }
                    if (event != null) {
                        b.put(event);
                    }
                }
                if (b.length() > 0) {
                    JSONArray events = b;
                    String configId = com.fyber.inneractive.sdk.config.a_2.b();
                    long createdTimestamp = System.currentTimeMillis();

                    String payload = null;
                    try {
                        payload = events.toString();
                    } catch (Throwable ignored) {
                    }
                    if (payload != null) {
                        f0_2<String> request = new i0_2(
                                new e_2(this, configId, events, createdTimestamp),
                                configId, payload, x.a().b());
                        IAConfigManager.M.s_2.a
                                .offer(request);
                        request.a(q0_2.QUEUED);
                    }
                    // A new array is started even when payload is null, so a batch that failed to
                    // serialize is dropped rather than resent. The queued request keeps the old
                    // array.
                    b = new JSONArray();
                }
            }
            if (d != null) {
                // Removing first keeps at most one flush pending. The next flush is due e seconds
                // later, e.g. e = 30 gives 30000 ms.
                d.removeMessages(12312329);
                a(12312329, 1000 * e);
            }
        }
    }

    public void a(int flushIntervalSeconds) {
        // Until this runs, f stays false and ticks only reschedule without sending anything.
        f = true;
        this.e = flushIntervalSeconds;

        // A pending flush is cancelled so the new interval replaces the old timer instead of
        // adding a second one.
        if (d != null && d.hasMessages(12312329)) {
            d.removeMessages(12312329);
        }
        a(12312329, 1000 * this.e);
    }

    public final void a(final int what, long delay) {
        // Nothing is posted while d is null.
        if (d != null) {
            final c_2$a flush = new c_2$a(this, what, delay);
            d.post(flush);
        }
    }
}
