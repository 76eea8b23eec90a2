/*
 * Robolectric tests of the H5 shell MainActivity. Launching it inits the SDK, logs in and loads
 * the game URL with the account and session id, and the page reaches the SDK through the JsToH5
 * JavaScript interface. Further tests cover login again after logout, the back-key exit dialog,
 * lifecycle forwarding, URL and SSL handling in the WebViewClient, and ManifestMetaDataUtil's
 * lookup for each kind of component. Each test calls launch itself, so it can change LingliuSdk's
 * account, exit box or pay code first.
 */
package com.dorratia.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dorratia.ChannelTest.sdkCalls;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorratia.Channel;
import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.cdk.ManifestMetaDataUtil;
import com.hhygames.xxxx.R;
import com.rebate.agent.aidl.LingliuSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The game address App must read from its settings; loaded URLs are matched against it.
     */
    private static final String GAME_URL = "http://localhost:8080/index.html";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        LingliuSdk.setAccount("alice");
        LingliuSdk.setExitBox(false);
        LingliuSdk.setPayCode("1");
    }

    /**
     * setup drives the activity through create, start and resume, and idle then runs the SDK's
     * posted init and login results.
     */
    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The splash image stays visible until a login succeeds, so its visibility shows whether the
     * game was entered.
     */
    private boolean splashShows() {
        return activity.findViewById(R.id.imageView).getVisibility() == View.VISIBLE;
    }

    private String loadedUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void appStartReadsItsSettings() {
        // Fetching the application makes sure App's startup has run. It must have chosen Channel
        // as the DorratiaOpenSDK instance, with game id 1001.
        RuntimeEnvironment.getApplication();
        assertEquals(GAME_URL, App.GAME_URL);
        assertTrue(DorratiaOpenSDK.getInstance() instanceof Channel);
        assertEquals(Integer.valueOf(1001), DorratiaOpenSDK.getInstance().getGameId());
    }

    @Test
    public void launchInitsTheSdkAndEntersTheGameAfterLogin() {
        launch();
        assertTrue(sdkCalls().contains("init cpid=2001 gameid=1001 gkid=3001"));
        assertFalse(splashShows());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // \Q and \E quote the URL literally, and the session id must be 36 hex digits and hyphens,
        // the text form of a UUID.
        assertTrue(loadedUrl(), loadedUrl().matches("\\Q" + GAME_URL + "?accountid=alice&sessionid=\\E[0-9a-f-]{36}"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Mixed content is never allowed, so a secure page cannot pull in plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void failedLoginKeepsTheSplash() {
        // With no account, login fails: the splash stays, the WebView is not shown and nothing is
        // loaded.
        LingliuSdk.setAccount(null);
        launch();
        assertTrue(splashShows());
        assertNotEquals(View.VISIBLE, webView.getVisibility());
        assertNull(loadedUrl());
    }

    @Test
    public void payFromThePageHandsTheResultBackToThePage() throws Exception {
        launch();
        // The page calls into this object under the name JsToH5.
        MainActivity.JsToH5 js = (MainActivity.JsToH5) shadowOf(webView).getJavascriptInterface("JsToH5");
        String order = "{\"customorderid\":\"o-1\",\"callbackurl\":\"http://localhost/cb\",\"paymoney\":600,"
                + "\"productdesc\":\"gems\",\"custominfo\":\"srv1\"}";
        js.pay(order);
        idle();
        // customorderid becomes order, paymoney 600 becomes amount, productdesc becomes product
        // and custominfo becomes info; callbackurl does not appear in the logged call.
        assertTrue(sdkCalls().contains("pay order=o-1 amount=600 product=gems info=srv1"));
        // The result returns through a javascript: URL that calls the page's ClientToJs with
        // action PayResult. SDK pay code 1 becomes code 0 for the page, and pay code 0 becomes 1.
        assertEquals("javascript:H0305.prototype.ClientToJs('{\"action\":\"PayResult\",\"param\":{\"code\":0}}')", loadedUrl());

        LingliuSdk.setPayCode("0");
        js.pay(order);
        idle();
        assertEquals("javascript:H0305.prototype.ClientToJs('{\"action\":\"PayResult\",\"param\":{\"code\":1}}')", loadedUrl());
    }

    @Test
    public void reportFromThePageReachesTheSdk() throws Exception {
        launch();
        MainActivity.JsToH5 js = (MainActivity.JsToH5) shadowOf(webView).getJavascriptInterface("JsToH5");
        // The report JSON reaches outInGame as the page sent it.
        js.report("{\"roleid\":\"r-1\",\"level\":3}");
        assertTrue(sdkCalls().contains("outInGame {\"roleid\":\"r-1\",\"level\":3}"));
    }

    @Test
    public void logoutShowsTheSplashAndLogsInAgain() {
        launch();
        String firstGame = loadedUrl();
        DorratiaOpenSDK.getInstance().logout(activity);
        // Running one task shows the state right after logout: splash shown, WebView gone and
        // about:blank loaded.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(splashShows());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals("about:blank", loadedUrl());

        // Running the remaining tasks logs in again and loads the game with a new session id, so
        // the URL differs from the first one.
        idle();
        assertFalse(splashShows());
        assertTrue(loadedUrl().startsWith(GAME_URL + "?accountid=alice&sessionid="));
        assertNotEquals(firstGame, loadedUrl());
    }

    @Test
    public void backKeyAsksBeforeExitAndCancelKeepsTheGame() {
        launch();
        // onKeyDown returns true, consuming the back key, and shows a confirm dialog that cannot
        // be cancelled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("您确定退出游戏吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The negative button closes the dialog without finishing the activity or calling outQuit.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(sdkCalls().contains("outQuit"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        launch();
        // Called directly with request 7 and result 1, which the SDK logs in that order.
        activity.onActivityResult(7, 1, new Intent());
        controller.pause().stop().restart().resume().pause().stop().destroy();
        List<String> calls = sdkCalls();
        // outInitLaunch is filtered out because it is not a lifecycle forward. The order shows
        // that a restart forwards outRestart before outOnStart.
        assertEquals(List.of("outOnCreate", "outOnStart", "outOnResume", "outActivityResult 7 1", "outOnPause",
                "outOnStop", "outRestart", "outOnStart", "outOnResume", "outOnPause", "outOnStop", "outDestroy"),
                calls.stream().filter(call -> call.startsWith("out") && !call.startsWith("outInitLaunch")).toList());
    }

    @Test
    public void paymentLinksOpenOutsideAndOtherLinksLoadInTheWebView() {
        launch();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A weixin: URL is handed to the system as an ACTION_VIEW intent with the same data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", opened.getDataString());

        // An http URL is loaded into the same WebView by the client itself, which still returns
        // true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost:8080/next.html"));
        assertEquals("http://localhost:8080/next.html", loadedUrl());

        boolean[] cancelled = {false};
        // An SSL error is answered with cancel. The flag sits in an array because the anonymous
        // class can only reach effectively final locals.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void manifestMetaDataIsReadForEachKindOfComponent() {
        launch();
        // Each kind of component gets its own meta-data: SKIN on the activity, PUSH on a service
        // named after App, and BOOT on a receiver named after Config.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ActivityInfo activityInfo = packages.addActivityIfNotPresent(activity.getComponentName());
        activityInfo.metaData = bundle("SKIN", "dark");
        packages.addOrUpdateActivity(activityInfo);
        ServiceInfo service = new ServiceInfo();
        service.packageName = activity.getPackageName();
        service.name = App.class.getName();
        service.metaData = bundle("PUSH", "on");
        packages.addOrUpdateService(service);
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = activity.getPackageName();
        receiver.name = Config.class.getName();
        receiver.metaData = bundle("BOOT", "yes");
        packages.addOrUpdateReceiver(receiver);

        assertEquals("1001", ManifestMetaDataUtil.getMetaDataInApplicaiton(activity, "GAME_ID"));
        assertEquals("dark", ManifestMetaDataUtil.getMetaDataInActivity(activity, "SKIN"));
        assertEquals("on", ManifestMetaDataUtil.getMetaDataInService(activity, App.class, "PUSH"));
        assertEquals("yes", ManifestMetaDataUtil.getMetaDataInReceiver(activity, Config.class, "BOOT"));
        // Looking up a service under a class that has no service entry returns null rather than
        // throwing.
        assertNull(ManifestMetaDataUtil.getMetaDataInService(activity, Config.class, "PUSH"));
    }

    /**
     * Builds a meta-data bundle with a single string entry.
     */
    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
