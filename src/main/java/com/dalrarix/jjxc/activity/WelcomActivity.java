/*
 * Splash screen that first asks the server for a newer app version. If the reply parses into
 * update info, it shows an update dialog. Otherwise the failure path doubles as "no update" and
 * tries an automatic login with the stored credentials. A successful login saves the user and
 * opens MainActivity; a failed or impossible login opens LoginActivity.
 */
package com.dalrarix.jjxc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.TokenEntity;
import com.dalrarix.jjxc.enty.UpdateInfoEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.ImageUtils;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.CustomDialog;
import com.dalrarix.jjxc.views.MyImageView;

import java.util.HashMap;

/**
 * 欢迎页
 * 
 */
public class WelcomActivity extends Base1Activity {

	/**
	 * Its image resources are released in onDestroy.
	 */
	private MyImageView imageView;
	/**
	 * Set by the version check and read when the dialog is built and when the confirm button is
	 * pressed.
	 */
	private UpdateInfoEntity updateInfoEntity = null;

	@Override
	protected int getContentViewId() {
		return R.layout.welcom;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected void initViews() {
		imageView = (MyImageView) findViewById(R.id.welcom_bg);
		do_Post_softupdate();
	}

	private void do_Post_softupdate() {
		String url = "http://app-server.example/index.php/Hud/public/softupdate";
		paramsMap = new HashMap<String, String>();
		// The server compares this version name, package and platform to decide whether an update
		// exists.
		paramsMap.put("version", SystemInfo.getAPKVersionName(WelcomActivity.this));
		paramsMap.put("package_name", "com.dalrarix.jjxc");
		paramsMap.put("platform", "Android");

		HttpUtil.getInstance(this).Post(url, paramsMap, new HttpResponseListener() {

			@Override
			public void onSuccess(RespEntity respEntity) {
				// A result that parses to null is routed into onFailure, the same path as a failed
				// request.
				updateInfoEntity = JSON.parseObject(respEntity.getResult(), UpdateInfoEntity.class);
				if (updateInfoEntity != null) showUpadateDialog();
				else onFailure(respEntity.getMsg()); // a reply without a version: no update
			}

			@Override
			public void onLoading(int vurrent) {
			}

			@Override
			public void onFailure(String result) {
				UserEntity user = SP.getUserInfo(WelcomActivity.this);
				if (user != null) {
					// Without both a stored mobile number and a stored password, the user goes to
					// the login page instead of logging in automatically.
					if (user.getMobile().length() == 0 || user.getPw().length() == 0) {
						startActivity(new Intent(WelcomActivity.this, LoginActivity.class));
						finish();
					} else {
						// 调用后台登录
						showProgressDialog("正在登录...");
						doPost_login(user.getMobile(), user.getPw());
					}
				}
			}
		});
	}

	public void showUpadateDialog() {
		final CustomDialog.Builder builder = new CustomDialog.Builder(this, R.layout.dialog_update_info);
		StringBuffer buffer = new StringBuffer();
		buffer.append("发现新版本" + updateInfoEntity.getVersion_no() + "\n\n");
		buffer.append("升级内容 \n");
		// Spaces in the description become line breaks, so each word starts a new line in the
		// dialog.
		buffer.append(updateInfoEntity.getVersion_desc().replaceAll(" ", "\n") + "\n");
		buffer.append("总大小：" + StringUtil.formatSize(updateInfoEntity.getFile_size()));
		builder.setMessage(buffer.toString());
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the download path with ACTION_VIEW; the splash stays behind it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfoEntity.getVersion_path())));
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Declining the update closes the splash without logging in.
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * 调用后台登录接口
	 */
	private void doPost_login(final String mobile, final String password) {
		// When offline, no request is made and the user goes straight to the login page.
		if (!isNetworkConnected()) {
			showToast("网络连接断开，请检查网络");
			dismissProgressDialog();
			startActivity(new Intent(WelcomActivity.this, LoginActivity.class));
			finish();
		} else {
			paramsMap = new HashMap<String, String>();
			paramsMap.put("mobile", mobile);
			paramsMap.put("password", password);
			mHttpUtil.Post("https://app-server.example/index.php/Hud/Api/login", paramsMap, new HttpResponseListener() {
				@Override
				public void onSuccess(RespEntity entity) {
					dismissProgressDialog();

					UserEntity user = JSON.parseObject(entity.getResult(), UserEntity.class);
					TokenEntity tokenEntity = new TokenEntity();
					// The access token is computed on the device from the mobile number, the
					// password and the returned userid, and is stored in both SystemInfo and the
					// saved user.
					tokenEntity.setToken(Code.accessToken(mobile, password, user.getUserid()));
					SystemInfo.setTokenEntity(tokenEntity);
					user.setMobile(mobile);
					user.setToken(tokenEntity.getToken());
					user.setPw(password);
					// The password is saved with the user so the next launch can log in
					// automatically through onFailure of the version check.
					SP.saveUserInfo(WelcomActivity.this, user);
					nextController();
				}

				@Override
				public void onFailure(String result) {
					showToast(result);
					dismissProgressDialog();
					// 登录失败，直接跳到登录页
					startActivity(new Intent(WelcomActivity.this, LoginActivity.class));
					finish();
				}

				@Override
				public void onLoading(int vurrent) {
				}
			});
		}

	}

	/**
	 * 登陆后跳转页
	 */
	private void nextController() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy so the splash image's resources are released when the
		// activity ends.
		ImageUtils.releaseImageViewResouce(imageView);

	}

}
