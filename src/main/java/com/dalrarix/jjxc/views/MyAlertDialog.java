/*
 * Builds and shows a custom dialog as soon as it is constructed. titles supplies the message text
 * and the two button labels. The listener gets onSure or onCancel before the dialog dismisses,
 * while tapping the blank view only dismisses it.
 */
package com.dalrarix.jjxc.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.callback.DilalogListener;

import java.util.ArrayList;

public class MyAlertDialog {
	private Context mContext;
	private DilalogListener mDilalogListener;
	private ArrayList<String> mTitles;
	public MyAlertDialog(Context mContext,ArrayList<String> titles,DilalogListener mDilalogListener) {
		super();
		this.mContext = mContext;
		this.mDilalogListener = mDilalogListener;
		this.mTitles = titles;
		showDialog();
	}
	private void showDialog()
	{
		final Dialog exitDialog = new Dialog(mContext, R.style.my_dialog);
		LayoutInflater inflater = LayoutInflater.from(mContext);  
		View v = inflater.inflate(R.layout.pop_register, null);
		// The inflated content fills the dialog window in both directions.
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	   
		exitDialog.addContentView(v, param);
		View blank = v.findViewById(R.id.register_view);
		TextView textView = (TextView) v.findViewById(R.id.exit_TextView);
		// titles must hold at least three entries, in this order: message, confirm label, cancel
		// label.
		textView.setText(mTitles.get(0));
		Button button1 = (Button) v.findViewById(R.id.register_exit);
		button1.setText(mTitles.get(1));
		Button button2 = (Button) v.findViewById(R.id.register_no);
		button2.setText(mTitles.get(2));
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDilalogListener.onSure();
				exitDialog.dismiss();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDilalogListener.onCancel();
				exitDialog.dismiss();
			}
		});
		// Closes without calling the listener, so neither onSure nor onCancel fires.
		blank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		exitDialog.show();
	}
}
