/*
 * Walks the SDK facade through a game's usual calls in order and prints each answer without
 * asserting it. The calls are init, login, a purchase and a player-info upload, followed by reads
 * of the version and the token. It first waits until the plugin is registered, because calls made
 * earlier wait behind a loading screen instead of reaching the plugin. The answers are printed
 * from inside the observers, so the output shows the order in which the observers fired.
 */
package com.veltevio.example;

import android.content.Context;

import com.veltevio.plugin.PluginApi;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdkf.impl.GPApiImpl;
import com.veltevio.sdkf.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Uses the SDK facade as a game does, with Robolectric as the host. The account that the plugin
 * stand-in signs in comes from -Daccount. Run: mvn -q test -Dtest=GPApiExample -Daccount=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class GPApiExample {

    @Test
    public void run() throws InterruptedException {
        PluginApi.setAccount(System.getProperty("account"));
        Context context = RuntimeEnvironment.getApplication();
        GPApiImpl api = GPApiImpl.getInstance();
        // Polls every 50 ms for at most 100 tries, about five seconds, because getInstance loads
        // the plugin on another thread. If the plugin never shows up, the calls below still go
        // ahead.
        for (int i = 0; i < 100 && !PluginManager.getInstance().isAvailable("initSdk"); i++) {
            Thread.sleep(50);
        }

        // Channel "1" is not empty, so the plugin answers 0. An empty channel would answer 1.
        api.initSdk(context, "1", "", code -> System.out.println("initSdk: " + (code == 0 ? "success" : "failed, code " + code)));
        api.login(context, code -> System.out.println("login: " + (code == 0
                ? "signed in as " + api.getAccountName() + ", uin " + api.getLoginUin() + ", token " + api.getLoginToken()
                : "failed, code " + code)));

        GPSDKGamePayment order = new GPSDKGamePayment();
        order.mSerialNumber = "order-1";
        order.mItemPrice = 6;
        // The order has a serial number and a positive price, so it passes the plugin's checks.
        // Payment is off unless setPaid(true) was called, so this prints "not paid, code 2".
        api.buy(order, code -> System.out.println("buy " + order.mSerialNumber + ": " + (code == 0 ? "paid" : "not paid, code " + code)));

        GPSDKPlayerInfo player = new GPSDKPlayerInfo();
        player.mPlayerId = "player-1";
        // Only the player id is set, and that is all the upload checks; an empty id would give
        // result code 1.
        api.uploadPlayerInfo(player, result -> System.out.println("uploadPlayerInfo: code " + result.mResultCode));

        System.out.println("getVersion: " + api.getVersion());
        // The token is read again after all the calls above; it is null if login failed.
        System.out.println("getLoginToken: " + api.getLoginToken());
    }
}
