/*
 * Answers each observer synchronously, inside the call that receives it, from fixed rules on the
 * arguments and two static switches. Sign-in state lives on the instance until logout clears it:
 * the account, a token, and a uin taken from the account's hash code with the sign bit cleared.
 * Logout also reports the logout event to the inner-event observer, if one was set. isLogin only
 * checks whether a token is held.
 */
package com.veltevio.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;

import java.util.UUID;

/**
 * Stand-in for the SDK's plugin, its remote sign-in, payment and real-name services, which can't be
 * had here. PluginLoadThread loads it by class name. It signs in the account set with setAccount
 * and answers every order unpaid unless a test sets it paid. Result codes: 0 success, 1 failure,
 * 2 unpaid; inner event 1 is a logout.
 */
public class PluginApi implements IGPApi {

    private static final int OK = 0;
    private static final int FAILED = 1;
    private static final int UNPAID = 2;
    private static final int EVENT_LOGOUT = 1;

    private static volatile String account;
    private static volatile boolean paid;

    private volatile String loginAccount;
    private volatile String token;
    private volatile String uin;
    private volatile IGPSDKInnerEventObserver eventObserver;

    /** The account that login and reLogin sign in; null or empty makes them fail. */
    public static void setAccount(String name) {
        account = name;
    }

    /** Whether orders are answered paid; off unless a test turns it on. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public String getChannelName() {
        return "guopan";
    }

    @Override
    public void initSdk(Context context, String channel, String channelData, IGPSDKInitObsv obsv) {
        obsv.onInitFinish(TextUtils.isEmpty(channel) ? FAILED : OK);
    }

    @Override
    public void login(Context context, IGPUserObsv obsv) {
        String name = account;
        if (TextUtils.isEmpty(name)) {
            obsv.onLoginFinish(FAILED);
            return;
        }
        loginAccount = name;
        uin = String.valueOf(name.hashCode() & 0x7fffffff);
        token = UUID.randomUUID().toString();
        obsv.onLoginFinish(OK);
    }

    @Override
    public void login(Activity activity, IGPUserObsv obsv) {
        login((Context) activity, obsv);
    }

    @Override
    public void reLogin(Context context, IGPUserObsv obsv) {
        login(context, obsv);
    }

    @Override
    public void logout() {
        loginAccount = null;
        token = null;
        uin = null;
        if (eventObserver != null) {
            eventObserver.onSdkInnerEvent(EVENT_LOGOUT);
        }
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        eventObserver = observer;
    }

    @Override
    public void buy(GPSDKGamePayment info, IGPPayObsv obsv) {
        if (TextUtils.isEmpty(info.mSerialNumber) || info.mItemPrice <= 0) {
            obsv.onPayFinish(FAILED);
        } else {
            obsv.onPayFinish(paid ? OK : UNPAID);
        }
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        obsv.onExitFinish(OK);
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv obsv) {
        obsv.onQueryCertInfoFinish(FAILED);
    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        obsv.onOpenCertWindowFinish(OK);
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
        result.mResultCode = TextUtils.isEmpty(info.mPlayerId) ? FAILED : OK;
        obsv.onUploadFinish(result);
    }

    @Override
    public String getVersion() {
        return "2.1.0";
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public boolean isLogin() {
        return token != null;
    }

    @Override
    public String getAccountName() {
        return loginAccount;
    }

    @Override
    public void configure(int controlCode) {
    }

    @Override
    public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
    }

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
