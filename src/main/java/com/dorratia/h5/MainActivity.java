/*
 * Hosts the H5 game in a full-screen WebView and bridges it to the SDK instance from
 * DorratiaOpenSDK. onCreate configures the WebView, then initSDK registers one callback: a
 * successful init triggers login, and a successful login or account switch builds the game URL
 * with accountid and sessionid and loads it. The page calls back through the JsToH5 object to pay
 * or report, and payment outcomes go back to the page through sClientToJs. Every lifecycle method
 * forwards to the SDK after the framework's own handling, and the back key is routed to the SDK's
 * exit flow.
 */
package com.dorratia.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaOpenSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity  {
    private WebView webView;
    private  String TAG = "H5WeiDuan";
    /**
     * Placeholder shown while no game is loaded; enterGame2Url hides it and onLogout shows it
     * again.
     */
    private ImageView imageView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DorratiaOpenSDK.getInstance().onCreate(this,savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws, so window
        // features and flags are set first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.smwl.smsdk.R.layout.activity_main);

        imageView = findViewById(com.hhygames.xxxx.R.id.imageView);

        webView = findViewById(com.hhygames.xxxx.R.id.webView);
        WebSettings webSettings = webView.getSettings();

        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Exposes pay and report to page scripts under the name JsToH5; the WebView calls these on
        // its own background thread, not the UI thread.
        webView.addJavascriptInterface(new JsToH5(), "JsToH5");

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        // 禁止混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment-app schemes go to the system as an ACTION_VIEW intent so the installed
                // app opens; if no app can handle it, startActivity throws and returning false
                // lets the WebView deal with the URL itself.
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) { //自定义:如果开头是weixin 或者 alipays
                        Log.d(TAG, "支付宝微信支付");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "支付宝微信支付异常");
                    return false;
                }
                // Loading here and returning true keeps every other link inside this WebView
                // instead of an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such a page is never
                // shown.
                handler.cancel();
            }
        });

        // Runs last so the views and WebView exist before any SDK callback touches them.
        initSDK();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and never reaches default handling, so the activity closes only
        // through the SDK's exit flow, which ends in onExit.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showExitGameDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示退出对话框
     */
    private void showExitGameDialog() {
        DorratiaOpenSDK.getInstance().exit(this);
    }
    /**
     * 初始化sdk
     */
    public void initSDK(){
        // This callback is the only place SDK results arrive; its methods change views directly,
        // which Android allows only on the UI thread.
        DorratiaOpenSDK.getInstance().init(this, new DorratiaCallback() {
            @Override
            public void onInitResult(int code, String msg) {
                if(code == 0){ //初始化成功,开始登录
                    login();  //初始化成功 登录
                }else {
                    //初始化 SDK 失败,退出游戏
                    finish();
                    // Any non-zero init code ends the whole process after finish; there is no
                    // retry.
                    System.exit(0);
                }
            }

            @Override
            public void onLoginResult(int code, JSONObject param) {
                //-997:登录成功 -998:登录取消 其他:登录失败
                if(code == -997){
                    Log.i(TAG,"login success");
                    // A success with a null param only logs, leaving the placeholder image shown.
                    if(param != null){
                        //登录成功
                        enterGame2Url(param);
                    }
                }else if(code == -998){
                    // Cancel and failure only log; the user stays on the placeholder and nothing
                    // calls login again.
                    Log.i(TAG,"login cancel");
                }else {
                    Log.i(TAG,"login fail");
                }
            }

            @Override
            public void onLogout() {
                Log.i(TAG,"logout success");
                //登出后隐藏游戏页面并重新登录
                imageView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                // Replacing the page with about:blank unloads the running game before login is
                // requested again.
                webView.loadUrl("about:blank");
                login();
            }

            @Override
            public void onSwitchAccount(JSONObject param) {
                Log.i(TAG,"switchAccount success");
                Log.i(TAG,"切换账号");
                //切换账号后用新账号进入游戏
                if(param != null){
                    enterGame2Url(param);
                }
            }

            // The page receives {"action":"PayResult","param":{"code":1}} on success and code 0
            // for both cancel and failure, so it cannot tell those two apart.
            @Override
            public void onPayResult(int code, String msg) {
                //-996:支付成功 -994:支付取消 其他:支付失败
                if(code == -996){
                    Log.i(TAG,"支付成功");
                    try {
                        JSONObject toJs = new JSONObject();
                        toJs.put("action","PayResult");
                        JSONObject toJs1 = new JSONObject();
                        toJs1.put("code",1);
                        toJs.put("param",toJs1);
                        // sClientToJs posts to the UI thread itself, so this works whichever
                        // thread delivers the result.
                        sClientToJs(toJs.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if(code == -994){
                    Log.i(TAG,"支付取消");
                    try {
                        JSONObject toJs = new JSONObject();
                        toJs.put("action","PayResult");
                        JSONObject toJs1 = new JSONObject();
                        toJs1.put("code",0);
                        toJs.put("param",toJs1);
                        sClientToJs(toJs.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.i(TAG,"支付失败");
                    try {
                        JSONObject toJs = new JSONObject();
                        toJs.put("action","PayResult");
                        JSONObject toJs1 = new JSONObject();
                        toJs1.put("code",0);
                        toJs.put("param",toJs1);
                        sClientToJs(toJs.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onExit() {
                Log.i(TAG,"exit success");
                //退出游戏
                finish();
                System.exit(0);
            }
        });
    }

    /**
     * 进入游戏
     */
    private void enterGame2Url(JSONObject param){
        // With base URL B, accountid a1 and sessionid s9 the loaded address is
        // B?accountid=a1&sessionid=s9; a missing key falls back to an empty string, giving
        // accountid= with nothing after it.
        String url =  Config.getGameUrl();
        StringBuffer sb = new StringBuffer(url)
                .append("?accountid="+param.optString("accountid",""))
                .append("&sessionid="+param.optString("sessionid",""));
        // INVISIBLE keeps the image's layout space, unlike the GONE used for the WebView on
        // logout.
        imageView.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(sb.toString());
    }

    /**
     * 点击登录或者切换账号
     */
    public  void login(){
        // The result arrives in onLoginResult of the callback registered by initSDK, so initSDK
        // must have run first.
        DorratiaOpenSDK.getInstance().login(this);
    }

    /**
     * H5游戏内置-Android Sdk传送数据给Js的方法
     */
    private void sClientToJs(final String msg) {

        // Posted to the UI thread because WebView methods must be called there, and this may be
        // reached from SDK callbacks on other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // msg is placed inside single quotes as it is, so it must hold no single quote or
                // line break; the JSON built in onPayResult uses only double quotes.
                String url = "javascript:H0305.prototype.ClientToJs('" + msg + "')";
                webView.loadUrl(url);
            }
        });
    }

    /**
     * H5游戏内置-Js接收数据的方法
     */
    public class JsToH5 {

        @JavascriptInterface
        public void pay(String msg) throws JSONException {
            // Parsing and the SDK call share one catch-all, so a malformed string or SDK error is
            // only logged and the page gets nothing back; the declared JSONException never leaves
            // the method.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // AbstractSDK.pay switches to the UI thread itself, so no thread change is needed
                // on this bridge thread.
                DorratiaOpenSDK.getInstance().pay(MainActivity.this,jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "JS--调用支付失败");
            }

        }

        @JavascriptInterface
        public void report(String msg) throws JSONException {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // The page cannot choose the report type; every call from it passes 3.
                DorratiaOpenSDK.getInstance().report(MainActivity.this,3,jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "JS--调用上报失败");
            }

        }
    }

    /**
     * Each lifecycle override calls super first and then forwards to the SDK with the same
     * arguments, keeping the SDK's view of the activity in step with the framework.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        DorratiaOpenSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DorratiaOpenSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DorratiaOpenSDK.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the bundle is forwarded, matching the SDK's onSaveInstanceState signature, which
        // takes no activity.
        DorratiaOpenSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DorratiaOpenSDK.getInstance().onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        DorratiaOpenSDK.getInstance().onStop(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DorratiaOpenSDK.getInstance().onDestroy(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DorratiaOpenSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DorratiaOpenSDK.getInstance().onNewIntent(this,intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets results of activities the SDK started reach it, with this activity
        // passed along.
        DorratiaOpenSDK.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

}
