package com.fyber.inneractive.sdk.network;

import com.common.common.utils.AppSettings;

public class x {
    private static final x a = new x();

    public static x a() {
        return a;
    }

    public String b() {
        return AppSettings.get("adEventUrl");
    }
}
