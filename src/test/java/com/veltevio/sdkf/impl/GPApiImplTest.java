/*
 * Tests GPApiImpl against the plugin that it loads by class name, checking that each facade call
 * reaches the plugin and that the answers come back through the observers. Every test resets the
 * singleton by reflection and waits for the PluginLoadThread that getInstance starts, so each test
 * begins with a newly registered plugin and known account and payment settings. Observers push
 * strings onto a shared queue that is read with a five-second timeout, so answers from other
 * threads are waited for. Several tests call PluginManager.init again to leave no plugin
 * registered, which drives the fallback values and the queueing of early calls.
 */
package com.veltevio.sdkf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.veltevio.plugin.PluginApi;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.view.PluginActivity;
import com.veltevio.sdkf.crash.CrashReporter;
import com.veltevio.sdkf.plugin.PluginManager;
import com.veltevio.sdkf.util.LogUtils;
import com.veltevio.sdkf.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GPApiImplTest {

    private Application app;
    private GPApiImpl api;
    /**
     * A blocking queue is used because observers may run on threads other than the test thread.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    /** Each test starts the SDK as a game's first getInstance does, and waits for the plugin load. */
    @Before
    public void setUp() throws Exception {
        // These are static settings on the plugin class and they last for the whole JVM, so every
        // test sets them again instead of inheriting a previous test's values.
        PluginApi.setAccount("carol");
        PluginApi.setPaid(false);
        LogUtils.setLogEnabled(true);
        app = RuntimeEnvironment.getApplication();
        // Clears the private static singleton so that getInstance builds a new facade and starts a
        // new plugin load; without this, every test after the first would reuse the first
        // instance.
        Field instance = GPApiImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        api = GPApiImpl.getInstance();
        // getAllStackTraces lists only live threads, so a load that has already finished is
        // skipped. A load still running is joined, so the plugin is registered before the test
        // body starts.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof PluginLoadThread) {
                thread.join();
            }
        }
    }

    private String result() throws InterruptedException {
        // Returns null after five seconds with no answer, so a missing callback makes the equality
        // asserts fail instead of hanging the test.
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void getInstanceLoadsAndRegistersThePlugin() {
        assertTrue(PluginManager.getInstance().isAvailable("login"));
        assertTrue(PluginManager.getInstance().getApi("buy") instanceof PluginApi);
        // Loading stores the plugin's version under this key, and getVersion falls back to this
        // stored value later.
        assertEquals("2.1.0", PrefUtils.getString("PLUGIN_INFO_CUR_VERSION"));
    }

    @Test
    public void initSdkSetsUpTheCrashReporterAndInitsThePlugin() throws Exception {
        api.initSdk(app, "1", "", code -> results.add("init " + code));
        assertEquals("init 0", result());

        // initSdk installs the default uncaught-exception handler. Calling it directly shows that
        // it logs a CrashReporter line ending in channel, version and uuid fields.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        List<ShadowLog.LogItem> crashes = ShadowLog.getLogsForTag("CrashReporter");
        assertTrue(crashes.get(0).msg, crashes.get(0).msg.endsWith(
                "channel=sdkType1 version=2.1.0 uuid=" + CrashReporter.getUUID()));
        // getUUID gives the same value on every call, so the uuid in the log line matches a later
        // read.
        assertEquals(CrashReporter.getUUID(), CrashReporter.getUUID());
    }

    @Test
    public void loginAndReLoginSignInThroughThePlugin() throws Exception {
        api.login(app, code -> results.add("login " + code));
        assertEquals("login 0", result());
        assertTrue(api.isLogin());
        assertEquals("carol", api.getAccountName());
        // The uin is the account name's hash with the sign bit cleared, so after a successful
        // login it is always present and never negative.
        assertNotNull(api.getLoginUin());
        String token = api.getLoginToken();

        api.reLogin(app, code -> results.add("reLogin " + code));
        assertEquals("reLogin 0", result());
        // reLogin signs in again with a new random token, so the token differs from the first one.
        assertNotEquals(token, api.getLoginToken());
    }

    @Test
    public void buyIsAnsweredByThePlugin() throws Exception {
        GPSDKGamePayment order = new GPSDKGamePayment();
        order.mSerialNumber = "order-1";
        order.mItemPrice = 6;
        api.buy(order, code -> results.add("buy " + code));
        // Price 6 and a serial number pass the checks, and setUp turned payment off, so the answer
        // is 2, unpaid.
        assertEquals("buy 2", result());
    }

    @Test
    public void exitAndRealNameCallsAreAnsweredByThePlugin() throws Exception {
        api.exit(code -> results.add("exit " + code));
        api.queryCertInfo(code -> results.add("cert " + code));
        api.openCertWindow(code -> results.add("window " + code));
        // The expected order holds only if each answer arrives before the next call is made. The
        // certificate query always answers 1.
        assertEquals(List.of("exit 0", "cert 1", "window 0"), List.of(result(), result(), result()));
    }

    @Test
    public void innerEventsTellTheLogout() throws Exception {
        api.setSDKInnerEventObserver(event -> results.add("event " + event));
        api.login(app, code -> results.add("login " + code));
        // logout clears the plugin's token, uin and account, and sends inner event 1 to the
        // observer registered above.
        api.logout();
        assertEquals(List.of("login 0", "event 1"), List.of(result(), result()));
        assertFalse(api.isLogin());
        assertNull(api.getLoginToken());
    }

    @Test
    public void uploadAndAccountStateWithAndWithoutThePlugin() throws Exception {
        GPSDKPlayerInfo player = new GPSDKPlayerInfo();
        player.mPlayerId = "p-1";
        api.uploadPlayerInfo(player, result -> results.add("upload " + result.mResultCode));
        assertEquals("upload 0", result());

        // Re-initializing the manager leaves no plugin registered. The upload is then answered 1
        // at once, so a plain poll with no wait is enough, and the account getters give null and
        // false.
        PluginManager.init(app);
        api.uploadPlayerInfo(player, result -> results.add("upload " + result.mResultCode));
        assertEquals("upload 1", results.poll());
        assertNull(api.getLoginToken());
        assertNull(api.getLoginUin());
        assertNull(api.getAccountName());
        assertFalse(api.isLogin());
    }

    @Test
    public void versionComesFromThePluginThenTheStoredValueThenTheDefault() {
        // getVersion uses the loaded plugin's value first, then the stored
        // PLUGIN_INFO_CUR_VERSION. An empty stored value counts as missing and falls through to
        // VersionInfo's default.
        assertEquals("2.1.0", api.getVersion());
        PluginManager.init(app);
        PrefUtils.putString("PLUGIN_INFO_CUR_VERSION", "2.0.9");
        assertEquals("2.0.9", api.getVersion());
        PrefUtils.putString("PLUGIN_INFO_CUR_VERSION", "");
        assertEquals(VersionInfo.getDefaultVersion(), api.getVersion());
    }

    @Test
    public void channelNameAndLogSwitch() {
        assertEquals("guopan", api.getChannelName());
        api.getVersion();
        // Only GPApi messages that start with getVersion are counted, so other logging from the
        // facade does not change the number.
        assertEquals(1, ShadowLog.getLogsForTag("GPApi").stream().filter(item -> item.msg.startsWith("getVersion")).count());
        api.setLogOpen(true);
        api.getVersion();
        // The count is still one after setLogOpen(true), so the second getVersion adds no such
        // line.
        assertEquals(1, ShadowLog.getLogsForTag("GPApi").stream().filter(item -> item.msg.startsWith("getVersion")).count());
    }

    @Test
    public void callsMadeBeforeThePluginWaitBehindTheLoadingActivityUntilItIsLoaded() throws Exception {
        // Drops the plugin so that the calls below are made while no plugin exists.
        PluginManager.init(app);
        // Two logins, a buy and an observer are issued with no plugin, and each must wait instead
        // of failing.
        api.login(app, code -> results.add("login " + code));
        api.login(app, code -> results.add("login " + code));
        api.buy(new GPSDKGamePayment(), code -> results.add("buy " + code));
        api.setSDKInnerEventObserver(event -> results.add("event " + event));

        // A waiting call starts PluginActivity as a loading screen. Building that activity sets
        // the static PluginActivity.instance.
        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginActivity.class.getName(), loading.getComponent().getClassName());
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, loading).setup().get();
        assertEquals(activity, PluginActivity.instance);
        Thread.sleep(100);
        // After a short pause the queue is still empty, so nothing is answered while only the
        // loading screen is up.
        assertTrue(results.isEmpty());

        // run() instead of start() performs the load on the test thread, so the plugin is
        // registered when the call returns. The waiting calls are replayed on PendingCallThread
        // threads, and each is joined for at most five seconds.
        new PluginLoadThread(api).run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof PendingCallThread) {
                thread.join(5000);
            }
        }
        // The results are sorted because the replay threads may finish in any order. The empty
        // order fails the plugin's checks and answers 1.
        assertEquals(List.of("buy 1", "login 0", "login 0"), results.stream().sorted().toList());
        // Once the replay is done, the loading activity finishes and clears the static instance.
        assertTrue(activity.isFinishing());
        assertNull(PluginActivity.instance);
        results.clear();
        api.logout();
        // The observer that was queued earlier was passed on to the loaded plugin as well, so
        // logout delivers event 1.
        assertEquals("event 1", results.poll());
    }
}
