/*
 * Runs queued requests one at a time, in the order they were offered, on a single daemon thread
 * started by the constructor.
 */
package com.fyber.inneractive.sdk.network;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class IARequestQueue {
    public final BlockingQueue<QueuedRequest<?>> requests = new LinkedBlockingQueue<QueuedRequest<?>>();

    public IARequestQueue() {
        Thread thread = new Thread(() -> {
            while (true) {
                QueuedRequest<?> request;
                try {
                    request = requests.take();
                } catch (InterruptedException e) {
                    // Interruption is the only way out of the loop; after it, this thread ends and
                    // no longer takes requests from the queue.
                    return;
                }
                try {
                    request.run();
                } catch (Throwable e) {
                    // Catching Throwable keeps one failing request, such as a listener that
                    // throws, from stopping the worker.
                    Log.w("IARequestQueue", "request failed", e);
                }
            }
        }, "IARequestQueue");
        // As a daemon, the thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }
}
