package com.common.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

/**
 * Marks a statistics sync as pending, from app start until an upload succeeds, in the app's
 * preferences.
 */
class StatisticsSync {
    static final StatisticsSync store = new StatisticsSync();
    final String flag = "statistics_sync_pending";

    void start(String flag) {
        prefs().edit().putBoolean(flag, true).apply();
    }

    void remove(String flag) {
        prefs().edit().remove(flag).apply();
    }

    private SharedPreferences prefs() {
        return UserAppHelper.curApp().getSharedPreferences(BaseActivityHelper.PREFS, Context.MODE_PRIVATE);
    }
}
