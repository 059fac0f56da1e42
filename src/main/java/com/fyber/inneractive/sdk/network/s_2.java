package com.fyber.inneractive.sdk.network;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class s_2 {
    public final BlockingQueue<f0_2<?>> a = new LinkedBlockingQueue<f0_2<?>>();

    public s_2() {
        Thread t = new Thread(() -> {
            while (true) {
                f0_2<?> r;
                try {
                    r = a.take();
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    r.c();
                } catch (Throwable e) {
                    Log.w("IARequestQueue", "request failed", e);
                }
            }
        }, "IARequestQueue");
        t.setDaemon(true);
        t.start();
    }
}
