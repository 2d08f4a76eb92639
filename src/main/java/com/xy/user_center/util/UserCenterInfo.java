/*
 * Holds constants shared by user-center code: a log tag and a version string.
 */
package com.xy.user_center.util;

public class UserCenterInfo {
    public final static String TAG = "UserCenterInfo";
    public final static String VERSION = "1.1";
}
