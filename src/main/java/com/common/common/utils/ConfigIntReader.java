package com.common.common.utils;

public class ConfigIntReader {

    /**
     * The value as an int, or the default when it is empty or not a number.
     */
    public static int getConfigInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
