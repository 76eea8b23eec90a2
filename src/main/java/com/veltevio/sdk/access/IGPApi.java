/*
 * Declares the whole SDK surface: init, login and relogin, payment, player info, real-name
 * certification, exit, account queries, and forwarding of activity lifecycle calls. Each
 * asynchronous operation reports through its own single-method observer rather than a return
 * value. PluginLoadThread registers the plugin under every method name declared here, so renaming
 * or adding a method changes the keys PluginManager is looked up by.
 */
package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's calls, served by GPApiImpl for the game and by the plugin for GPApiImpl.
 */
public interface IGPApi {

    String getChannelName();

    /**
     * Both login overloads share the key "login" in PluginManager, because registration goes by
     * name and not by signature.
     */
    void login(Context context, IGPUserObsv iGPUserObsv);

    void login(Activity activity, IGPUserObsv iGPUserObsv);

    void reLogin(Context context, IGPUserObsv iGPUserObsv);

    void exit(IGPExitObsv iGPExitObsv);

    void buy(GPSDKGamePayment info, IGPPayObsv iGPPayObsv);

    void configure(int controlCode);

    void initSdk(Context context, String channel, String channelData, IGPSDKInitObsv iGPSDKInitObsv);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver iObserver);

    void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void logout();

    String getVersion();

    String getLoginToken();

    String getLoginUin();

    boolean isLogin();

    void setLogOpen(boolean open);

    void queryCertInfo(IGPQueryCertInfoObsv obsv);

    void openCertWindow(IGPOpenCertWindowObsv obsv);

    String getAccountName();

    void onCreate(Activity activity);

    void onNewIntent(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
