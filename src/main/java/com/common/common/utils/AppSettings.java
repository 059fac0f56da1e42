package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.common.common.UserAppHelper;

/**
 * The app's shipped settings: the meta-data entries of the manifest's application element, read
 * by name. A setting the app does not ship reads as "".
 */
public class AppSettings {
    private static Bundle metaData;

    public static String get(String key) {
        Bundle data = load(UserAppHelper.curApp());
        Object value = data == null ? null : data.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static synchronized Bundle load(Context context) {
        if (metaData == null && context != null) {
            try {
                metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.log("COM-Settings", "no application info: " + e);
            }
        }
        return metaData;
    }
}
