package com.rebate.agent.aidl;

/**
 * Stand-in for the channel SDK's result callbacks (the real SDK can't be had here).
 */
public interface SdkCallBack {

    void initback(String code);

    void loginback(String sessionId, String accountId, String code, String desc);

    void payback(String payData, String code, String originalPrice, String cusIp, String notifyUrl,
                 String productId);

    void queryback(String code1, String code2, String manf, String desc);
}
