/*
 * Runs the HUD parameter screen: three radio groups (brightness, call-up, TTS) and a layout of
 * message checkboxes whose states are kept in shared preferences. initViews attaches listeners
 * first and then restores each control from its stored value. Each change saves a value through
 * setSharedValue. For every key except tts_switch, it then joins all SystemInfo.Settings values
 * into one "&" string and queues it as a MessageTask over the Bluetooth UART service. The handlers
 * also recolour the controls: white for selected, green for not.
 */
package com.dalrarix.jjxc.m.avt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.HUDParameterEntity;
import com.dalrarix.jjxc.utils.BluetoothGattTools;
import com.dalrarix.jjxc.utils.Consumer;
import com.dalrarix.jjxc.utils.Hud_Panid;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.utils.task.MessageTask;

public class Parasetavt extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener{

	private String TAG = "Parasetavt";
	/**
	 * Passed to initSharedValue. Each radio group is restored from the value stored under its own
	 * tag, and each layout restores every checkbox child it holds.
	 */
	private int[] groupIDs = new int[]{R.id.brightness_RadioGroup, R.id.callup_RadioGroup, R.id.tts_RadioGroup};
	private int[] layoutIDs = new int[] {R.id.message_LinearLayout};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_parasetavt;
	}

	@Override
	protected String getTitleText() {
		return "参数设置";
	}

	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		RadioGroup brightnessRadioGroup = (RadioGroup) findViewById(R.id.brightness_RadioGroup);
		brightnessRadioGroup.setOnCheckedChangeListener(this);
		RadioGroup callUPRadioGroup = (RadioGroup) findViewById(R.id.callup_RadioGroup);
		callUPRadioGroup.setOnCheckedChangeListener(this);
		RadioGroup ttsRadioGroup = (RadioGroup) findViewById(R.id.tts_RadioGroup);
		ttsRadioGroup.setOnCheckedChangeListener(this);
	
		// Every child here is cast to CheckBox, so the layout must hold only checkboxes. Each
		// box's tag is its preference key.
		LinearLayout messageLinearLayout = (LinearLayout) findViewById(R.id.message_LinearLayout);
		for(int i = 0; i < messageLinearLayout.getChildCount(); i++) {
			CheckBox checkBox = (CheckBox) messageLinearLayout.getChildAt(i);
			checkBox.setOnCheckedChangeListener(this);
		}
		
		// The listeners are already attached, so setting the saved states here can fire the change
		// callbacks, which rewrite preferences and queue HUD messages.
		initSharedValue(groupIDs);
		initSharedValue(layoutIDs);
	}
	
	private void initSharedValue(int[] ids) {
		for(int ID : ids) {
			View view = findViewById(ID);
			if(view instanceof RadioGroup) {
				RadioButton rb = null;
				RadioGroup group = (RadioGroup) view;
				String groupTag = group.getTag().toString();
				// An empty or missing stored value falls back to the first child. On first run,
				// for example, the group's first radio button is selected.
				String oldValue = SharedPreTools.getString(this, groupTag, "");
				if(oldValue != null && oldValue.length() != 0) 
					rb = (RadioButton) group.findViewWithTag(oldValue);
				else 
					rb = (RadioButton) group.getChildAt(0);
				rb.setChecked(true);
			} else if(view instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) view;
				for(int i = 0; i < layout.getChildCount(); i++) {
					CheckBox checkBox = (CheckBox) layout.getChildAt(i);
					String strKey = (String) checkBox.getTag();
					// A missing key reads as "0", as getJJsetting sends it, so the box starts checked.
					String strValue = SharedPreTools.getString(this, strKey, "0");
					// "0" means enabled; anything else is treated as disabled
					if(strValue != null && strValue.equals("0")) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_LinearLayout:
			getSharedKey(R.id.message_LinearLayout);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The newly checked button turns white. getSharedKey then turns the unchecked ones green.
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		rb.setTextColor(getResources().getColor(R.color.white));
		getSharedKey(group.getId());
	}
	
	private void getSharedKey(int groupID) {
		RadioGroup group = (RadioGroup) findViewById(groupID);
		int rbId = group.getCheckedRadioButtonId();
		// The checked button's tag is the value that gets saved.
		String strTag = group.findViewById(rbId).getTag().toString();

		String strKey = "";
		// Group IDs outside these three leave the key empty.
		switch (groupID) {
		case R.id.brightness_RadioGroup:
			strKey = "brightness_switch";
			break;
		case R.id.callup_RadioGroup:
			strKey = "callup_switch";
			break;
		case R.id.tts_RadioGroup:
			strKey = "tts_switch";
			break;
		default:
			break;
		}
	    
		setSharedValue(strKey, strTag);
		
		for(int i = 0; i < group.getChildCount(); i++) {
			 RadioButton rb = (RadioButton) group.getChildAt(i);
			 if(!rb.isChecked())
				 rb.setTextColor(getResources().getColor(R.color.green)); 
		 }
	}
	
	private void setSharedValue(String strKey, String strValue) {
		Log.i(TAG, "SharedPreferences >value: " + strKey + "value: " + strValue);
		SharedPreTools.putString(this, strKey, strValue);
		// every setting except TTS is pushed to the HUD
		if(!strKey.equals("tts_switch")) {
			HUDParameterEntity entity = new HUDParameterEntity();
			// The value was stored just before this, so the joined setting string already includes
			// the change.
			entity.setJj_setting_flag(getJJsetting());
			Consumer.getInstance().add(
					new MessageTask(BluetoothGattTools.getUartService(), HUDParameterEntity.toArrayList(entity),
							Hud_Panid.ZXSendHudDataBeforTypeWithStart));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String strKey = buttonView.getTag().toString();
		String strValue;
		// "0" marks enabled and "9" disabled, matching how initSharedValue reads the boxes back.
		if(isChecked) {
			strValue = "0";
			buttonView.setTextColor(getResources().getColor(R.color.white)); 
		} else {
			strValue = "9";
			buttonView.setTextColor(getResources().getColor(R.color.green)); 
		}
		
		setSharedValue(strKey, strValue);
	}
	
	private String getJJsetting() {
		// Joins the value of each key in SystemInfo.Settings, in order, with "&", and missing keys
		// read as "0". With three keys holding 0, 9 and nothing, the result is "0&9&0". The length
		// check keeps a leading "&" out, and an empty key list gives "".
		StringBuffer strSetting = new StringBuffer();

		for(int i = 0; i < SystemInfo.Settings.length; i++) {
			if(strSetting.length() != 0) 
				strSetting.append("&");
			strSetting.append(SharedPreTools.getString(this, SystemInfo.Settings[i], "0"));
		}
		return strSetting.toString();
	}
}
