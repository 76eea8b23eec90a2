/*
 * Installs itself once as the default uncaught-exception handler and chains to the handler that
 * was set before. It logs each crash with static context: the key from init, and the channel and
 * version from separate setters. A value still unset at crash time is logged as "null". getUUID
 * keeps an install id in PrefUtils, so the crash path reads shared preferences.
 */
package com.veltevio.sdkf.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.veltevio.sdkf.util.PrefUtils;

import java.util.UUID;

/**
 * The SDK's crash reporter: it logs every uncaught exception with the app key, channel, version
 * and install id, then hands it on to the handler that was there before. Reports are not sent to
 * a crash service.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";

    private static CrashReporter handler;
    private static String appKey;
    private static String channel;
    private static String appVersion;

    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void init(Context context, String key) {
        appKey = key;
        // A repeat init only updates the key, so the reporter never wraps itself and each crash is
        // logged once.
        if (handler == null) {
            handler = new CrashReporter(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    public static void setChannel(String name) {
        channel = name;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /**
     * An id made on the first call after install and kept from then on.
     */
    public static synchronized String getUUID() {
        String uuid = PrefUtils.getString("CRASH_UUID");
        // isEmpty covers both a missing key, which PrefUtils returns as null, and an empty stored
        // value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefUtils.putString("CRASH_UUID", uuid);
        }
        return uuid;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "crash in " + thread.getName() + " key=" + appKey + " channel=" + channel
                + " version=" + appVersion + " uuid=" + getUUID(), throwable);
        // Handing the exception on lets the earlier handler do its usual work. With none, the
        // thread simply ends after logging.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
