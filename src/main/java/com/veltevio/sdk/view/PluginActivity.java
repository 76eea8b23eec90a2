/*
 * A bare activity whose content is only a spinner. onCreate publishes the activity in a static
 * field, so other code can finish it without holding a reference.
 */
package com.veltevio.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The loading activity shown while a call waits for the plugin; GPApiImpl finishes it.
 */
public class PluginActivity extends Activity {

    public static PluginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(new ProgressBar(this));
    }
}
