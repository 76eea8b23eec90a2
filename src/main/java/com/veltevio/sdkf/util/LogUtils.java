/*
 * Both switches start on and are volatile, so a change from any thread applies to the next log
 * call. For example, logs on with debug off writes at INFO, and logs off writes nothing.
 */
package com.veltevio.sdkf.util;

import android.util.Log;

/**
 * The SDK's log switch: log() writes through android.util.Log while logs are enabled, at debug
 * level while debug is enabled too.
 */
public class LogUtils {

    private static volatile boolean logEnabled = true;
    private static volatile boolean debugEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (logEnabled) {
            Log.println(debugEnabled ? Log.DEBUG : Log.INFO, tag, msg);
        }
    }
}
