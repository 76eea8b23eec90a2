/*
 * Boots the app the way the launcher would, under Robolectric, and prints what the first screen
 * shows. It sets the sign-in account first. It then finds the manifest's launcher activity through
 * the package manager, runs that activity through its start-up lifecycle and drains the main
 * looper so posted callbacks run. Last, it reports whether the splash image and the WebView are
 * visible and which URL the WebView last loaded. Nothing is asserted; the printed line is the
 * result.
 */
package com.dorratia.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.hhygames.xxxx.R;
import com.rebate.agent.aidl.LingliuSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the H5 shell as Android does, with Robolectric as the host: the manifest's application,
 * then its launcher activity. The account that the channel SDK stand-in signs in comes from
 * -Daccount. Run: mvn -q test -Dtest=ShellStart -Daccount=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStart {

    @BeforeClass
    public static void printLogs() {
        // Sends android.util.Log output to standard out for the whole class, so the app's and the
        // SDK's log lines appear next to the printed summary.
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() throws Exception {
        // Set before start-up because LingliuSdk.login reads the account when it is called; with
        // no -Daccount the value is null and any login is answered with code -1.
        LingliuSdk.setAccount(System.getProperty("account"));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the merged manifest instead of being named here; a package
        // with no launcher intent gives a null intent and this line throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible in that order, as a real
        // launch does.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The SDK always posts its answers to the main looper instead of calling back inside the
        // call, so without this idle the screen would be read before any of them ran.
        shadowOf(Looper.getMainLooper()).idle();

        boolean splash = activity.findViewById(R.id.imageView).getVisibility() == View.VISIBLE;
        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("screen: " + (splash ? "splash showing" : "splash hidden")
                + ", WebView " + (webView.getVisibility() == View.VISIBLE ? "visible" : "not visible")
                + ", loaded URL: " + shadowOf(webView).getLastLoadedUrl());
    }
}
