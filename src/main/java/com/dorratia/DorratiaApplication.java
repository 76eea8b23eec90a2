/*
 * An Application subclass that adds nothing to the platform default.
 */
package com.dorratia;

import android.app.Application;

public class DorratiaApplication extends Application {
}
