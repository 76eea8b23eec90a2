/*
 * Robolectric tests of Channel, each run on a freshly built activity, with LingliuSdk given an
 * account, no exit box and pay code 1 by setUp. The callback records each result as a string, and
 * calls that reached the channel SDK are read back from its log tag. Main-looper work runs only
 * when a test calls idle, so each assertion sees exactly the posted callbacks that have run.
 */
package com.dorratia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.dorratia.cdk.DorratiaCallback;
import com.rebate.agent.aidl.LingliuSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel's rules, with the test's own DorratiaCallback in place of MainActivity's, which ends
 * the process on exit and on a failed init.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * Events in arrival order as short strings such as "init 0" or "login -997 {...}", which the
     * tests compare whole or by prefix.
     */
    private final List<String> results = new ArrayList<>();
    private final DorratiaCallback callback = new DorratiaCallback() {
        @Override
        public void onInitResult(int code, String msg) {
            results.add("init " + code);
        }

        @Override
        public void onLoginResult(int code, JSONObject param) {
            results.add("login " + code + " " + param);
        }

        @Override
        public void onLogout() {
            results.add("logout");
        }

        @Override
        public void onSwitchAccount(JSONObject param) {
            results.add("switch " + param);
        }

        @Override
        public void onPayResult(int code, String msg) {
            results.add("pay " + code);
        }

        @Override
        public void onExit() {
            results.add("exit");
        }
    };

    private Application app;
    private Activity activity;
    private Channel channel;

    @Before
    public void setUp() {
        LingliuSdk.setAccount("bob");
        LingliuSdk.setExitBox(false);
        LingliuSdk.setPayCode("1");
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new Channel();
    }

    /**
     * Brings the channel to a ready state with game id 1001, then clears the init result, so later
     * assertions see only what the test itself triggers.
     */
    private void start() {
        channel.onApplication(app, 1001);
        channel.init(activity, callback);
        idle();
        results.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls that reached the channel SDK stand-in, as it logged them. */
    public static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LingliuSdk")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void initFailsWhenAChannelSettingIsMissing() {
        // init is called without onApplication first, and the callback receives -1.
        channel.init(activity, callback);
        idle();
        assertEquals(List.of("init -1"), results);
    }

    @Test
    public void payAndLoginBeforeInitStartInitInstead() throws Exception {
        channel.onApplication(app, 1001);
        channel.init(activity, callback);
        channel.login(activity);
        channel.pay(activity, new JSONObject("{\"customorderid\":\"o-1\",\"paymoney\":6}"));
        idle();
        // Login and pay made before init has finished each report init 0 instead of their own
        // result, and neither reaches the SDK.
        assertEquals(List.of("init 0", "init 0", "init 0"), results);
        assertTrue(sdkCalls().stream().noneMatch(call -> call.startsWith("login") || call.startsWith("pay")));

        // Once init is done, login goes through and reports -997 with the account JSON.
        channel.login(activity);
        idle();
        assertTrue(results.get(3).startsWith("login -997"));
    }

    @Test
    public void orderRulesAndPaybackCodes() throws Exception {
        start();
        // A null order is refused with -995 before anything is sent to the SDK.
        channel.pay(activity, null);
        assertEquals(List.of("pay -995"), results);
        assertTrue(sdkCalls().stream().noneMatch(call -> call.startsWith("pay")));

        // An order with only an id is still sent, with amount 0 and empty product and info.
        channel.pay(activity, new JSONObject("{\"customorderid\":\"o-2\"}"));
        assertTrue(sdkCalls().contains("pay order=o-2 amount=0 product= info="));

        for (String code : new String[] {"0", "1", "2", "9"}) {
            LingliuSdk.setPayCode(code);
            channel.pay(activity, new JSONObject("{\"customorderid\":\"o-3\",\"paymoney\":6.5}"));
            idle();
        }
        // A paymoney of 6.5 reaches the SDK as 6, so the amount is cut to a whole number.
        assertTrue(sdkCalls().contains("pay order=o-3 amount=6 product= info="));
        assertEquals(List.of("pay -995", "pay -995", "pay -996", "pay -995", "pay -995"), results);
    }

    @Test
    public void loginbackCodes() throws Exception {
        start();
        channel.login(activity);
        idle();
        // The JSON follows the fixed prefix. It holds the account, the game id given to
        // onApplication, and a 36-character session id, the length of a hyphenated UUID.
        JSONObject login = new JSONObject(results.get(0).substring("login -997 ".length()));
        assertEquals("bob", login.getString("accountid"));
        assertEquals("1001", login.getString("gameid"));
        assertEquals(36, login.getString("sessionid").length());

        channel.logout(activity);
        // With no account in the SDK, the next login reports -999 with a null param, after the
        // logout event.
        LingliuSdk.setAccount(null);
        channel.login(activity);
        idle();
        assertEquals(List.of("logout", "login -999 null"), results.subList(1, results.size()));
    }

    @Test
    public void screenOrientationSettingIsHandedToTheLaunch() {
        start();
        assertTrue(sdkCalls().contains("outInitLaunch orientation=false"));

        // Writing SCREEN_ORIENTATION into the application meta-data and building a new Channel
        // turns the launch flag from false to true.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SCREEN_ORIENTATION", "0");
        channel = new Channel();
        start();
        assertTrue(sdkCalls().contains("outInitLaunch orientation=true"));
    }

    @Test
    public void exitWithTheSdkExitBox() {
        // When the SDK shows its own exit box, exit goes through outQuitCallBack and the callback
        // hears exit.
        LingliuSdk.setExitBox(true);
        start();
        channel.exit(activity);
        idle();
        assertEquals(List.of("exit"), results);
        assertTrue(sdkCalls().contains("outQuitCallBack"));
    }

    @Test
    public void exitConfirmedInTheShellDialogQuitsTheSdkFirst() {
        start();
        channel.exit(activity);
        // Without the SDK exit box, the shell shows its own AlertDialog; confirming it closes the
        // dialog, calls outQuit and reports exit.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("exit"), results);
        assertTrue(sdkCalls().contains("outQuit"));
    }
}
