/*
 * Static helpers that answer the SDK's questions about the running app, its shipped settings, the
 * device and logging. Most getters read AppSettings under a fixed key. Version and device id are
 * passed on to AppInfo and DevicesUtils, and the model comes from Build.
 */
package com.common.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.common.common.utils.AppInfo;
import com.common.common.utils.AppSettings;
import com.common.common.utils.DevicesUtils;

import java.util.UUID;

/**
 * The running app, its shipped settings and the device, as the SDK's classes ask for them.
 */
public class UserAppHelper {
    private static final String TAG = "COM";

    /**
     * Returns the Application stored by UserAppEnv.onCreate, so it is null when called before that
     * runs.
     */
    public static Application curApp() {
        return UserAppEnv.getAppMain();
    }

    public static String getAppType() {
        return AppSettings.get("appType");
    }

    public static String getUmengAppKey() {
        return AppSettings.get("umengAppKey");
    }

    public static String getUmengChannel() {
        return AppSettings.get("umengChannel");
    }

    public static String getAppChannel() {
        return AppSettings.get("appChannel");
    }

    /**
     * Gives exactly what getAppChannel gives.
     */
    public static String getAppChannelStatic() {
        return getAppChannel();
    }

    public static String getAppVerType() {
        return AppSettings.get("appVerType");
    }

    public static String getVersionName(Context context) {
        return AppInfo.getInstance().getVersionName(context);
    }

    public static String getMode() {
        // Despite the name, returns the device model string from Build.MODEL.
        return Build.MODEL;
    }

    public static String getDeviceId(boolean useImei) {
        return DevicesUtils.getDeviceId(useImei);
    }

    /**
     * A new random UUID on every call, so two calls never share a value.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs at debug level under the fixed tag "COM".
     */
    public static void LogD(String msg) {
        LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
