package com.common.common.statistic;

import com.common.common.utils.AppSettings;

/**
 * The online parameters. No online values are fetched by this app, so every key serves the
 * app's shipped setting of the same name, "" when there is none.
 */
public class OnlineParams {
    public static final OnlineParams instance = new OnlineParams();

    public String getParam(String key) {
        return AppSettings.get(key);
    }
}
