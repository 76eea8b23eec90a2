package com.veltevio.sdk.access;

/**
 * An order that the game fills for IGPApi.buy.
 */
public class GPSDKGamePayment {

    /** The game's order id. */
    public String mSerialNumber;

    /** The price, in yuan. */
    public float mItemPrice;
}
