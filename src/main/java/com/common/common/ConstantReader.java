/*
 * Reads public static constants by reflection from two classes found by name, the pay constants
 * class and the ads constants class. Each reader returns the caller's default whenever the class
 * or field is missing or the value has another type. Each Class is cached in a static field after
 * its first successful lookup, so later reads skip Class.forName.
 */
package com.common.common;

import com.common.common.utils.EventReporter;

import java.lang.reflect.Field;
import java.util.Locale;

public class ConstantReader {

    static String payConstantName = "com.pay.PayConstant";
    /**
     * Stays null until a lookup succeeds; a failed lookup leaves it null, so the next call tries
     * again.
     */
    static Class<?> payConstantClass;

    static String adsConstantName = "com.adv.core.AdsConstant";
    static Class<?> adsConstantClass;

    /**
     * 获取PayConstant变量
     */
    public static String getPayConstant(String constantName, String className, String defaultValue) {
        try {
            if(payConstantClass == null){
                payConstantClass = Class.forName(payConstantName);
            }
            // getField finds public fields only, and field.get ignores its argument for a static
            // field; a non-String value throws ClassCastException, which the catch turns into the
            // default.
            Field field = payConstantClass.getField(constantName);
            return (String) field.get(payConstantClass);
        } catch (Exception e) {
            // A missing pay constant is reported as an event as well as logged, whereas the ads
            // readers below only log.
            EventReporter.getInstance().report(String.format(Locale.ENGLISH, "警告，PayConstant不存在%s变量，此包不能发布！！！", constantName));
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "PayConstant不存在%s变量", constantName));
            return defaultValue;
        }
    }

    /**
     * 获取AdsConstant变量
     */
    public static boolean getAdsBoolean(String constantName, boolean defaultValue) {
        try {
            if(adsConstantClass == null){
                adsConstantClass = Class.forName(adsConstantName);
            }
            Field field = adsConstantClass.getField(constantName);
            // The cast unboxes the Boolean that field.get returns; a field of another type, or a
            // null value, throws inside the try and falls back to defaultValue.
            return (boolean) field.get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", constantName));
            return defaultValue;
        }
    }

    public static String getAdsString(String constantName, String defaultValue) {
        try {
            if(adsConstantClass == null){
                adsConstantClass = Class.forName(adsConstantName);
            }
            Field field = adsConstantClass.getField(constantName);
            return (String) field.get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", constantName));
            return defaultValue;
        }
    }

    public static int getAdsInt(String constantName, int defaultValue) {
        try {
            if(adsConstantClass == null){
                adsConstantClass = Class.forName(adsConstantName);
            }
            Field field = adsConstantClass.getField(constantName);
            // As with the boolean reader, a field of any other type or a null value fails the
            // unboxing cast and yields defaultValue.
            return (int) field.get(adsConstantClass);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", constantName));
            return defaultValue;
        }
    }
}
