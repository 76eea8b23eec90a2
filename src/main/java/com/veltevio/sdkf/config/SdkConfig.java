/*
 * A process-wide holder for the SDK type. The setter is package-private, so only ConfigLoader's
 * package can change it, and the value is null until then.
 */
package com.veltevio.sdkf.config;

/**
 * The SDK's settings, as ConfigLoader read them.
 */
public class SdkConfig {

    private static final SdkConfig instance = new SdkConfig();

    private String sdkType;

    public static SdkConfig getInstance() {
        return instance;
    }

    public String getSdkType() {
        return sdkType;
    }

    void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }
}
