/*
 * Single shared tracker whose lifecycle callbacks, registered by UserAppEnv.onCreate, keep a
 * reference to the activity most recently created or resumed. The reference is cleared only when
 * that same activity is destroyed. getAct therefore returns null before the first activity starts
 * and after the current one goes away.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows the activity now in front, through the activity lifecycle callbacks of its tracker.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private final Tracker tracker = new Tracker();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public static class Tracker implements Application.ActivityLifecycleCallbacks {
        /**
         * May be null, both before any activity is created and after the tracked one is destroyed.
         */
        private Activity act;

        public Activity getAct() {
            return act;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            act = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Compares by identity, so destroying some other activity leaves the current one in
            // place.
            if (act == activity) act = null;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Also set on create, so an activity can be found before its first resume.
            act = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
