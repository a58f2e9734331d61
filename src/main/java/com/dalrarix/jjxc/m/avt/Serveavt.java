/*
 * An Activity that only sets activity_serveavt as its content view when it is created and does
 * nothing else.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.Activity;
import android.os.Bundle;

import com.dalrarix.jjxc.R;

public class Serveavt extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serveavt);
    }
}
