/*
 * Receives the SDK's asynchronous outcomes for init, login, logout, account switch, payment and
 * exit. Each result method has its own success code, so a value like 0 means success only in
 * onInitResult.
 */
package com.dorratia.cdk;

import org.json.JSONObject;

public interface DorratiaCallback {

    /**
     * 初始化结果回调
     * @param code 结果编码
     *             0 初始化成功,可以登录了
     *             其他 初始化失败
     * @param msg 结果消息
     */
    void onInitResult(int code, String msg);

    /**
     * 登录结果回调
     * @param code 结果编码
     *      -997 登录成功
     *      -998 取消登录
     *      其他 登录失败
     * @param param json
     *         参数param:{
     *             accountid     sdk的accountid
     *             sessionid     会话ID
     *         }
     */
    void onLoginResult(int code, JSONObject param);


    /**
     * 登出回调(表示该账号已成功登出)
     */
    void onLogout();

    /**
     * 切换账号成功后回调
     * @param param  切换后的账号信息
     *         参数param:{
     *             accountid     sdk的accountid
     *             sessionid     会话ID
     *         }
     */
    public void onSwitchAccount(JSONObject param);

    /**
     * 支付结果回调
     * @param code 支付结果
     *         -996  支付成功
     *         -994  支付取消
     *         其他  支付失败
     * @param msg 描述
     */
    void onPayResult(int code, String msg);

    /**
     * 退出游戏结果回调
     **/
    void onExit();

}
