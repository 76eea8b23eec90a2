/*
 * Copies the SDK_TYPE application meta-data into the shared SdkConfig. Run init before anything
 * reads getSdkType.
 */
package com.veltevio.sdkf.config;

import android.content.Context;

import com.dorratia.cdk.ManifestMetaDataUtil;

/**
 * Loads the SDK's settings, the application meta-data of the manifest, into SdkConfig.
 */
public class ConfigLoader {

    public static void init(Context context) {
        SdkConfig.getInstance().setSdkType(ManifestMetaDataUtil.getMetaDataInApplicaiton(context, "SDK_TYPE"));
    }
}
