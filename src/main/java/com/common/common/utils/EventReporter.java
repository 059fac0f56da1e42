package com.common.common.utils;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticsAgent;

/**
 * Records a text as a statistics event of its own, with the text as the label, and logs it.
 */
public class EventReporter {
    public static final String EVENT_ID = "common_report";
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(String text) {
        report(UserAppHelper.curApp(), text);
    }

    public void report(Context context, String text) {
        LogUtil.log("COM-EventReporter", text);
        StatisticsAgent.onEventLabel(EVENT_ID, text);
    }
}
