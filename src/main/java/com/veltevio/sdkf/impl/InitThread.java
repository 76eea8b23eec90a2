/*
 * Defers initSdk until a token arrives on the init queue, then forwards the context, channel,
 * channel data and observer unchanged.
 */
package com.veltevio.sdkf.impl;

import android.content.Context;

import com.veltevio.sdk.access.IGPSDKInitObsv;

class InitThread extends PendingCallThread {

    InitThread(GPApiImpl api, Context context, String channel, String channelData, IGPSDKInitObsv obsv) {
        super(api, api.pendingInitQueue, "initSdk", plugin -> plugin.initSdk(context, channel, channelData, obsv));
    }
}
