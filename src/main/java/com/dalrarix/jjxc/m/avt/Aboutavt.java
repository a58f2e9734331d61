/*
 * Shows the about screen: app version, an update check, a contact-us call dialog and a link to the
 * user agreement. onCreate posts the installed version to the update endpoint, and a successful
 * reply stores an UpdateInfoEntity and reveals the new_flag view. Tapping that view opens
 * showUpadateDialog, which reads the stored entity. The contact row opens a reusable dialog whose
 * call button starts a phone call, and the agreement text opens HUDWebView with a fixed page URL.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.UpdateInfoEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.CustomDialog;
import com.dalrarix.jjxc.views.Widget;

import java.util.HashMap;

public class Aboutavt extends Base1Activity implements View.OnClickListener{

	private TextView hud_versionTextView, about_agreement_tv;
	private RelativeLayout about_upgrade_rl, about_contact_us_rl;
	private Dialog dialog_call;
	private String hud_version,downloadUrl;
	/**
	 * Null until the update request succeeds with a parsable result.
	 */
	private UpdateInfoEntity updateInfoEntity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		do_Post_softupdate();
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_aboutavt;
	}

	@Override
	protected String getTitleText() {
		return "关于驾驾";
	}

	@Override
	protected void initViews() {
		TextView versionName = (TextView) this.findViewById(R.id.VersionName);
		versionName.setText(SystemInfo.getAPKVersionName(this));
		about_upgrade_rl = (RelativeLayout) findViewById(R.id.about_upgrade_rl);
		about_contact_us_rl = (RelativeLayout) findViewById(R.id.about_contact_us_rl);
		about_agreement_tv = (TextView) findViewById(R.id.about_agreement_tv);
		hud_versionTextView = (TextView) findViewById(R.id.hud_version);
		
		findViewById(R.id.new_flag).setOnClickListener(this);
		about_upgrade_rl.setOnClickListener(this);
		about_contact_us_rl.setOnClickListener(this);
		about_agreement_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// about_upgrade_rl has a listener but no case, so its clicks only run the slide animation
		// below.
		switch (v.getId()) {
		case R.id.new_flag:
			showUpadateDialog();
			break;
		case R.id.about_contact_us_rl:
			call();
			break;
		case R.id.about_agreement_tv:
			Intent intent = new Intent(this, HUDWebView.class);
	        Bundle mBundle = new Bundle();
	        mBundle.putString("URL","https://app.example/soft/JJXC_Plugin/JJXCAgreement.html");
	        intent.putExtras(mBundle);
			startActivity(intent);
			break;
		}
		// Runs after every click, including clicks that only open a dialog or start nothing.
		Widget.startActivityAnim(this, R.anim.avty_slide_in_from_left,
				R.anim.avty_slide_out_from_right);
	
	}
	
	private void do_Post_softupdate(){
	String url = "https://app.example/index.php/Hud/public/softupdate";
	// Fills the paramsMap field with the installed version, a fixed package name and the platform
	// as the POST body.
	paramsMap = new HashMap<String, String>();
	paramsMap.put("version", SystemInfo.getAPKVersionName(this));
	paramsMap.put("package_name", "com.dalrarix.jjxc");
	paramsMap.put("platform", "Android");
	
	HttpUtil.getInstance(this).Post(url, paramsMap, new HttpResponseListener() {
		@Override
		public void onSuccess(RespEntity respEntity) {
			// This is the only place updateInfoEntity is set, and showUpadateDialog dereferences
			// it without a null check, so new_flag is revealed only when the result holds a version.
			updateInfoEntity = JSON.parseObject(respEntity.getResult(), UpdateInfoEntity.class);
			if (updateInfoEntity != null) findViewById(R.id.new_flag).setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoading(int vurrent) {
		}

		// A failed check leaves new_flag hidden and updateInfoEntity null.
		@Override
		public void onFailure(String result) {
		}
	});
}
	
	private void call(){
		// The dialog is built once and reused on later taps; only the show step below runs each
		// time.
		if(dialog_call==null){
			dialog_call = new Dialog(this,R.style.popup_fade_anim);
			Window window = dialog_call.getWindow();
			window.setWindowAnimations(R.style.popup_fade_anim);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// y is set to the full display height, pushing the window downward from its default
			// position.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			window.setAttributes(wl);
			dialog_call.onWindowAttributesChanged(wl);
			dialog_call.setCanceledOnTouchOutside(true);
			View v = LayoutInflater.from(this).inflate(R.layout.popup_call, null);
			// Tapping the blank area around the buttons closes the dialog, as does touching
			// outside it.
			View blank = v.findViewById(R.id.about_blank_view);
			blank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_call.dismiss();
				}
			});
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			
			dialog_call.addContentView(v, params);
			Button call = (Button) v.findViewById(R.id.about_call);
			Button cancel = (Button) v.findViewById(R.id.about_cancel);
			call.setOnClickListener(listener);
			cancel.setOnClickListener(listener);
		}
			// Skips showing while the activity is finishing or when the dialog is already on
			// screen.
			if (!isFinishing() && dialog_call != null && !dialog_call.isShowing()) {
				dialog_call.show();
			}
	}
	private final View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_call:
				dialog_call.dismiss();
					Intent intent = new Intent();
					// ACTION_CALL places the call without a confirmation screen and needs the
					// CALL_PHONE permission.
					intent.setAction(Intent.ACTION_CALL);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("tel: 4000000000"));
					startActivity(intent);
				break;
			case R.id.about_cancel:
				dialog_call.dismiss();
				break;
			}
		}
	};
	
	/**
	 * Builds the message as a version line, a blank line, the description and the total size;
	 * spaces in the description become line breaks, so "fix crash" shows as two lines.
	 */
	public void showUpadateDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this,R.layout.dialog_update_info);
		StringBuffer buffer = new StringBuffer();
		buffer.append("发现新版本"+updateInfoEntity.getVersion_no()+"\n\n");
		buffer.append("升级内容 \n") ;
		buffer.append(updateInfoEntity.getVersion_desc().replaceAll(" ", "\n")+"\n") ;
		buffer.append("总大小："+StringUtil.formatSize(updateInfoEntity.getFile_size())) ;
		builder.setMessage(buffer.toString());
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The confirm button hands version_path to whichever app handles ACTION_VIEW for
				// that URI, then closes the dialog.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfoEntity.getVersion_path())));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
