package com.common.common;

/**
 * The app types that UserAppHelper.getAppType reports.
 */
public class AppType {
    public static final String SDK = "SDK";
}
