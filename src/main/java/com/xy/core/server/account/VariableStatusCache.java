package com.xy.core.server.account;

/**
 * SDK 运行时的状态，时间都是 Unix 秒
 */
public class VariableStatusCache {
    /**
     * SDK 启动的时间
     */
    public static long SDK_INIT_TIME;
    /**
     * 在线时长重新计算的起点
     */
    public static long SDK_CAN_RESET_TIME;
}
