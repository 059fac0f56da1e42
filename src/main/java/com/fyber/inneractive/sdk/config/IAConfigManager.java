/*
 * Holds one process-wide instance; building its request queue, when this class first loads, starts
 * that queue's worker thread.
 */
package com.fyber.inneractive.sdk.config;

import com.fyber.inneractive.sdk.network.IARequestQueue;

public class IAConfigManager {
    public static final IAConfigManager INSTANCE = new IAConfigManager();
    public final IARequestQueue requestQueue = new IARequestQueue();

    private IAConfigManager() {
    }
}
