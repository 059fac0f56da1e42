package com.common.common;

import android.app.Application;

import com.common.common.act.v2.ActivityTracker;

/**
 * The app's Application class, named in the manifest. Its onCreate records the running app and
 * lets ActivityTracker follow the activities.
 */
public class UserAppEnv extends Application {
    private static Application appMain;

    public static Application getAppMain() {
        return appMain;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appMain = this;
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance().getTracker());
    }
}
