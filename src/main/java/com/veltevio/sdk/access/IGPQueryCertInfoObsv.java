/*
 * A single-method callback through which the certification query reports its code.
 */
package com.veltevio.sdk.access;

/**
 * Told the result of IGPApi.queryCertInfo: 0 when the player's real name is verified.
 */
public interface IGPQueryCertInfoObsv {

    void onQueryCertInfoFinish(int resultCode);
}
