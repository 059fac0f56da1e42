/*
 * Thin wrappers over android.util.Log: log() writes at debug level under the caller's tag, and
 * info() writes under the tag COM.
 */
package com.common.common.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i("COM", msg);
    }
}
