/*
 * Shows the address-finding screen; creation only sets its layout, with no other behaviour in this
 * class.
 */
package com.dalrarix.jjxc.m.avt;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.dalrarix.jjxc.R;

public class ComAddressFindavt extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_address_findavt);
        
	}
    
}
