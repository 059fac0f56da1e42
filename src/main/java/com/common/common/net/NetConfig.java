package com.common.common.net;

import com.common.common.utils.AppSettings;

/**
 * Server roots by code, from the app's shipped settings.
 */
public class NetConfig {
    private static final NetConfig instance = new NetConfig();

    public static NetConfig getInstance() {
        return instance;
    }

    public String getUrlByCode(String code) {
        return AppSettings.get(code);
    }

    public String getString(String code) {
        return getUrlByCode(code);
    }
}
