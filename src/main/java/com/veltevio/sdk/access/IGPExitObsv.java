/*
 * A single-method callback through which the exit flow reports its code.
 */
package com.veltevio.sdk.access;

/**
 * Told the result of IGPApi.exit: 0 when the game may exit.
 */
public interface IGPExitObsv {

    void onExitFinish(int resultCode);
}
