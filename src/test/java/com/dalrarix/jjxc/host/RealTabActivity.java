package com.dalrarix.jjxc.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Host part: Robolectric's own TabActivity shadow hands out a detached TabHost; this one lets the framework's code run. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
