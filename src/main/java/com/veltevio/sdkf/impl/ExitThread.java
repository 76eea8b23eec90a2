/*
 * Defers an exit request on the exit queue until the plugin takes it.
 */
package com.veltevio.sdkf.impl;

import com.veltevio.sdk.access.IGPExitObsv;

class ExitThread extends PendingCallThread {

    ExitThread(GPApiImpl api, IGPExitObsv obsv) {
        super(api, api.pendingExitQueue, "exit", plugin -> plugin.exit(obsv));
    }
}
