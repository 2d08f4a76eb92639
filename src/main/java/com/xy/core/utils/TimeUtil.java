/*
 * Gives whole seconds since the epoch as text and drops the remainder, e.g. 12345 ms becomes "12".
 */
package com.xy.core.utils;

public class TimeUtil {
    /**
     * 当前 Unix 时间，单位秒
     */
    public static String unixTimeString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
