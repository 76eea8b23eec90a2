/*
 * Subclasses supply only a queue, a method name and a lambda, and run does the rest. Each thread
 * takes exactly one token, so a queue needs as many tokens as threads waiting on it, or the extra
 * threads stay blocked. The plugin is looked up when the token arrives, not when the thread is
 * built.
 */
package com.veltevio.sdkf.impl;

import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdkf.plugin.PluginManager;

import java.util.concurrent.BlockingQueue;
import java.util.function.Consumer;

/**
 * A call made before the plugin was there: it waits for a token on its queue, closes the loading
 * activity and hands the call to the plugin registered under the method's name.
 */
abstract class PendingCallThread extends Thread {

    private final GPApiImpl api;
    private final BlockingQueue queue;
    private final String method;
    private final Consumer<IGPApi> call;

    PendingCallThread(GPApiImpl api, BlockingQueue queue, String method, Consumer<IGPApi> call) {
        this.api = api;
        this.queue = queue;
        this.method = method;
        this.call = call;
    }

    @Override
    public void run() {
        try {
            queue.take();
        } catch (InterruptedException e) {
            // If interrupted while waiting, the call is dropped: closePluginActivity is skipped
            // and the observer is never called.
            return;
        }
        api.closePluginActivity();
        call.accept(PluginManager.getInstance().getApi(method));
    }
}
