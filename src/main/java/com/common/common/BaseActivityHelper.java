package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.statistic.OnlineParams;
import com.common.common.utils.AppSettings;

/**
 * Screen, online parameters and the values recorded once per installation.
 */
public class BaseActivityHelper {
    public static final String PREFS = "common_app";

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getOnlineConfigParams(String key) {
        return OnlineParams.instance.getParam(key);
    }

    public static String getAdzConfigAppId() {
        return AppSettings.get("adzConfigAppId");
    }

    /**
     * The app version at the first call, kept from then on.
     */
    public static String getInstallVersion(Context context) {
        return recordOnce(context, "install_version", UserAppHelper.getVersionName(context));
    }

    /**
     * The time of the first call, in seconds, kept from then on.
     */
    public static String getFirstPlayTime(Context context) {
        return recordOnce(context, "first_play_time", String.valueOf(System.currentTimeMillis() / 1000L));
    }

    /**
     * The value kept under the key, or the given one, kept from now on when there is none yet.
     */
    public static synchronized String recordOnce(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String kept = prefs.getString(key, null);
        if (kept != null) return kept;
        prefs.edit().putString(key, value).apply();
        return value;
    }
}
