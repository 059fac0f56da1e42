package com.fyber.inneractive.sdk.config;

import com.fyber.inneractive.sdk.network.s_2;

public class IAConfigManager {
    public static final IAConfigManager M = new IAConfigManager();
    public final s_2 s_2 = new s_2();

    private IAConfigManager() {
    }
}
