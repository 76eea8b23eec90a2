/*
 * Maps each name from IGPApi.getMethods to the one plugin instance, with overloads collapsing onto
 * one key, then stores the plugin's version in preferences. On a reflective failure it logs and
 * returns before signalling, so every pending call keeps waiting.
 */
package com.veltevio.sdkf.impl;

import android.util.Log;

import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdkf.plugin.PluginManager;
import com.veltevio.sdkf.util.PrefUtils;

import java.lang.reflect.Method;

/**
 * Loads the plugin, registers it under every IGPApi method name, stores its version and then
 * releases the calls that waited for it: one signalPendingQueues per counted call.
 */
class PluginLoadThread extends Thread {

    static final String PLUGIN_CLASS = "com.veltevio.plugin.PluginApi";

    private final GPApiImpl api;

    PluginLoadThread(GPApiImpl api) {
        this.api = api;
    }

    @Override
    public void run() {
        PluginManager manager = PluginManager.getInstance();
        try {
            IGPApi plugin = manager.load(PLUGIN_CLASS);
            for (Method method : IGPApi.class.getMethods()) {
                manager.register(method.getName(), plugin);
            }
            PrefUtils.putString("PLUGIN_INFO_CUR_VERSION", plugin.getVersion());
        } catch (ReflectiveOperationException e) {
            Log.e("GPApi", "plugin load failed", e);
            return;
        }
        // Sums every counter, so one signal goes out per counted call. For example, counts of 2
        // and 1 give three calls to signalPendingQueues.
        int calls = 0;
        for (int count : api.callCounts) {
            calls += count;
        }
        for (int i = 0; i < calls; i++) {
            api.signalPendingQueues();
        }
    }
}
