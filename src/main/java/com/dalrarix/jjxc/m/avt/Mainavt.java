/*
 * Declares an Activity implementing View.OnClickListener whose onClick does nothing.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.Activity;
import android.view.View;

public class Mainavt extends Activity implements View.OnClickListener{

    @Override
    public void onClick(View v) {
    }

}
