/*
 * A single-method callback through which SDK initialisation reports its code.
 */
package com.veltevio.sdk.access;

/**
 * Told the result of IGPApi.initSdk: 0 when the SDK is ready.
 */
public interface IGPSDKInitObsv {

    void onInitFinish(int resultCode);
}
