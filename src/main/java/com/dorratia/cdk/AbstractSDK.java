/*
 * Base type for the platform SDK: every hook is an empty method, so a subclass overrides only what
 * it needs and callers can invoke any hook without checks. The game id sits in a static field
 * shared by all instances. onApplication runs once from the Application with the id, and pay moves
 * the payment onto the UI thread before calling the overridable toPay.
 */
package com.dorratia.cdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class AbstractSDK {

    protected static final String TAG = "[DorratiaWDSDK]";

    protected static DorratiaCallback dorratiaCallback;

    /**
     * Static, so setGameId on any instance changes what every instance returns; it stays null
     * until onApplication or setGameId runs.
     */
    protected static Integer gameId;

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        AbstractSDK.gameId = gameId;
    }

    /**
     * Stores the id first so an applicationImplement override can already read it; an exception
     * from that override is logged and swallowed, so application start goes on.
     */
    public void onApplication(Application application, Integer id) {
        gameId = id;
        try {
            applicationImplement(application);
        } catch (Exception e) {
            Log.e(TAG, "onApplication error------>" + e.getMessage());
        }
    }

    protected void applicationImplement(Application application) {
    }

    public void init(Activity context, DorratiaCallback callback) {

    }

    public void login(Activity context) {

    }

    public void logout(Activity context) {

    }

    /**
     * Wraps toPay in runOnUiThread so pay can be called from any thread, such as a WebView
     * JavaScript bridge thread.
     */
    public void pay(Activity context, JSONObject param) {

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toPay(context, param);
            }
        });
    }

    protected void toPay(Activity context, JSONObject param) {

    }

    public void exit(Activity context) {

    }

    public void report(Activity context, int type, JSONObject param) {

    }

    public void gameEventReport(Activity context, String eventType, String eventCode, String extraData) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onCreate(Activity context, Bundle savedInstanceState) {

    }

    public void onStart(Activity context) {

    }

    public void onStop(Activity context) {

    }

    public void onRestart(Activity context) {

    }

    public void onResume(Activity context) {

    }

    public void onPause(Activity context) {

    }

    public void onDestroy(Activity context) {

    }

    public void onBackPressed(Activity context) {

    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity context, Intent intent) {

    }

    public void onWindowFocusChanged(Activity context, boolean hasFocus) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    protected void onRestoreInstanceState(Activity context, Bundle savedInstanceState) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
