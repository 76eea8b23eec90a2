/*
 * Presents a singleton IGPApi that sends each call to a dynamically loaded plugin when that plugin
 * reports the method as available, and otherwise falls back to a local path. Building the
 * singleton loads configuration and, only in the main process, starts plugin loading on a separate
 * thread. For login, reLogin, exit, buy, certificate query and certificate window, the fallback
 * shows a loading activity, counts the call in callCounts and hands it to a dedicated thread,
 * while init and observer registration skip the loading activity. signalPendingQueues puts one
 * token on each of the eight pending queues. Getters return null or false when no plugin is
 * available.
 */
package com.veltevio.sdkf.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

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
import com.veltevio.sdk.view.PluginActivity;
import com.veltevio.sdkf.config.ConfigLoader;
import com.veltevio.sdkf.config.SdkConfig;
import com.veltevio.sdkf.crash.CrashReporter;
import com.veltevio.sdkf.plugin.PluginManager;
import com.veltevio.sdkf.util.ContextHolder;
import com.veltevio.sdkf.util.LogUtils;
import com.veltevio.sdkf.util.PrefUtils;
import com.veltevio.sdkf.util.ProcessUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GPApiImpl implements IGPApi {
    /**
     * Created lazily by getInstance; its constructor starts plugin loading, so the first
     * getInstance call triggers that work.
     */
    private static GPApiImpl instance;

    /**
     * One queue per deferred call type; they are package-visible and receive tokens only from
     * signalPendingQueues here.
     */
    BlockingQueue pendingInitQueue = new LinkedBlockingQueue();
    BlockingQueue pendingExitQueue = new LinkedBlockingQueue();
    BlockingQueue pendingLoginQueue = new LinkedBlockingQueue();
    BlockingQueue pendingBuyQueue = new LinkedBlockingQueue();
    BlockingQueue pendingReLoginQueue = new LinkedBlockingQueue();
    BlockingQueue pendingObserverQueue = new LinkedBlockingQueue();
    BlockingQueue pendingQueryCertQueue = new LinkedBlockingQueue();
    BlockingQueue pendingOpenCertQueue = new LinkedBlockingQueue();

    /**
     * Indexes into callCounts; the eight constants match the eight array slots.
     */
    private static final int IDX_BUY = 0;
    private static final int IDX_EXIT = 1;
    private static final int IDX_INIT = 2;
    private static final int IDX_LOGIN = 3;
    private static final int IDX_RELOGIN = 4;
    private static final int IDX_OBSERVER = 5;
    private static final int IDX_QUERY_CERT = 6;
    private static final int IDX_OPEN_CERT = 7;

    /**
     * Counts fallback calls per type; for example, two login calls made while no plugin is
     * available leave callCounts[3] at 2.
     */
    int[] callCounts = {0, 0, 0, 0, 0, 0, 0, 0};

    private void loadPlugin() {
        ConfigLoader.init(ContextHolder.getContext());

        // Plugin loading and its thread run only in the main process; other processes only load
        // configuration, so PluginManager.init is never called from them here.
        if (ProcessUtils.isMainProcess()) {
            Log.i("GPApi", "loadPlugin inMainProcess");
            PluginManager.init(ContextHolder.getContext()); // 初始化
            new PluginLoadThread(this).start();
        } else {
            Log.i("GPApi", "loadPlugin is not inMainProcess");
        }
    }

    private GPApiImpl() {
        loadPlugin();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances and start plugin
     * loading twice.
     */
    public synchronized static GPApiImpl getInstance() {
        if (instance == null) {
            instance = new GPApiImpl();
        }
        return instance;
    }

    @Override
    public String getChannelName() {
        return "guopan";
    }

    @Override
    public void login(Context context, IGPUserObsv iGPUserObsv) {
        // Each deferring method follows this pattern: delegate when the plugin exposes the named
        // method, otherwise show the loading screen, bump the counter and start a thread that
        // takes over the call.
        if (PluginManager.getInstance().isAvailable("login")) {
            PluginManager.getInstance().getApi("login").login(context, iGPUserObsv);
        } else {
            startPluginActivity();
            callCounts[IDX_LOGIN]++;
            new LoginThread(this, context, iGPUserObsv).start();
        }
    }

    @Override
    public void login(Activity activity, IGPUserObsv iGPUserObsv) {
        // The Activity overload is cast to Context and follows the same path.
        login((Context) activity, iGPUserObsv);
    }

    @Override
    public void reLogin(Context context, IGPUserObsv iGPUserObsv) {
        if (PluginManager.getInstance().isAvailable("reLogin")) {
            PluginManager.getInstance().getApi("reLogin").reLogin(context, iGPUserObsv);
        } else {
            startPluginActivity();
            callCounts[IDX_RELOGIN]++;
            new ReLoginThread(this, context, iGPUserObsv).start();
        }
    }

    @Override
    public void exit(IGPExitObsv iGPExitObsv) {
        if (PluginManager.getInstance().isAvailable("exit")) {
            PluginManager.getInstance().getApi("exit").exit(iGPExitObsv);
        } else {
            startPluginActivity();
            callCounts[IDX_EXIT]++;
            new ExitThread(this, iGPExitObsv).start();
        }
    }

    @Override
    public void buy(GPSDKGamePayment info, IGPPayObsv iGPPayObsv) {
        if (PluginManager.getInstance().isAvailable("buy")) {
            PluginManager.getInstance().getApi("buy").buy(info, iGPPayObsv);
        } else {
            startPluginActivity();
            callCounts[IDX_BUY]++;
            new BuyThread(this, info, iGPPayObsv).start();
        }
    }

    @Override
    public void configure(int controlCode) {

    }

    @Override
    public void initSdk(Context context, String channel, String channelData, IGPSDKInitObsv iGPSDKInitObsv) {
        // 初始化崩溃上报并打印设备号
        try {
            // Crash-reporting setup is wrapped in a catch of Throwable, so any failure there is
            // only printed and initialization still goes on.
            CrashReporter.init(context, "YOUR_CRASHEYE_APP_KEY");
            String sdkType = SdkConfig.getInstance().getSdkType();
            CrashReporter.setChannel("sdkType" + sdkType);//设置sdk的类型
            String pluginVersion = getVersion();
            CrashReporter.setAppVersion(pluginVersion);
            Log.i("GPApi", "Crasheye.getCrasheyeUUID():" + CrashReporter.getUUID());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Unlike login or buy, the init fallback starts its thread without opening the loading
        // activity.
        if (PluginManager.getInstance().isAvailable("initSdk")) {
            PluginManager.getInstance().getApi("initSdk").initSdk(context, channel, channelData, iGPSDKInitObsv);
        } else {
            callCounts[IDX_INIT]++;
            new InitThread(this, context, channel, channelData, iGPSDKInitObsv).start();
        }
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver iObserver) {
        if (PluginManager.getInstance().isAvailable("setSDKInnerEventObserver")) {
            PluginManager.getInstance().getApi("setSDKInnerEventObserver").setSDKInnerEventObserver(iObserver);
        } else {
            callCounts[IDX_OBSERVER]++;
            new ObserverThread(this, iObserver).start();
        }
    }

    @Override
    public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {

    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {

        if (PluginManager.getInstance().isAvailable("uploadPlayerInfo")) {
            Log.i("GPApi", info.toString());
            PluginManager.getInstance().getApi("uploadPlayerInfo").uploadPlayerInfo(info, obsv);
        } else {
            // Without a plugin the observer is answered synchronously on the caller's thread with
            // result code 1, and info is not logged.
            GPUploadPlayerInfoResult result = new GPUploadPlayerInfoResult();
            result.mResultCode = 1;
            obsv.onUploadFinish(result);
        }
    }

    @Override
    public void logout() {
        // Without a plugin, logout does nothing and reports nothing.
        if (PluginManager.getInstance().isAvailable("logout")) {
            PluginManager.getInstance().getApi("logout").logout();
        }

    }

    @Override
    public String getVersion() {
        String version;
        // Order: the plugin's version, then the stored PLUGIN_INFO_CUR_VERSION, then VersionInfo's
        // default when the stored value is null or empty.
        if (PluginManager.getInstance().isAvailable("getVersion")) {
            version = PluginManager.getInstance().getApi("getVersion").getVersion();
            LogUtils.log("GPApi", "getVersion by plugin: " + version);
        } else {
            version = PrefUtils.getString("PLUGIN_INFO_CUR_VERSION");
            if (TextUtils.isEmpty(version)) {
                version = VersionInfo.getDefaultVersion();
            }
        }
        return version;
    }

    @Override
    public String getLoginToken() {
        String token = null;
        // Returns null whenever the plugin lacks getLoginToken, so callers must handle null.
        if (PluginManager.getInstance().isAvailable("getLoginToken")) {
            token = PluginManager.getInstance().getApi("getLoginToken").getLoginToken();
        }
        return token;
    }

    @Override
    public String getLoginUin() {
        String uin = null;
        if (PluginManager.getInstance().isAvailable("getLoginUin")) {
            uin = PluginManager.getInstance().getApi("getLoginUin").getLoginUin();
        }
        return uin;
    }

    @Override
    public boolean isLogin() {
        boolean isLogin = false;
        // Without a plugin this always reports not logged in.
        if (PluginManager.getInstance().isAvailable("isLogin")) {
            isLogin = PluginManager.getInstance().getApi("isLogin").isLogin();

        }
        return isLogin;
    }

    @Override
    public void setLogOpen(boolean open) {
        LogUtils.setLogEnabled(false);
        LogUtils.setDebugEnabled(false);
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv obsv) {

        if (PluginManager.getInstance().isAvailable("queryCertInfo")) {
            PluginManager.getInstance().getApi("queryCertInfo").queryCertInfo(obsv);
        } else {
            startPluginActivity();
            callCounts[IDX_QUERY_CERT]++;
            new QueryCertInfoThread(this, obsv).start();
        }
    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        if (PluginManager.getInstance().isAvailable("openCertWindow")) {
            PluginManager.getInstance().getApi("openCertWindow").openCertWindow(obsv);
        } else {
            startPluginActivity();
            callCounts[IDX_OPEN_CERT]++;
            new OpenCertWindowThread(this, obsv).start();
        }
    }

    @Override
    public String getAccountName() {
        // Like the token getters, this gives null when the plugin is unavailable.
        return PluginManager.getInstance().isAvailable("getAccountName")
                ? PluginManager.getInstance().getApi("getAccountName").getAccountName() : null;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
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

    private void startPluginActivity() {
        Intent intent = new Intent(ContextHolder.getContext(), PluginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the holder's
        // context, which need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GP_SDK_LOADINGACTIVITY", true);
        ContextHolder.getContext().startActivity(intent);
    }

    final void closePluginActivity() {
        // Finishes the loading activity and clears its static reference; calling it again when
        // nothing is shown does nothing.
        if (PluginActivity.instance != null) {
            PluginActivity.instance.finish();
            PluginActivity.instance = null;
        }
    }

    /**
     * Adds exactly one token to each queue per call, however many calls callCounts has recorded
     * for that type.
     */
    public void signalPendingQueues() {
        pendingInitQueue.add(0);
        pendingBuyQueue.add(0);
        pendingExitQueue.add(0);
        pendingReLoginQueue.add(0);
        pendingLoginQueue.add(0);
        pendingObserverQueue.add(0);
        pendingQueryCertQueue.add(0);
        pendingOpenCertQueue.add(0);
    }
}
