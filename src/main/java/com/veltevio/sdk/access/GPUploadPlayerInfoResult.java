/*
 * Wraps the single code that an upload observer receives back.
 */
package com.veltevio.sdk.access;

/**
 * The result of IGPApi.uploadPlayerInfo: 0 when the player info was taken.
 */
public class GPUploadPlayerInfoResult {

    public int mResultCode;
}
