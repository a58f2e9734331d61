/*
 * Backs the personal tab: it shows the signed-in user's name and avatar and turns taps on its rows
 * into screens, a login prompt, a message to another process, or a cache-clear confirmation.
 * Several paths cast the Context to Activity, so it must be an Activity. Login state and user data
 * are read from SystemInfo at each use. Rows that need an account go through isLogin, which
 * launches the login screen for a result instead. onActivityResult reloads the avatar and
 * onDestroy releases it.
 */
package com.dalrarix.jjxc.activity.viewdata;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.App;
import com.dalrarix.jjxc.activity.FMSetting;
import com.dalrarix.jjxc.activity.Feedbackavt;
import com.dalrarix.jjxc.activity.HudUpdateActivity;
import com.dalrarix.jjxc.activity.LoginActivity;
import com.dalrarix.jjxc.activity.SettingsActivity;
import com.dalrarix.jjxc.activity.UserInfoActivity;
import com.dalrarix.jjxc.m.avt.Aboutavt;
import com.dalrarix.jjxc.m.avt.Commonaddavt;
import com.dalrarix.jjxc.m.avt.HUDSummavt;
import com.dalrarix.jjxc.map.navi.activity.OfflineMapActivity;
import com.dalrarix.jjxc.utils.ImageUtils;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.CircleImageView;
import com.dalrarix.jjxc.views.Widget;

import jar.MessageManager;
import jar.model.RequestEntity;

public class MyViewData implements View.OnClickListener {
	/**
	 * Built on first use by showLoginDialog and reused afterwards.
	 */
	private Dialog dialog_login;
	private Context mContext;
	private CircleImageView my_head_iv;
	private TextView my_name_tv;
	private View tabView;
	private Bundle mBundle;
	private int flag;

	public MyViewData(View tabView, Context context, Handler mHandler) {
		this.tabView = tabView;
		this.mContext = context;

		initView();
	}

	private void initView() {
		my_head_iv = (CircleImageView) tabView.findViewById(R.id.my_head_iv);
		my_head_iv.setOnClickListener(this);
		my_name_tv = (TextView) tabView.findViewById(R.id.my_name_tv);

		((LinearLayout) tabView.findViewById(R.id.settingnew))
				.setOnClickListener(this);
		((LinearLayout) tabView.findViewById(R.id.my_common_address_rl))
				.setOnClickListener(this);
		((LinearLayout) tabView.findViewById(R.id.my_hud_summary_rl))
				.setOnClickListener(this);
		((LinearLayout) tabView.findViewById(R.id.my_feed_back_rl))
				.setOnClickListener(this);
		((LinearLayout) tabView.findViewById(R.id.my_about_rl))
				.setOnClickListener(this);
		// 离线地图
		((LinearLayout) tabView
				.findViewById(R.id.Offline_Map_RelativeLayout))
				.setOnClickListener(this);
		((LinearLayout) tabView
				.findViewById(R.id.HUD_Upgrade_RelativeLayout))
				.setOnClickListener(this);
		((LinearLayout) tabView
				.findViewById(R.id.FM_Setting_RelativeLayout))
				.setOnClickListener(this);
		((LinearLayout) tabView
				.findViewById(R.id.update_log_RelativeLayout))
				.setOnClickListener(this);
		((LinearLayout) tabView
				.findViewById(R.id.clear_cache_RelativeLayout))
				.setOnClickListener(this);

		// Without user info, the name and avatar keep their layout defaults.
		if (SystemInfo.getUserInfo() != null) {
			my_name_tv.setText(SystemInfo.getUserInfo().getUsername());
			initHead();
		}
	}

	private void initHead() {
		// A head value containing the http scheme prefix anywhere is used as a full URL. Otherwise
		// it is treated as a path and appended to a fixed base address.
		if (SystemInfo.getUserInfo().getHead() != null) {
			if (SystemInfo.getUserInfo().getHead().contains("http://")) {
				App.imageLoader.displayImage(SystemInfo.getUserInfo()
						.getHead(), my_head_iv, App.options);
			} else {
				App.imageLoader.displayImage("http://files.example"
						+ SystemInfo.getUserInfo().getHead(), my_head_iv, App.options);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.my_head_iv: // 头像
			flag = 0;
			// Hides the soft keyboard first; mContext must be an Activity for this cast to
			// succeed.
			Widget.withDrawKeyboard((Activity) mContext);
			// A signed-in user opens the profile screen for a result under
			// REQUESTCODE_UPDATA_ICON; anyone else gets the login dialog.
			if (SystemInfo.isLogin()) {
				((Activity) mContext).startActivityForResult(new Intent(mContext,
						UserInfoActivity.class), RequestCode.REQUESTCODE_UPDATA_ICON);
			} else {
				showLoginDialog();
			}
			break;
		case R.id.FM_Setting_RelativeLayout: {
			intent = new Intent(mContext, FMSetting.class);
			mContext.startActivity(intent);
		}
			break;
		case R.id.settingnew: {
			intent = new Intent(mContext, SettingsActivity.class);
			mContext.startActivity(intent);
		}
			break;
		case R.id.my_hud_summary_rl: {
			intent = new Intent(mContext, HUDSummavt.class);
			mBundle = new Bundle();
			// HUDSummavt is given the page to display through the url extra.
			mBundle.putString("url", "http://www.intro.example/Home/Intro/x1.html");
			intent.putExtras(mBundle);
			mContext.startActivity(intent);
		}
			break;
		case R.id.HUD_Upgrade_RelativeLayout: {
			intent = new Intent(mContext, HudUpdateActivity.class);
			mContext.startActivity(intent);
		}
			break;
		case R.id.Offline_Map_RelativeLayout: // 离线地图
		{
			intent = new Intent(mContext, OfflineMapActivity.class);
			mContext.startActivity(intent);
		}
			break;
		case R.id.my_common_address_rl: // 常用地址
			// When isLogin returns false it has already started the login screen, so nothing else
			// happens here. A signed-in user gets Commonaddavt for a result under request code
			// 101.
			if (isLogin()) {
				intent = new Intent(mContext, Commonaddavt.class);
				intent.putExtra("intent_code", 0);

				((Activity) mContext).startActivityForResult(intent, 101);
			}
			break;
		case R.id.my_about_rl: // 关于
			mContext.startActivity(new Intent(mContext, Aboutavt.class));
			break;
		case R.id.my_feed_back_rl: // 意见反馈
			if (isLogin()) {
				intent = new Intent(mContext, Feedbackavt.class);
				intent.putExtra("intent_code", 1);
				mContext.startActivity(intent);
			}
			break;
		case R.id.update_log_RelativeLayout:{
			// Every getUserInfo() call here is dereferenced without a check, so user info must be
			// non-null when this row is tapped. The three fields go out as JSON under command code
			// 13100 to the send port, which parseInt requires to be numeric.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", SystemInfo.getUserInfo().getUsername());
			jsonObject.put("userid", SystemInfo.getUserInfo().getUserid());
			jsonObject.put("mobile", SystemInfo.getUserInfo().getMobile());
			MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()),
					new RequestEntity(jsonObject.toJSONString(), "13100"));
		}
			break;
		//清理缓存
		case R.id.clear_cache_RelativeLayout:
			clearCache();
			break;
		}
	}

	/**
	 * Returns true when signed in. Otherwise it starts LoginActivity for a result with
	 * REQUESTCODE_COMMON_LOGIN and returns false, so callers simply skip their action.
	 */
	private boolean isLogin() {
		if (!SystemInfo.isLogin()) {
			((Activity) mContext).startActivityForResult(new Intent(mContext, LoginActivity.class), RequestCode.REQUESTCODE_COMMON_LOGIN);
			return false;
		}
		return true;
	}

	private void showLoginDialog() {
		// The dialog and its listeners are created only once; later calls just show the existing
		// dialog.
		if (null == dialog_login) {
			dialog_login = new Dialog(mContext, R.style.popup_fade_anim);

			// 设置window属性
			Window window = dialog_login.getWindow();
			window.setWindowAnimations(R.style.popup_fade_anim);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// y is set to the full display height to push the dialog downward, with x left at 0.
			wl.y = ((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getHeight();
			window.setAttributes(wl);
			dialog_login.onWindowAttributesChanged(wl);
			// 设置点击外围解散
			dialog_login.setCanceledOnTouchOutside(true);
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.popup_login, null);
			// Tapping the layout's blank area closes the dialog, as do touches outside it.
			View blank = v.findViewById(R.id.blank_view);
			blank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_login.dismiss();
				}
			});
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
			dialog_login.addContentView(v, params);

			Button login = (Button) v.findViewById(R.id.login);
			Button button = (Button) v.findViewById(R.id.choose_from_piclib);
			Button cancel = (Button) v.findViewById(R.id.cancel);
			login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isLogin launches the login screen if the user is not signed in; the dialog
					// closes either way.
					isLogin();
					dialog_login.dismiss();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_login.dismiss();
				}
			});
		}
		// Showing is skipped while the Activity is finishing, because a window cannot be attached
		// then, and also when the dialog is already visible.
		if (!((Activity) mContext).isFinishing() && (null != dialog_login)
				&& !dialog_login.isShowing()) {
			dialog_login.show();
		}
	}

	// 登录后回掉
	public void onActivityResult() {
		// initHead reads SystemInfo.getUserInfo() again and needs it to be non-null. Only the
		// avatar is refreshed here, not the name.
		initHead();
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// dialog
		final Dialog exitDialog = new Dialog(mContext, R.style.my_dialog);
		// A new confirmation dialog is built on every call rather than cached.
		View v = LayoutInflater.from(mContext).inflate(R.layout.pop_register, null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		exitDialog.addContentView(v, params);

		View blank = v.findViewById(R.id.register_view); // 空白地方
		((TextView)v.findViewById(R.id.exit_TextView)).setText("是否清除所有缓存");
		Button exit = (Button) v.findViewById(R.id.register_exit);
		Button cancel = (Button) v.findViewById(R.id.register_no);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before clearing. The toast appears only when
				// SDCardTools.clearCache reports success; a failure shows nothing.
				exitDialog.dismiss();

				if (SDCardTools.clearCache()) {
					Toast.makeText(mContext, "清除缓存成功", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Taps on the blank area dismiss the dialog the same way as Cancel.
		blank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		if (!exitDialog.isShowing()) {
			exitDialog.show();
		}
	}

	/**
	 * 回收资源
	 */
	public void onDestroy() {
		// Frees the avatar image, the only image this class loads.
		ImageUtils.releaseImageViewResouce(my_head_iv);
	}

}
