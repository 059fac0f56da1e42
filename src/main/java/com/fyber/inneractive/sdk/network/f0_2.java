package com.fyber.inneractive.sdk.network;

public abstract class f0_2<T> {
    public volatile q0_2 a;

    public void a(q0_2 state) {
        // The caller marks QUEUED after offering, possibly after s_2 has already taken it.
        if (state != q0_2.QUEUED || a == null) {
            a = state;
        }
    }

    protected abstract T b() throws Exception;

    protected abstract void a(T result, Exception error);

    final void c() {
        a(q0_2.RUNNING);
        T r = null;
        Exception err = null;
        try {
            r = b();
        } catch (Exception e) {
            err = e;
        }
        a(err == null ? q0_2.DONE : q0_2.FAILED);
        a(r, err);
    }
}
