/*
 * Adapts the AbstractSDK entry points to the LingliuSdk singleton and translates its string result
 * codes into DorratiaCallback codes. applicationImplement reads channel ids and the orientation
 * flag from manifest meta-data. init then gets the LingliuSdk, starts its launch step and
 * registers one SdkCallBack that drives init, login, logout and pay results. Login and payment are
 * submitted only after initback has reported "0"; before that, each of them only asks the channel
 * SDK to initialize again. Exit either defers to the channel SDK's own quit flow or shows a local
 * confirmation dialog, depending on a flag reported during launch.
 */
package com.dorratia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorratia.cdk.AbstractSDK;
import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.ManifestMetaDataUtil;
import com.rebate.agent.aidl.CallBackListener;
import com.rebate.agent.aidl.LingliuSdk;
import com.rebate.agent.aidl.SdkCallBack;
import com.rebate.agent.othersdk.ExitCallBack;

import org.json.JSONObject;

/**
 * Bridges the AbstractSDK calls to LingliuSdk and maps its string result codes onto DorratiaCallback
 * codes.
 */
public class Channel extends AbstractSDK {

    /**
     * Assigned only in init, so every method that calls it (pay, login, report, logout, exit and
     * the lifecycle hooks) needs init to have run first.
     */
    private LingliuSdk llsdk;
    /**
     * Becomes true only when initback reports code "0"; it is never reset here.
     */
    private boolean isinit;
    private String cpid;
    private String gameid;
    private String gkid;
    private String screen_orientation;
    /**
     * Passed to outInitLaunch; it stays false unless SCREEN_ORIENTATION is exactly "0".
     */
    private boolean orientation = false;

    private String gamename;
    /**
     * Stays the empty string and is handed to login as the pass-through value.
     */
    private String callBackData; // 登陆透传数据
    Activity activity;

    /**
     * Set from the launch callback; exit reads it to choose between the SDK's quit dialog and the
     * local AlertDialog.
     */
    private boolean hasExitBox; // 是否有退出框

    @Override
    protected void applicationImplement(Application application) {
        // 从AndroidManifest.xml中获取渠道参数
        cpid = ManifestMetaDataUtil.getMetaDataInApplicaiton(application, "CP_ID");
        gameid = ManifestMetaDataUtil.getMetaDataInApplicaiton(application, "GAME_ID");
        gkid = ManifestMetaDataUtil.getMetaDataInApplicaiton(application, "GK_ID");
        gamename = "";
        screen_orientation = ManifestMetaDataUtil.getMetaDataInApplicaiton(application, "SCREEN_ORIENTATION");
        // Mapping: "1" gives false, "0" gives true, and a missing, empty or other value keeps the
        // default false.
        if (!TextUtils.isEmpty(screen_orientation)) {
            if (screen_orientation.equals("1")) {
                orientation = false;
            } else if (screen_orientation.equals("0")) {
                orientation = true;
            }
        }
        callBackData = "";
    }

    @Override
    protected void toPay(Activity context, JSONObject payInfo) {

        // A null order is reported at once as a pay failure (-995) and never reaches the channel
        // SDK.
        if (payInfo == null) {
            if (dorratiaCallback != null) {
                Log.e("[DorratiaWDSDK]", "支付失败");
                dorratiaCallback.onPayResult(-995, "支付失败");
            }
            return;
        }

        // Before init has succeeded the order is not submitted; init is requested instead, and the
        // caller must pay again after onInitResult(0).
        if (isinit) {
            String orderid = payInfo.optString("customorderid", "");// cp 订单号
            String callbackUrl = payInfo.optString("callbackurl", "");
            // Missing or non-numeric paymoney becomes "0"; a value of 600 is sent as the string
            // "600".
            String productAmount = String.valueOf(payInfo.optInt("paymoney", 0));// 商品金额
            String productName = payInfo.optString("productdesc", "");
            String productDesc = payInfo.optString("custominfo", "");
            llsdk.pay(context, orderid, callbackUrl, productAmount, productName, productDesc, gkid);
        } else {
            llsdk.init(cpid, gameid, gkid, gamename); // 初始化sdk
        }

    }

    @Override
    public void init(Activity context, DorratiaCallback dorratiaCallback) {
        activity = context;
        // The callback is stored in a static field, so the listeners below always report to the
        // callback from the latest init call.
        Channel.dorratiaCallback = dorratiaCallback;
        llsdk = LingliuSdk.getInstance(context);
        // 关闭日志
        llsdk.setDebug(false);
        // The launch step must finish first: only its callback records hasExitBox and starts
        // llsdk.init, and initback later reports that result.
        llsdk.outInitLaunch(context, orientation, new CallBackListener() {

            @Override
            public void callback(int code, boolean isSaveExitBox) {
                // 是否有退出框
                hasExitBox = isSaveExitBox;
                llsdk.init(cpid, gameid, gkid, gamename);
            }
        });
        // 设置回调
        llsdk.callBack(new SdkCallBack() {
            @Override
            public void initback(String code) {
                Log.i("[DorratiaWDSDK]", "initback ----> " + code);
                // Only the exact string "0" counts as success; any other code, null included, is
                // reported as -1 with the code appended to the message.
                if ("0".equals(code)) {
                    // 初始化成功
                    isinit = true;
                    Log.i("[DorratiaWDSDK]", "初始化成功");
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onInitResult(0, "初始化成功");
                    }
                } else {
                    Log.i("[DorratiaWDSDK]", "初始化失败");
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onInitResult(-1, "游戏初始化失败：" + code);
                    }
                }
            }

            @Override
            public void loginback(String sessionId, String accountId, String code, String desc) {
                Log.i("[DorratiaWDSDK]", "loginback ----> " + accountId + " = " + code + " = " + desc);
                // Code "0" is a successful login and is sent with code -997 plus sessionid,
                // accountid and gameid; "2" means logout; anything else is -999 with null data.
                if ("0".equals(code)) {
                    // 登陆回调成功
                    Log.i("[DorratiaWDSDK]", "onLoginSuccess");

                    try {
                        JSONObject logininfo = new JSONObject();
                        logininfo.put("sessionid", sessionId);
                        logininfo.put("accountid", accountId);
                        logininfo.put("gameid", gameid);

                        if (Channel.dorratiaCallback != null) {
                            Channel.dorratiaCallback.onLoginResult(-997, logininfo);
                        }
                    } catch (Exception e) {
                        Log.d("[DorratiaWDSDK]", "登录异常");
                        if (Channel.dorratiaCallback != null) {
                            Channel.dorratiaCallback.onLoginResult(-999, null);
                        }
                    }

                } else if ("2".equals(code)) {
                    // 注销回调
                    if (Channel.dorratiaCallback != null) {
                        // A logout reported through the login callback is passed on as onLogout
                        // rather than as a login result.
                        Channel.dorratiaCallback.onLogout();
                    }
                } else {
                    // 登陆回调失败
                    Log.d("[DorratiaWDSDK]", "onLoginFailed：" + desc);
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onLoginResult(-999, null);
                    }
                }
            }

            @Override
            public void payback(String payData, String code, String originalPrice, String cusIp, String notifyUrl,
                                String productId) {
                Log.i("[DorratiaWDSDK]", "payback ----> " + payData + " = " + code + " = " + originalPrice + "="
                        + cusIp + " = " + notifyUrl + " = " + productId);
                // Mapping: "0" gives -996 success; "1" and every unknown code give -995 failure;
                // "2" sends nothing, so the game receives no pay result for that case.
                if ("0".equals(code)) {//支付回调成功
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onPayResult(-996, "支付成功");
                    }
                } else if ("1".equals(code)) {//支付失败
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onPayResult(-995, "支付失败");
                    }
                } else if ("2".equals(code)) {//支付异常
                    // 支付异常时不回调
                } else {//其他失败
                    if (Channel.dorratiaCallback != null) {
                        Channel.dorratiaCallback.onPayResult(-995, "支付失败");
                    }
                }
            }

            @Override
            public void queryback(String code1, String code2, String manf, String desc) {
                Log.i("[DorratiaWDSDK]", "queryback ----> " + code1 + " = " + code2 + "=" + manf + " = " + desc);
            }
        }, gkid);

        // Called after both listeners are registered, so callbacks raised during creation already
        // have a handler.
        llsdk.outOnCreate(context);
    }

    @Override
    public void login(Activity context) {
        // Same guard as toPay: before init succeeds, a login call only retries initialization and
        // does not open the login UI.
        if (isinit) {
            llsdk.login(context, callBackData, gkid);// 透传数据
        } else {
            llsdk.init(cpid, gameid, gkid, gamename);// 初始化sdk
        }
    }

    @Override
    public void report(Activity context, int stage, JSONObject roleData) {
        // 提交游戏上报数据
        llsdk.outInGame(roleData.toString());
    }

    /**
     * Passes the activity stored by init to outLogout, not the context argument.
     */
    @Override
    public void logout(Activity context) {
        // 注销登录
        llsdk.outLogout(activity);
    }

    @Override
    public void exit(final Activity context) {
        // When the channel SDK reported an exit box, its quit flow decides, and onExit fires only
        // if it answers canExit true.
        if (hasExitBox) {
            // 有退出框
            llsdk.outQuitCallBack(context, new ExitCallBack() {
                @Override
                public void callback(boolean canExit) {
                    // 可以退出
                    if (canExit && dorratiaCallback != null) {
                        dorratiaCallback.onExit();
                    }
                }
            });
        } else {
            // 无退出框时自己弹出确认框
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("您确定退出游戏吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The channel SDK is told to quit before the game is notified through onExit.
                    llsdk.outQuit(context);
                    if (dorratiaCallback != null) {
                        dorratiaCallback.onExit();
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Back and outside taps cannot close the dialog, so the player must choose one of the
            // two buttons.
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
    }

    @Override
    public void onResume(Activity context) {
        // 主activity更新执行
        llsdk.outOnResume(context);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        llsdk.outActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        // Only the base class handles new intents; nothing is forwarded to the channel SDK.
        super.onNewIntent(context, intent);
    }

    @Override
    public void onPause(Activity context) {
        // 主activity更新执行
        llsdk.outOnPause(context);
    }

    @Override
    public void onDestroy(Activity context) {
        // 主activity更新执行
        llsdk.outDestroy(context);
    }


    @Override
    public void onStart(Activity context) {
        // 主activity更新执行
        llsdk.outOnStart(context);
    }

    @Override
    public void onRestart(Activity context) {
        // 主activity更新执行
        llsdk.outRestart(context);
    }

    @Override
    public void onStop(Activity context) {
        // 主activity更新执行
        llsdk.outOnStop(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
