package com.fyber.inneractive.sdk.network;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class e_2 {
    public final c_2 a;
    public final String b;
    public final JSONArray c;
    public final long d;

    public e_2(c_2 collector, String configId, JSONArray events, long createdTimestamp) {
        a = collector;
        b = configId;
        c = events;
        d = createdTimestamp;
    }

    public void a(String response) {
        Log.d("IAEventCollector", "sent " + c.length() + " events, config " + b);
    }

    public void a(Exception error) {
        Log.w("IAEventCollector", "send of batch from " + d + " failed, requeued: " + error);
        for (int i = 0; i < c.length(); i++) {
            JSONObject o = c.optJSONObject(i);
            if (o != null) {
                a.a.offer(o);
            }
        }
    }
}
