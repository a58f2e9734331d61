/*
 * An Activity that only sets activity_navgatavy as its content view when it is created, with no
 * other logic.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.Activity;
import android.os.Bundle;

import com.dalrarix.jjxc.R;

/**
* @类功能说明: 导航界面
*/

public class Navgatavy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navgatavy);
    }
}
