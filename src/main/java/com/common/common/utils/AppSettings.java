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

    public static String get(String key) {
        Context context = UserAppHelper.curApp();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
