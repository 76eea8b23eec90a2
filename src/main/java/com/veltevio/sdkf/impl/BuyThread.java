/*
 * Defers a purchase on the buy queue, then passes the order and observer to the plugin's buy.
 */
package com.veltevio.sdkf.impl;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.IGPPayObsv;

class BuyThread extends PendingCallThread {

    BuyThread(GPApiImpl api, GPSDKGamePayment info, IGPPayObsv obsv) {
        super(api, api.pendingBuyQueue, "buy", plugin -> plugin.buy(info, obsv));
    }
}
