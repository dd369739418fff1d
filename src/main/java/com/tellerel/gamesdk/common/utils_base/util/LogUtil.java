package com.tellerel.gamesdk.common.utils_base.util;

import android.util.Log;

/**
 * 日志：调试开关关闭时只输出警告和错误
 */
public class LogUtil {
    private static final String TAG = "GameSdk";
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(Object msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(Object msg) {
        d(TAG, msg);
    }

    public static void info(Object msg) {
        info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Object msg) {
        e(TAG, msg);
    }
}
