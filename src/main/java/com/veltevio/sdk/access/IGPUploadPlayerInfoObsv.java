/*
 * A callback that receives the result object of a player-info call.
 */
package com.veltevio.sdk.access;

/**
 * Told the result of IGPApi.uploadPlayerInfo.
 */
public interface IGPUploadPlayerInfoObsv {

    void onUploadFinish(GPUploadPlayerInfoResult result);
}
