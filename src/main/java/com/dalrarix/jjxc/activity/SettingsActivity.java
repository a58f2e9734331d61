/*
 * Shows the HUD connection state and seven radio groups of HUD options. Each group's choice is
 * restored from shared preferences; on every change it is saved and all current choices are sent
 * to the HUD as one JSON message. The state label is only set through the Handler: initView posts
 * the state read from UdpTools.isContent, and a ContentStateListener registered with
 * CommunicationObserver posts later changes until onDestroy removes it. The three buttons open the
 * WLAN list or the hotspot screen with a "flag" extra, or send request code 13073 and show a
 * waiting dialog.
 */
package com.dalrarix.jjxc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.MessageManager;
import jar.listener.ContentStateListener;
import jar.model.RequestEntity;
import jar.observer.CommunicationObserver;
import jar.tools.UdpTools;

/**
 * 参数设置页面
 */
public class SettingsActivity extends Base1Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	private String TAG="Parasetavt";
	private Message message;
	private Handler handler;
	private TextView  hudstateTextView;
	private ContentStateListener stateListener;// removed at destroy
    private Intent intent;
    private Bundle bundle;//用来判断是从那个页面发出去的
    /**
     * Handler message codes: 0 sets the state label to 已连接 and 1 sets it to 未连接.
     */
    private final int  MESSAGECODE_CONTENT=0;
    private final int  MESSAGECODE_DISCONTENT=1;
    
	/**
	 * One list is shared by initSharedValue, initRadioGroup and sendToHUD, so a group added here
	 * is restored, listened to and sent. Each group needs a tag in its layout, because that tag's
	 * string is its preference key.
	 */
	private int[] groupIDs = { R.id.cof_navivoice,R.id.cof_obdmsg,
			R.id.cof_notifypush, R.id.cof_capture, R.id.cof_dislight,R.id.cof_notifyplay,
			R.id.cof_navipathtype };

	@Override
	protected int getContentViewId() {
		return R.layout.activity_parasetavt;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A no-argument Handler made in onCreate runs handleMessage on the main thread, so the
		// state listener can change the label by posting a message instead of touching the view
		// directly.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGECODE_CONTENT:
					hudstateTextView.setText("已连接");
					break;
				case MESSAGECODE_DISCONTENT:
					hudstateTextView.setText("未连接");
					break;
				default:
					break;
				}
			}	
		};
		// The Handler has to exist before initView, because initView posts the initial state to it
		// right away.
		initView();
	}

	private void initView() {
		findViewById(R.id.ConnextKeyless).setOnClickListener(this);
		findViewById(R.id.ModifyHotspot).setOnClickListener(this);
		findViewById(R.id.ContentWifi).setOnClickListener(this);
		hudstateTextView=(TextView) findViewById(R.id.hud_state);
		// Sets the label from the last known link state, because the listener below only reports
		// later changes.
		if (UdpTools.isContent) {
			  message = new Message();
			  message.what = MESSAGECODE_CONTENT;
			  handler.sendMessage(message);
		}else {
			  message = new Message();
			  message.what = MESSAGECODE_DISCONTENT;
			  handler.sendMessage(message);
		}
		// The listener is kept in a field so onDestroy can remove this same instance. State 1 maps
		// to connected and 2 to disconnected; any other value leaves the label unchanged.
		CommunicationObserver.addContentStateListener(stateListener = new ContentStateListener() {
			@Override
			public void onContentChange(int state) {
				switch (state) {
				case 1:
					message = new Message();
				    message.what = MESSAGECODE_CONTENT;
				    handler.sendMessage(message);
					break;
				case 2:
					message = new Message();
				    message.what = MESSAGECODE_DISCONTENT;
				    handler.sendMessage(message);
					break;

				default:
					break;
				}
			}
		});
		initSharedValue(groupIDs);
	}

	@Override
	protected String getTitleText() {
		return "参数设置";
	}

	@Override
	@SuppressLint("NewApi")
	protected void initViews() {
		initRadioGroup(groupIDs);
	}

	/**
	 * 初始化Radiogroup的默认值
	 * 
	 * @param ids
	 *            需要初始化的group 的id
	 */
	private void initSharedValue(int[] ids) {
		// If the checked-change listeners are already attached when this runs, each setChecked
		// below fires onCheckedChanged, which saves the value and sends it to the HUD again.
		for (int id : ids) {
			View v = findViewById(id);
			if (v instanceof RadioGroup) {
				RadioGroup group = (RadioGroup) v;
				String key = group.getTag().toString();
				String defaultTag = SharedPreTools.getString(this,key, "");
				RadioButton children = null;
				// A saved tag checks the child whose tag equals it. If no child has that tag,
				// findViewWithTag gives null and the group is left unchecked.
				if (defaultTag != null && defaultTag.length() != 0) {
					children = (RadioButton) group.findViewWithTag(defaultTag);
				} else {
					// With nothing saved, capture, dislight and navipathtype start on their first
					// child and the other four on their second. For example, a fresh cof_obdmsg
					// checks child index 1.
					if (id == R.id.cof_capture || id == R.id.cof_dislight || id == R.id.cof_navipathtype) {
						children = (RadioButton) group.getChildAt(0);
					} else {
						children = (RadioButton) group.getChildAt(1);
					}

				}
                // 初始化默认值
				if (children != null)
					children.setChecked(true);
			}
		}
	}

	/**
	 * Every id must belong to a RadioGroup, because the cast is not guarded here as it is in
	 * initSharedValue.
	 */
	private void initRadioGroup(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			RadioGroup radioGroup = (RadioGroup) findViewById(ids[i]);
			radioGroup.setOnCheckedChangeListener(this);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
    	// The "flag" extra tells the opened screen which page started it: "1" for the WLAN list
    	// and "0" for the hotspot screen.
    	switch (v.getId()) {
		case R.id.ContentWifi://内容连接
			 intent=new Intent();
			 bundle=new Bundle();
			 bundle.putString("flag", "1");
			 intent.setClass(this, WlanListView.class);
			 intent.putExtras(bundle);
			 startActivity(intent);
			break;
		case R.id.ModifyHotspot://修改热点
			 intent=new Intent();
			 bundle=new Bundle();
			 bundle.putString("flag", "0");
			 intent.setClass(this, HotspotSettingActivity.class);
			 intent.putExtras(bundle);
			 startActivity(intent);
			break;
		case R.id.ConnextKeyless://无键匹配
             // The port string from SystemInfo is parsed on each click, so a non-numeric value
             // throws NumberFormatException before the dialog appears.
             MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity("", "13073"));
             showKeylessDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton mRButton = (RadioButton) group.findViewById(checkedId);
		// Recolours every child, checked ones white and the rest txt_black1. This assumes every
		// child of the group is a RadioButton.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton mButton = (RadioButton) group.getChildAt(i);
			if (!mButton.isChecked()) {
				mButton.setTextColor(getResources().getColor(R.color.txt_black1));
			} else {
				mButton.setTextColor(getResources().getColor(R.color.white));
			}
		}
		// 保存选中项的值
		if (group.getTag() != null && mRButton.getTag() != null) {
			// The group's tag is the key and the checked button's tag is the value, the same pair
			// initSharedValue reads back.
			setSharedValue(group.getTag().toString(), mRButton.getTag().toString());
		   sendToHUD();
		}

	}
    private void sendToHUD() {
    	JSONObject jsonObject=new JSONObject();
    	
    	// Walks all seven groups, not just the one that changed, so every message carries the full
    	// set of settings.
    	for (int id : groupIDs) {
    		String key=null;
    		RadioGroup group = (RadioGroup) findViewById(id);
            int checkid=group.getCheckedRadioButtonId();
            // If any group has nothing checked, the method returns before sending, so a partial
            // object never reaches the HUD.
            if (checkid==-1) {
				return ;
			}
			RadioButton radioButton=	(RadioButton) group.findViewById(checkid);
			//获取对应的tag值用于HUD设置
			String strTag=radioButton.getTag().toString();
			switch (id) {
			case R.id.cof_dislight:
				key="cof_dislight";
				break;
			case R.id.cof_notifypush://消息提醒
				key="cof_notifypush";
				break;
			case R.id.cof_obdmsg://OBD消息
				key="cof_obdmsg";
				break;
			case R.id.cof_navipathtype://路线规划
				key="cof_navipathtype";
				break;
			case R.id.cof_navivoice:
				key="cof_navivoice";
				break;
			case R.id.cof_notifyplay://语音播报
				key="cof_notifyplay";
				break;
			case R.id.cof_capture:
				key="cof_capture";
				break;
			default:
				break;
			}
			// The JSON keys are fixed strings matching the id names, independent of the group tags
			// used as preference keys.
			jsonObject.put(key, strTag);
		}
    	    // The whole settings object goes out as one request with code 13070.
    	    MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity(jsonObject.toJSONString(), "13070"));
	}

	/**
	 * Saves the value to SharedPreferences
	 */
	private void setSharedValue(String key, String value) {
		Log.i(TAG, "SharedPreferences >value: " + key + "value: " + value);
		SharedPreTools.putString(this,key, value);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the same listener instance registered in initView.
		CommunicationObserver.removeContentStateListener(stateListener);
	}

	public void onBack(View v){
	}
	/**
	 * 显示无键匹配时的dialog
	 */
	private void showKeylessDialog() {
		// The Dialog is final so the close button's click listener can dismiss it. The inflated
		// layout is added full-size with MATCH_PARENT on both sides.
		final Dialog exitDialog = new Dialog(this, R.style.my_dialog);
		final View view = LayoutInflater.from(this).inflate(R.layout.dialog_keyless, null);
		TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
		dialog_text.setText("按下遥控任意键...");
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		exitDialog.addContentView(view, params);
		exitDialog.show();
	}
}
