/*
 * Defers reLogin with the caller's context on a queue separate from login's, then forwards both
 * arguments.
 */
package com.veltevio.sdkf.impl;

import android.content.Context;

import com.veltevio.sdk.access.IGPUserObsv;

class ReLoginThread extends PendingCallThread {

    ReLoginThread(GPApiImpl api, Context context, IGPUserObsv obsv) {
        super(api, api.pendingReLoginQueue, "reLogin", plugin -> plugin.reLogin(context, obsv));
    }
}
