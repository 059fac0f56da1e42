/*
 * Each getter returns one manifest meta-data setting through AppSettings, or "" when it is absent;
 * the context argument plays no part in the lookup.
 */
package com.common.common.utils;

import android.content.Context;

/**
 * The app's ids, from its shipped settings.
 */
public class AppIdHelper {

    public static String getDbtId(Context context) {
        return AppSettings.get("dbtId");
    }

    public static String getAppId(Context context) {
        return AppSettings.get("appId");
    }

    public static String getAfid(Context context) {
        return AppSettings.get("afid");
    }
}
