package com.fyber.inneractive.sdk.network;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class IARequestQueue {
    public final BlockingQueue<QueuedRequest<?>> requests = new LinkedBlockingQueue<QueuedRequest<?>>();

    public IARequestQueue() {
        Thread t = new Thread(() -> {
            while (true) {
                QueuedRequest<?> r;
                try {
                    r = requests.take();
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    r.run();
                } catch (Throwable e) {
                    Log.w("IARequestQueue", "request failed", e);
                }
            }
        }, "IARequestQueue");
        t.setDaemon(true);
        t.start();
    }
}
