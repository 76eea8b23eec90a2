/*
 * A single-method callback for events the SDK raises on its own.
 */
package com.veltevio.sdk.access;

/**
 * Told of the SDK's inner events, such as a logout, by their event code.
 */
public interface IGPSDKInnerEventObserver {

    void onSdkInnerEvent(int resultCode);
}
