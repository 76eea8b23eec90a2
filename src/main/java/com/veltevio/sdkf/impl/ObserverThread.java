/*
 * Defers registering the game's inner-event observer until the plugin loads, then hands the
 * observer to the plugin.
 */
package com.veltevio.sdkf.impl;

import com.veltevio.sdk.access.IGPSDKInnerEventObserver;

class ObserverThread extends PendingCallThread {

    ObserverThread(GPApiImpl api, IGPSDKInnerEventObserver observer) {
        super(api, api.pendingObserverQueue, "setSDKInnerEventObserver", plugin -> plugin.setSDKInnerEventObserver(observer));
    }
}
