/*
 * Defers a context-based login on the login queue, then calls the plugin registered as "login".
 */
package com.veltevio.sdkf.impl;

import android.content.Context;

import com.veltevio.sdk.access.IGPUserObsv;

class LoginThread extends PendingCallThread {

    LoginThread(GPApiImpl api, Context context, IGPUserObsv obsv) {
        super(api, api.pendingLoginQueue, "login", plugin -> plugin.login(context, obsv));
    }
}
