/*
 * Holds an openCertWindow request on its own queue and forwards the observer once the plugin
 * arrives.
 */
package com.veltevio.sdkf.impl;

import com.veltevio.sdk.access.IGPOpenCertWindowObsv;

class OpenCertWindowThread extends PendingCallThread {

    OpenCertWindowThread(GPApiImpl api, IGPOpenCertWindowObsv obsv) {
        super(api, api.pendingOpenCertQueue, "openCertWindow", plugin -> plugin.openCertWindow(obsv));
    }
}
