/*
 * Reaches ActivityThread.currentApplication by reflection, so the context is never passed in. Any
 * lookup or invoke failure becomes IllegalStateException, while a null result is returned as it
 * is.
 */
package com.veltevio.sdkf.util;

import android.content.Context;

/**
 * Gives the SDK the application context without the game handing it in: it is the application
 * that this process's ActivityThread created before any game code ran.
 */
public class ContextHolder {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
