/*
 * An Application subclass that adds nothing to the default.
 */
package com.dalrarix.jjxc.utils;

import android.app.Application;

public class ExitApplication extends Application {
}
