/*
 * Holds one fixed version string that the SDK ships with.
 */
package com.veltevio.sdkf.impl;

public class VersionInfo {

    /**
     * The plugin version built into the SDK, used until a plugin has been loaded once.
     */
    public static String getDefaultVersion() {
        return "1.0.0";
    }
}
