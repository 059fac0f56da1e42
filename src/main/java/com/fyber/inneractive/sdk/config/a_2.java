package com.fyber.inneractive.sdk.config;

import com.common.common.utils.AppSettings;

public class a_2 {
    public static String b() {
        return AppSettings.get("adConfigId");
    }
}
