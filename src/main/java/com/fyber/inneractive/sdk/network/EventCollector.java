/*
 * Collects JSON events in eventQueue and sends them in timed batches from a background
 * HandlerThread, through the request queue of IAConfigManager. The constructor starts the thread
 * and builds handler on its looper, so handleMessage always runs there. start marks the collector
 * started and sets the interval. Each flush message drains the queue into batch, wraps a non-empty
 * batch in an EventBatchRequest with an EventBatchListener, queues it and schedules the next
 * flush. scheduleMessage posts a DelayedMessage, which sends the flush message from the handler
 * thread.
 */
package com.fyber.inneractive.sdk.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.fyber.inneractive.sdk.config.AdConfig;
import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.util.MessageHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCollector implements MessageHandler {
    /**
     * Thread-safe queue, so it can be filled from any thread while the handler thread polls it.
     */
    public final BlockingQueue<JSONObject> eventQueue = new LinkedBlockingQueue<JSONObject>();
    public Handler handler;
    public final HandlerThread handlerThread = new HandlerThread("EventCollectorHandlerThread", Process.THREAD_PRIORITY_DEFAULT);
    /**
     * Read and replaced only in handleMessage, so only on the handler thread; each sent array goes
     * to the request and its listener, hence a new one afterwards.
     */
    public JSONArray batch = new JSONArray();
    public boolean started = false;
    public boolean g = false;
    public int flushIntervalSeconds;

    public EventCollector() {
        // getLooper waits until the started thread has its looper, so handler is always built on a
        // live looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), msg -> {
            handleMessage(msg);
            // Returning true marks the message handled, so Handler's own handleMessage is not
            // called.
            return true;
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Both codes run the same drain, send and reschedule; any other message does nothing.
        if (msg.what == 12312329 || msg.what == 20150330) {
            /**
             * Polls the event queue and batches the events in a JSON array,
             * then queues a request that sends the batch.
             */
            if (started && eventQueue.size() > 0) {
                JSONObject event;
                // Drains everything queued at this moment into batch; a null poll is skipped, so the
                // batch holds only real events.
                while (eventQueue.size() > 0) {
                    event = null;
                    try {
                        event = eventQueue.poll();
                    } catch (Throwable throwable) {
                    }
                    if (event != null) {
                        batch.put(event);
                    }
                }
                if (batch.length() > 0) {
                    JSONArray events = batch;
                    // One config id and one millisecond timestamp are taken for the whole batch
                    // and shared by the request and its listener.
                    String configId = AdConfig.getConfigId();
                    long createdTimestamp = System.currentTimeMillis();

                    String payload = null;
                    try {
                        payload = events.toString();
                    } catch (Throwable ignored) {
                    }
                    // Android's JSONArray.toString gives null when serialising fails; then no
                    // request is made, and batch is still replaced below.
                    if (payload != null) {
                        QueuedRequest<String> request = new EventBatchRequest(
                                new EventBatchListener(this, configId, events, createdTimestamp),
                                configId, payload, EventEndpoint.getInstance().getUrl());
                        // The request is only queued here; sending it is left to that queue.
                        IAConfigManager.INSTANCE.requestQueue.requests
                                .offer(request);
                        request.setState(RequestState.QUEUED);
                    }
                    batch = new JSONArray();
                }
            }
            if (handler != null) {
                // Removing first keeps at most one flush pending. The next flush is due
                // flushIntervalSeconds later, e.g. 30 gives 30000 ms.
                handler.removeMessages(12312329);
                scheduleMessage(12312329, 1000 * flushIntervalSeconds);
            }
        }
    }

    /**
     * Later calls change the interval: start(60) drops the pending flush and schedules the next
     * one 60000 ms on, so a batch goes out one interval after start, not at once.
     */
    public void start(int flushIntervalSeconds) {
        // Until this runs, started stays false and ticks only reschedule without sending anything.
        started = true;
        this.flushIntervalSeconds = flushIntervalSeconds;

        if (handler != null && handler.hasMessages(12312329)) {
            handler.removeMessages(12312329);
        }
        scheduleMessage(12312329, 1000 * this.flushIntervalSeconds);
    }

    public final void scheduleMessage(final int what, long delay) {
        // Nothing is posted while handler is null.
        if (handler != null) {
            // Posting a Runnable rather than sending the message moves the delayed send onto the
            // handler thread; the delay counts from when that Runnable runs.
            final DelayedMessage flush = new DelayedMessage(this, what, delay);
            handler.post(flush);
        }
    }

    public static class DelayedMessage implements Runnable {
        public final EventCollector collector;
        public final int what;
        public final long delay;

        public DelayedMessage(EventCollector collector, int what, long delay) {
            this.collector = collector;
            this.what = what;
            this.delay = delay;
        }

        @Override
        public void run() {
            collector.handler.sendEmptyMessageDelayed(what, delay);
        }
    }
}
