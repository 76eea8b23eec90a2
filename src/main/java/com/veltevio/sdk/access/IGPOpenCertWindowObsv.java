/*
 * A single-method callback through which the certification window reports its code.
 */
package com.veltevio.sdk.access;

/**
 * Told the result of IGPApi.openCertWindow: 0 when the window was shown.
 */
public interface IGPOpenCertWindowObsv {

    void onOpenCertWindowFinish(int resultCode);
}
