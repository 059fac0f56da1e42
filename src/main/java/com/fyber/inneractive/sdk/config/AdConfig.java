/*
 * Reads the ad config id from the manifest setting adConfigId, or "" when it is absent.
 */
package com.fyber.inneractive.sdk.config;

import com.common.common.utils.AppSettings;

public class AdConfig {
    public static String getConfigId() {
        return AppSettings.get("adConfigId");
    }
}
