package com.adv.core;

/**
 * The build constants an embedding app would ship, for ConstantReaderTest.
 */
public class AdsConstant {
    public static boolean bannerEnabled = true;
    public static String adsAppId = "ads-42";
    public static int splashSeconds = 5;
    public static long splashMillis = 5000L;
}
