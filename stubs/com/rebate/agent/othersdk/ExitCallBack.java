package com.rebate.agent.othersdk;

/**
 * Stand-in for the channel SDK's exit-box callback (the real SDK can't be had here).
 */
public interface ExitCallBack {

    void callback(boolean canExit);
}
