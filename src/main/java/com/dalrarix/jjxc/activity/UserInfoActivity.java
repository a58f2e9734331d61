/*
 * Shows the logged-in user's name, mobile number and avatar, and lets the user replace the avatar,
 * open password change, log in or log out. Tapping the avatar opens a bottom sheet with camera and
 * gallery choices. A camera shot returns under request code 1 and is sent on to crop; crop and
 * gallery results return under code 0, where the bitmap is scaled, JPEG-compressed, written to
 * disk and uploaded. When the upload succeeds, the returned head path is saved locally and then
 * sent in a second user-update request. The three dialogs are built once on first use and reused,
 * and the login-dependent views are refilled on every resume and after the login screen returns.
 */
package com.dalrarix.jjxc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.m.login.avt.FindPwd1;
import com.dalrarix.jjxc.utils.ActivityTools;
import com.dalrarix.jjxc.utils.CameraUtils;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.CircleImageView;
import com.dalrarix.jjxc.views.Widget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class UserInfoActivity extends Base1Activity implements OnClickListener {

	/**
	 * Camera or gallery bottom sheet, created on the first avatar tap by a logged-in user and
	 * reused after that.
	 */
	private Dialog dialog_camera;
	/**
	 * Sent as "type" in the user-update request after an upload; nothing in this class changes it.
	 */
	private String change_type = "head";
	private Dialog dialog_exit;
	/**
	 * Holds both the camera temp files and the compressed upload file; it is computed once, when
	 * the class loads, from the external storage root.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zzd_goods/portrait/";

	/**
	 * Shown instead of the picture sheet when the avatar is tapped while logged out.
	 */
	private Dialog dialog_login;

	private CircleImageView my_head_iv;

	private TextView title;

	/**
	 * Set to 0 on each avatar tap; onActivityResult previews the returned bitmap in the avatar
	 * view only when it is 0.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTools.addActivities(this);
		// initViews only wires click listeners; texts and the avatar are filled later by
		// initLoginView from onResume.
		initViews();
	}

	@Override
	protected void initViews() {

		my_head_iv = (CircleImageView) findViewById(R.id.my_head_iv);
		my_head_iv.setOnClickListener(this);
		((TextView) findViewById(R.id.login_out)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.modify_password_layout)).setOnClickListener(this);
		// back_iv comes from the base class; the ids title_back and icon_l both go to the same
		// back branch in onClick.
		back_iv.setOnClickListener(this);

	}

	/**
	 * Refills the login-dependent views from SystemInfo's current state, so a login made on
	 * another screen shows up here after resume or a login result.
	 */
	private void initLoginView() {

		if (!SystemInfo.isLogin()) {
			((TextView) findViewById(R.id.login_out)).setText("登录");
			((TextView) findViewById(R.id.name)).setText("");
			((TextView) findViewById(R.id.mobile)).setText("");
			((LinearLayout) findViewById(R.id.modify_password_layout)).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.login_out)).setText("退出登录");
			UserEntity entity = SystemInfo.getUserInfo();
			((TextView) findViewById(R.id.name)).setText(entity.getUsername());
			((TextView) findViewById(R.id.mobile)).setText(entity.getMobile());
			if (SystemInfo.getUserInfo().getHead().contains("http://")) {
				App.imageLoader.displayImage(SystemInfo.getUserInfo().getHead(), my_head_iv, App.options);
			} else {
				App.imageLoader.displayImage("http://files.example" + SystemInfo.getUserInfo().getHead(), my_head_iv, App.options);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back controls return RESULT_OK, matching the hardware back key in onKeyDown.
		case R.id.title_back:
		case R.id.icon_l:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.my_head_iv:
			// Marks this request as an avatar change, so the returned bitmap is previewed in
			// my_head_iv.
			flag = 0;
			// Hides the soft keyboard before either sheet slides up.
			Widget.withDrawKeyboard(this);
			if (SystemInfo.isLogin()) {
				showPicDialog();
			} else {
				showLoginDialog();
			}
			break;
		case R.id.modify_password_layout:
			// 修改登录密码
			Intent intent1 = new Intent(this, FindPwd1.class);
			startActivity(intent1);
			break;
		// The same button acts as logout or login depending on state; initLoginView keeps its
		// label in step.
		case R.id.login_out:
			if (SystemInfo.isLogin()) {
				exit();
			} else {
				Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
				// The result returns under REQUESTCODE_COMMON_LOGIN, where onActivityResult
				// re-reads the login state.
				startActivityForResult(intent, RequestCode.REQUESTCODE_COMMON_LOGIN);
			}
			break;
		default:
			break;
		}
	}

	private void showPicDialog() {
		// The dialog is built only once; later taps re-show the same instance with the listeners
		// attached here.
		if (dialog_camera == null) {
			dialog_camera = new Dialog(this, R.style.popup_fade_anim);
			Window window = dialog_camera.getWindow();
			window.setWindowAnimations(R.style.popup_fade_anim);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Setting y to the display height pushes the window to the bottom edge of the screen.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			window.setAttributes(wl);
			dialog_camera.onWindowAttributesChanged(wl);
			dialog_camera.setCanceledOnTouchOutside(true);

			View v = LayoutInflater.from(this).inflate(R.layout.popup_camera, null);
			// The blank area fills the space above the buttons, and tapping it dismisses the sheet
			// like a touch outside.
			View blank = v.findViewById(R.id.blank_view);
			blank.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_camera.dismiss();
				}
			});
			// -1 is MATCH_PARENT, so the inflated content fills the dialog window in both
			// directions.
			LayoutParams params = new LayoutParams(-1, -1);
			dialog_camera.addContentView(v, params);

			Button shot = (Button) v.findViewById(R.id.shot);
			Button choose_from_piclib = (Button) v.findViewById(R.id.choose_from_piclib);
			Button cancel = (Button) v.findViewById(R.id.cancel);
			shot.setOnClickListener(listener);
			choose_from_piclib.setOnClickListener(listener);
			cancel.setOnClickListener(listener);
		}

		// Does not show the dialog while the activity is finishing, since its window may already
		// be going away.
		if (!isFinishing()) {
			if (dialog_camera != null) {
				if (!dialog_camera.isShowing()) {
					dialog_camera.show();
				}
			}
		}
	}

	/**
	 * Uses the same bottom-sheet setup as showPicDialog, but offers login instead of picture
	 * choices.
	 */
	private void showLoginDialog() {
		if (dialog_login == null) {
			dialog_login = new Dialog(this, R.style.popup_fade_anim);
			Window window = dialog_login.getWindow();
			window.setWindowAnimations(R.style.popup_fade_anim);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			window.setAttributes(wl);
			dialog_login.onWindowAttributesChanged(wl);
			dialog_login.setCanceledOnTouchOutside(true);
			View v = LayoutInflater.from(this).inflate(R.layout.popup_login, null);
			View blank = v.findViewById(R.id.blank_view);
			blank.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_login.dismiss();
				}
			});
			LayoutParams params = new LayoutParams(-1, -1);
			dialog_login.addContentView(v, params);

			Button login = (Button) v.findViewById(R.id.login);
			Button cancel = (Button) v.findViewById(R.id.cancel);
			login.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isLogin opens LoginActivity only when the user is logged out; its return
					// value is ignored here.
					isLogin();
					dialog_login.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_login.dismiss();
				}
			});
		}

		if (!isFinishing()) {
			if (dialog_login != null) {
				if (!dialog_login.isShowing()) {
					dialog_login.show();
				}
			}
		}

	}

	/**
	 * Shared handler for the picture sheet's three buttons; each one dismisses the sheet after
	 * starting its action.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shot:
				startActionCamera();
				dialog_camera.dismiss();
				break;
			case R.id.choose_from_piclib:
				// Uses request code 0, the same code the crop step uses, so gallery picks and crop
				// results share one branch that expects a "data" bitmap extra.
				startActivityForResult(CameraUtils.chooseImgActionCrop(UserInfoActivity.this), 0);
				dialog_camera.dismiss();
				break;
			case R.id.cancel:
				dialog_camera.dismiss();
				break;
			default:
				break;
			}
		}
	};
	protected String protraitPath;
	protected Bitmap pic;
	protected File protraitFile;
	/**
	 * Set by getCameraTempFile and read when the camera result arrives, so the same file is handed
	 * to the crop step.
	 */
	protected Uri origUri;
	protected Uri cropUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored entirely, including the super call.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 0:
				// The image is expected inline as a Bitmap under the "data" extra, not as a file.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap pic = (Bitmap) bundle.getParcelable("data");
					if (flag == 0) {
						my_head_iv.setImageBitmap(pic);
					}
					// The image is forced to 480×480 whatever its aspect ratio, then compressed to
					// JPEG at quality 30 to keep the upload small.
					Bitmap bmpCompressed = Bitmap.createScaledBitmap(pic, 480, 480, true);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bmpCompressed.compress(Bitmap.CompressFormat.JPEG, 30, bos);
					byte[] byData = bos.toByteArray();
					// Uses the fixed name pic.jpg inside FILE_SAVEPATH for every upload.
					File file = CameraUtils.getFile(byData, FILE_SAVEPATH, "pic.jpg");
					doPost_uploadImg(file);
				}
				break;
			case 1:
				// The camera wrote its photo to origUri; that file goes to crop, whose result
				// comes back as request 0.
				Intent crop = CameraUtils.startActionCrop(UserInfoActivity.this, origUri);
				startActivityForResult(crop, 0);
				break;
			case RequestCode.REQUESTCODE_COMMON_LOGIN:
				initLoginView();
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the photo to this Uri; when storage is not mounted,
		// getCameraTempFile returns null here.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());// 返回照片路径
		startActivityForResult(intent, 1);
	}

	@SuppressLint("SimpleDateFormat")
	private Uri getCameraTempFile() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showToast("无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		// 输出图片文件路径
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String cropFileName = "osc_camera_" + timeStamp + ".jpg";
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);
		this.cropUri = Uri.fromFile(protraitFile);
		this.origUri = this.cropUri;
		return this.cropUri;
	}

	/**
	 * Uploads the image first; the user-update request is sent only from the upload's onSuccess
	 * callback.
	 */
	private void doPost_uploadImg(File file) {
		if (!isNetworkConnected()) {
			showToast("网络连接断开，请检查网络");
		} else {
			fileMap = new HashMap<String, Object>();
			fileMap.put("userid", SystemInfo.getUserInfo().getUserid());
			fileMap.put("type", "head");
			fileMap.put("image", file);
			// The keyword is the last two characters of the userid followed by "0000". For
			// example, userid "1234" gives "340000", which is MD5-hashed, lower-cased, hashed
			// again and lower-cased. A userid shorter than two characters makes substring throw.
			String keyword = SystemInfo.getUserInfo().getUserid().substring(SystemInfo.getUserInfo().getUserid().length() - 2,
					SystemInfo.getUserInfo().getUserid().length())
					+ "0000";
			String keywordmd5 = Code.CodeMD5(Code.CodeMD5(keyword).toLowerCase()).toLowerCase();
			fileMap.put("keyword", keywordmd5);

			mHttpUtil.PostFile("https://files.example/port.php/Upload/addpic", fileMap, new HttpResponseListener() {

				@Override
				public void onSuccess(RespEntity respEntity) {
					// The server returns a relative path; it is stored with the host prefix and
					// saved through SP so that later screens show the new avatar.
					SystemInfo.getUserInfo().setHead("http://files.example" + respEntity.getResult());
					SP.saveUserInfo(UserInfoActivity.this, SystemInfo.getUserInfo());

					if (SystemInfo.getUserInfo().getHead().contains("http://")) {
						App.imageLoader.displayImage(SystemInfo.getUserInfo().getHead(), my_head_iv, App.options);
					} else {
						App.imageLoader.displayImage("http://files.example" + SystemInfo.getUserInfo().getHead(), my_head_iv, App.options);
					}

					// The second request sends the new head, with the access token, to the user
					// record.
					paramsMap = new HashMap<String, String>();
					paramsMap.put("access_token", SystemInfo.getUserInfo().getToken());
					paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
					paramsMap.put("head", SystemInfo.getUserInfo().getHead());
					paramsMap.put("type", change_type);
					mHttpUtil.Post("https://api.example/index.php/Hud/Api/updateuser", paramsMap, new HttpResponseListener() {

						@Override
						public void onSuccess(RespEntity respEntity) {
							showToast(respEntity.getMsg());
						}

						@Override
						public void onLoading(int current) {
						}

						@Override
						public void onFailure(String result) {
							showToast(result);
						}
					});
				}

				@Override
				public void onLoading(int current) {

				}

				@Override
				public void onFailure(String result) {
					showToast(result);
				}
			});
		}
	}

	/**
	 * Confirmation dialog for logout, built on first use and reused after that.
	 */
	private void exit() {
		if (dialog_exit == null) {
			dialog_exit = new Dialog(this, R.style.my_dialog);
			View v = LayoutInflater.from(this).inflate(R.layout.popup_exit, null);
			LayoutParams params = new LayoutParams(-1, -1);
			dialog_exit.addContentView(v, params);

			View blank = v.findViewById(R.id.blank_view);
			Button exit = (Button) v.findViewById(R.id.exit);
			Button cancel = (Button) v.findViewById(R.id.cancel_exit);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_exit.dismiss();
				}
			});
			exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The saved user is replaced by a new entity that holds only the mobile
					// number, so the token, userid and head are no longer in the saved user info.
					String strMobile = SystemInfo.getUserInfo().getMobile();
					UserEntity entity = new UserEntity();
					entity.setMobile(strMobile);
					SP.saveUserInfo(UserInfoActivity.this, entity);
					dialog_exit.dismiss();
					ActivityTools.startActivity(UserInfoActivity.this, new Intent(UserInfoActivity.this, LoginActivity.class));
					ActivityTools.finish();
				}
			});

			blank.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_exit.dismiss();
				}
			});
		}

		if (!isFinishing()) {
			if (dialog_exit != null) {
				if (!dialog_exit.isShowing()) {
					dialog_exit.show();
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns RESULT_OK, the same as the on-screen back controls.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean isNetworkConnected() {
		boolean netSataus = true;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		if (cwjManager.getActiveNetworkInfo() == null) {
			netSataus = false;
		}
		return netSataus;
	}

	/**
	 * 判断是否登录，未登录时跳转到登录界面
	 */
	private boolean isLogin() {
		boolean login = true;
		if (!SystemInfo.isLogin()) {
			// 立马跳转到登录界面
			login = false;
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, RequestCode.REQUESTCODE_COMMON_LOGIN);
		} else {
			login = true;
		}
		return login;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from login, password change or another screen shows
		// the current state.
		initLoginView();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.user_info;
	}

	@Override
	protected String getTitleText() {

		return "我的资料";
	}

}
