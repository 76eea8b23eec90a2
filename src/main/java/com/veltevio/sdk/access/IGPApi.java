package com.veltevio.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's calls, served by GPApiImpl for the game and by the plugin for GPApiImpl.
 */
public interface IGPApi {

    String getChannelName();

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

    void onCreate(Activity paramActivity);

    void onNewIntent(Activity paramActivity);

    void onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent);

    void onStart(Activity paramActivity);

    void onRestart(Activity paramActivity);

    void onResume(Activity paramActivity);

    void onPause(Activity paramActivity);

    void onStop(Activity paramActivity);

    void onDestroy(Activity paramActivity);
}
