/*
 * Two small helpers: a dp-to-pixel conversion and the app's package name.
 */
package com.common.common.utils;

import android.content.Context;

public class CommonUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }
}
