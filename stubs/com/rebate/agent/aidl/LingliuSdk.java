package com.rebate.agent.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.rebate.agent.othersdk.ExitCallBack;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK, which can't be had here. It keeps only the
 * calls Channel makes, answers them on the main thread (posted, never inside the call) and logs
 * every call under one tag. It signs in the account set with setAccount and answers every payment
 * unpaid ("1") unless a test sets another code.
 */
public class LingliuSdk {

    private static final String TAG = "LingliuSdk";

    private static LingliuSdk instance;
    private static String account;
    private static boolean exitBox;
    private static String payCode = "1";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SdkCallBack sdkCallBack;

    public static synchronized LingliuSdk getInstance(Context context) {
        if (instance == null) {
            instance = new LingliuSdk();
        }
        return instance;
    }

    /** The account that login signs in; null or empty makes login fail. */
    public static void setAccount(String name) {
        account = name;
    }

    /** Whether the SDK shows its own exit box (told in the launch callback). */
    public static void setExitBox(boolean hasExitBox) {
        exitBox = hasExitBox;
    }

    /** The payback code for every payment: "1" (unpaid) unless a test sets another. */
    public static void setPayCode(String code) {
        payCode = code;
    }

    private void log(String call) {
        Log.i(TAG, call);
    }

    public void setDebug(boolean debug) {
        log("setDebug " + debug);
    }

    public void outInitLaunch(Activity context, boolean orientation, final CallBackListener listener) {
        log("outInitLaunch orientation=" + orientation);
        final boolean hasExitBox = exitBox;
        mainHandler.post(() -> listener.callback(0, hasExitBox));
    }

    public void callBack(SdkCallBack callBack, String gkid) {
        log("callBack gkid=" + gkid);
        sdkCallBack = callBack;
    }

    public void init(String cpid, String gameid, String gkid, String gamename) {
        log("init cpid=" + cpid + " gameid=" + gameid + " gkid=" + gkid);
        final String code = TextUtils.isEmpty(cpid) || TextUtils.isEmpty(gameid) || TextUtils.isEmpty(gkid) ? "-1" : "0";
        mainHandler.post(() -> sdkCallBack.initback(code));
    }

    public void login(Activity context, String callBackData, String gkid) {
        log("login gkid=" + gkid);
        final String name = account;
        if (TextUtils.isEmpty(name)) {
            mainHandler.post(() -> sdkCallBack.loginback(null, null, "-1", "no account"));
        } else {
            final String sessionId = UUID.randomUUID().toString();
            mainHandler.post(() -> sdkCallBack.loginback(sessionId, name, "0", "login success"));
        }
    }

    public void pay(Activity context, final String orderId, final String callbackUrl, final String amount,
                    final String productName, String productDesc, String gkid) {
        log("pay order=" + orderId + " amount=" + amount + " product=" + productName + " info=" + productDesc);
        final String code = payCode;
        mainHandler.post(() -> sdkCallBack.payback(orderId, code, amount, "", callbackUrl, productName));
    }

    public void outInGame(String roleData) {
        log("outInGame " + roleData);
    }

    public void outLogout(Activity context) {
        log("outLogout");
        mainHandler.post(() -> sdkCallBack.loginback(null, account, "2", "logout"));
    }

    public void outQuitCallBack(Activity context, final ExitCallBack exitCallBack) {
        log("outQuitCallBack");
        mainHandler.post(() -> exitCallBack.callback(true));
    }

    public void outQuit(Activity context) {
        log("outQuit");
    }

    public void outOnCreate(Activity context) {
        log("outOnCreate");
    }

    public void outOnStart(Activity context) {
        log("outOnStart");
    }

    public void outRestart(Activity context) {
        log("outRestart");
    }

    public void outOnResume(Activity context) {
        log("outOnResume");
    }

    public void outOnPause(Activity context) {
        log("outOnPause");
    }

    public void outOnStop(Activity context) {
        log("outOnStop");
    }

    public void outDestroy(Activity context) {
        log("outDestroy");
    }

    public void outActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        log("outActivityResult " + requestCode + " " + resultCode);
    }
}
