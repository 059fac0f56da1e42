/*
 * A shared instance reads the installed package's versionName from the package manager and returns
 * "" instead of null. Callers can therefore concatenate or compare the result without a null
 * check.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * The package's versionName, "" when it can't be read.
     */
    public String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
