/*
 * A single-method callback through which a purchase reports its result code.
 */
package com.veltevio.sdk.access;

/**
 * Told the result of IGPApi.buy: 0 when the order is paid.
 */
public interface IGPPayObsv {

    void onPayFinish(int resultCode);
}
