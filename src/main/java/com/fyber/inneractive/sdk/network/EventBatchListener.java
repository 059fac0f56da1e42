/*
 * Callback for one sent event batch, holding the collector the batch came from and the events it
 * carried. A success only logs the count, while an error puts each event back on the collector's
 * queue so a later flush batches it again.
 */
package com.fyber.inneractive.sdk.network;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatchListener {
    public final EventCollector collector;
    public final String configId;
    public final JSONArray events;
    public final long createdTimestamp;

    public EventBatchListener(EventCollector collector, String configId, JSONArray events, long createdTimestamp) {
        this.collector = collector;
        this.configId = configId;
        this.events = events;
        this.createdTimestamp = createdTimestamp;
    }

    public void onResponse(String response) {
        Log.d("IAEventCollector", "sent " + events.length() + " events, config " + configId);
    }

    public void onError(Exception error) {
        Log.w("IAEventCollector", "send of batch from " + createdTimestamp + " failed, requeued: " + error);
        for (int i = 0; i < events.length(); i++) {
            // optJSONObject gives null for an entry that is not a JSON object, so such entries are
            // dropped instead of requeued.
            JSONObject event = events.optJSONObject(i);
            if (event != null) {
                collector.eventQueue.offer(event);
            }
        }
    }
}
