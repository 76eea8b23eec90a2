/*
 * Every call looks up the context and the gp_sdk preferences afresh. getString gives null for an
 * absent key, and putString uses apply, so the disk write happens asynchronously.
 */
package com.veltevio.sdkf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in one SharedPreferences file.
 */
public class PrefUtils {

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("gp_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
