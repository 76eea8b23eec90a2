/*
 * Defers queryCertInfo on its queue and passes the observer to the plugin once a token arrives.
 */
package com.veltevio.sdkf.impl;

import com.veltevio.sdk.access.IGPQueryCertInfoObsv;

class QueryCertInfoThread extends PendingCallThread {

    QueryCertInfoThread(GPApiImpl api, IGPQueryCertInfoObsv obsv) {
        super(api, api.pendingQueryCertQueue, "queryCertInfo", plugin -> plugin.queryCertInfo(obsv));
    }
}
