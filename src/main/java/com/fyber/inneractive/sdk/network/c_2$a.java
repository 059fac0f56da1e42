package com.fyber.inneractive.sdk.network;

public class c_2$a implements Runnable {
    public final c_2 a;
    public final int b;
    public final long c;

    public c_2$a(c_2 collector, int what, long delay) {
        a = collector;
        b = what;
        c = delay;
    }

    @Override
    public void run() {
        a.d.sendEmptyMessageDelayed(b, c);
    }
}
