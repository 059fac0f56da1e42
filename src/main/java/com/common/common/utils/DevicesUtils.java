package com.common.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import java.util.UUID;

/**
 * What the device tells of itself: "" (or null, for the OAID) where it tells nothing or the app
 * lacks the permission.
 */
public class DevicesUtils {

    /**
     * The Android ID, or an id made on the first call and kept when the device has none. The flag
     * is part of the callers' signature; this device id does not depend on it.
     */
    public static String getDeviceId(boolean useImei) {
        String androidId = getAndroidId();
        if (!TextUtils.isEmpty(androidId)) return androidId;
        return BaseActivityHelper.recordOnce(app(), "device_id", UUID.randomUUID().toString().replace("-", ""));
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei() {
        try {
            return orEmpty(telephony().getImei());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            return orEmpty(telephony().getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getDeviceSerial() {
        try {
            return orEmpty(Build.getSerial());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The Wi-Fi MAC address through the given context, or the app's when it is null.
     */
    public static String getMacAddress(Context context) {
        Context ctx = context != null ? context : app();
        try {
            WifiInfo info = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null ? "" : orEmpty(info.getMacAddress());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The OAID comes from a device vendor's service that this app does not carry, so there is none.
     */
    public static String getOaid() {
        return null;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static Context app() {
        return UserAppHelper.curApp();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
