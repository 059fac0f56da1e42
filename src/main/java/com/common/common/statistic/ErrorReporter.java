package com.common.common.statistic;

import android.util.Log;

/**
 * Stands where the crash-report service would be; that service isn't part of this app, so the
 * throwable is logged.
 */
class ErrorReporter {

    static void report(Throwable throwable) {
        Log.e("COM-ErrorReporter", "reported", throwable);
    }
}
