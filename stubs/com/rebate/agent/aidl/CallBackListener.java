package com.rebate.agent.aidl;

/**
 * Stand-in for the channel SDK's launch callback (the real SDK can't be had here).
 */
public interface CallBackListener {

    void callback(int code, boolean isSaveExitBox);
}
