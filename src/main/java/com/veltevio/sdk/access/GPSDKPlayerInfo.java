/*
 * Holds the player id that the player-info calls carry to the SDK.
 */
package com.veltevio.sdk.access;

/**
 * The player data that the game fills for IGPApi.uploadPlayerInfo.
 */
public class GPSDKPlayerInfo {

    public String mPlayerId;
}
