/*
 * Shows the user's name, phone and avatar, and lets them change the avatar, open password change,
 * log in or log out. A tap on the avatar opens a bottom dialog for camera or gallery. The picture
 * comes back through onActivityResult, is scaled and compressed to JPEG, written to a file and
 * posted by doPost_uploadImg. That request's success handler calls doPost_editHead to store the
 * returned path on the user profile. Both requests share the resp and params fields, and
 * initLoginView rebuilds the header from SystemInfo on every resume and after a login result.
 */
package com.dalrarix.jjxc.m.avt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.activity.App;
import com.dalrarix.jjxc.utils.CameraUtils;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.m.login.avt.FindPwd1;
import com.dalrarix.jjxc.m.login.avt.Loginavt;
import com.dalrarix.jjxc.utils.ActivityTools;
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

/*
 * 用户信息
 */
public class UserInfoActivity extends AbActivity implements OnClickListener{
	
	/**
	 * HTTP client configured in onCreate with debug logging and a 15-second timeout, reused by
	 * both upload requests.
	 */
	protected AbHttpUtil mAbHttpUtil = null;
	protected AbRequestParams params = null;
	/**
	 * Last parsed server reply: each request sets it to null before posting and only onSuccess
	 * fills it, so a null in onFinish means no parsable reply arrived.
	 */
	protected RespEntity resp = null;
	
	private CircleImageView my_head_iv;// 头像
	/**
	 * Full avatar URL built from the upload reply; it is saved locally and then sent to the
	 * profile edit request.
	 */
	private String head_iv = "";
	private Dialog dialog_camera;// 拍照弹窗
	private Dialog dialog_login;// 登录弹窗
	private Dialog dialog_exit;// 退出
	//抓取的图片路径
	protected String protraitPath;
	protected File protraitFile;
	/**
	 * Sent as the type field of the profile edit request; it is never reassigned here.
	 */
	private String change_type = "head";
	protected Bitmap pic;
	/**
	 * cropUri and origUri both point to the camera output file chosen in getCameraTempFile;
	 * origUri is handed to the crop step when the camera returns.
	 */
	protected Uri cropUri;
	protected Uri origUri;
	/**
	 * Directory on external storage for the camera capture and the compressed upload file;
	 * computed once when the class loads.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/zzd_goods/portrait/";
	/**
	 * Set to 0 on every avatar tap; onActivityResult previews the new picture in the header only
	 * when it is 0.
	 */
	private int flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		// Registers this activity with ActivityTools, whose finish() the log-out handler calls.
		ActivityTools.addActivities(this);
		mAbHttpUtil = AbHttpUtil.getInstance(UserInfoActivity.this);
		mAbHttpUtil.setDebug(true);
		mAbHttpUtil.setTimeout(15000);
		initView();
	}
	
	private void initView() {
		my_head_iv = (CircleImageView) findViewById(R.id.my_head_iv);
		my_head_iv.setOnClickListener(this);
		((TextView)findViewById(R.id.login_out)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.icon_l)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.modify_password_layout)).setOnClickListener(this);
	}

	private void initLoginView() {
		if(!SystemInfo.isLogin()){
			((TextView)findViewById(R.id.login_out)).setText("登录");
			((TextView)findViewById(R.id.name)).setText("");
			((TextView)findViewById(R.id.mobile)).setText("");
			((LinearLayout) findViewById(R.id.modify_password_layout)).setVisibility(View.GONE);
		}else{
			((TextView)findViewById(R.id.login_out)).setText("退出");
			UserEntity entity = SystemInfo.getUserInfo();
			((TextView)findViewById(R.id.name)).setText(entity.getUsername());
			((TextView)findViewById(R.id.mobile)).setText(entity.getMobile());
			if(SystemInfo.getUserInfo().getHead().contains("http://")){
				App.imageLoader.displayImage(SystemInfo.getUserInfo().getHead(), my_head_iv,App.options);
			}else{
				App.imageLoader.displayImage("http://files.example"+SystemInfo.getUserInfo().getHead(), my_head_iv,App.options);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_head_iv:{
			flag = 0;
			Widget.withDrawKeyboard(this);
			// The upload needs the user id, so a logged-out user gets the login dialog instead of
			// the picture dialog.
			if (SystemInfo.isLogin()) {
				showPicDialog();
			} else {
				showLoginDialog();
			}
		}break;
		
		case R.id.icon_l:{
			UserInfoActivity.this.finish();
		}break;
		
		case R.id.modify_password_layout:{
			startActivity(new Intent(this,FindPwd1.class));
		}break;
		
		// One text view serves as log-out when logged in and as login otherwise; the login result
		// returns under REQUESTCODE_COMMON_LOGIN so onActivityResult can refresh the header.
		case R.id.login_out:{
			if (SystemInfo.isLogin()) {
				exit();
			}else{
				startActivityForResult(new Intent(this,Loginavt.class),RequestCode.REQUESTCODE_COMMON_LOGIN);
			}
		}break;

		default:
			break;
		}
	}
	
	// 弹出上传图片dialog
	private void showPicDialog() {
		// Built lazily on the first tap and kept, so later taps only show it again.
		if (dialog_camera == null) {
			dialog_camera = new Dialog(this, R.style.popup_fade_anim);
			Window window = dialog_camera.getWindow();
			window.setWindowAnimations(R.style.popup_fade_anim);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Offsets the window vertically by the full display height, with x fixed at 0.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			window.setAttributes(wl);
			dialog_camera.onWindowAttributesChanged(wl);
			dialog_camera.setCanceledOnTouchOutside(true);
			View v = LayoutInflater.from(this).inflate(R.layout.popup_camera, null);
			// The transparent blank area of the popup layout closes the dialog when tapped.
			View blank = v.findViewById(R.id.blank_view);
			blank.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_camera.dismiss();
				}
			});
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog_camera.addContentView(v, params);
			Button shot = (Button) v.findViewById(R.id.shot);
			Button choose_from_piclib = (Button) v.findViewById(R.id.choose_from_piclib);
			Button cancel = (Button) v.findViewById(R.id.cancel);
			shot.setOnClickListener(listener);
			choose_from_piclib.setOnClickListener(listener);
			cancel.setOnClickListener(listener);
		}
		// Skips showing while the activity is finishing or the dialog is already visible, because
		// showing a dialog for a finishing activity can throw.
		if (!isFinishing() && dialog_camera != null && !dialog_camera.isShowing()) {
			dialog_camera.show();
		}
	}

	//弹出登录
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
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog_login.addContentView(v, params);
			Button login = (Button) v.findViewById(R.id.login);
			Button choose_from_piclib = (Button) v.findViewById(R.id.choose_from_piclib);
			Button cancel = (Button) v.findViewById(R.id.cancel);
			login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts the login screen for a result only when not logged in; the boolean
					// result is not used here.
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
		if (!isFinishing() && dialog_login != null && !dialog_login.isShowing()) {
			dialog_login.show();
		}
	}
	
	//图片上传相册点击
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The capture returns under request code 1, which onActivityResult turns into a crop
			// request.
			case R.id.shot:
				startActionCamera();
				dialog_camera.dismiss();
				break;
			case R.id.choose_from_piclib:
				// The gallery intent already includes cropping, so its result comes straight back
				// as request code 0 with the bitmap in the data extra.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored entirely, including the super call.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0: {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The crop step delivers the picture as a Bitmap under the data extra rather
					// than as a file.
					Bitmap pic = bundle.getParcelable("data");
					if (flag == 0) {
						my_head_iv.setImageBitmap(pic);
					} 
					// Any source size is scaled to exactly 480×480 and encoded as JPEG at quality
					// 30, and the bytes are written as pic.jpg in FILE_SAVEPATH before upload.
					Bitmap bmpCompressed = Bitmap.createScaledBitmap(pic, 480, 480,true);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bmpCompressed.compress(Bitmap.CompressFormat.JPEG, 30, bos);
					byte[] byData = bos.toByteArray();

					File file = CameraUtils.getFile(byData, FILE_SAVEPATH, "pic.jpg");
					doPost_uploadImg(file);
				}
			}
				break;

			case 1:{
					// origUri was set by getCameraTempFile just before the camera launched, so the
					// crop reads the freshly captured file and returns as request code 0.
					Intent crop = CameraUtils.startActionCrop(UserInfoActivity.this, origUri);
					startActivityForResult(crop, 0);
				}
				break;
				case RequestCode.REQUESTCODE_COMMON_LOGIN:{
					// After a successful login, the header is refreshed to show the new user.
					initLoginView();
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, this.getCameraTempFile());
		startActivityForResult(intent, 1);
	}
	
	@SuppressLint("SimpleDateFormat")
	private Uri getCameraTempFile() {
		Uri cropUri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

			// 照片命名
			String cropFileName = "osc_camera_" + timeStamp + ".jpg";

			// 裁剪头像的绝对路径
			protraitPath = FILE_SAVEPATH + cropFileName;
			protraitFile = new File(protraitPath);

			this.cropUri = Uri.fromFile(protraitFile);
			this.origUri = this.cropUri;
			cropUri = this.cropUri;
		} else {
			showToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		return cropUri;
	}

	//拍照头像上传
	private void doPost_uploadImg(File file) {
		if (!isNetworkConnected()) {
			showToast("网络连接断开，请检查网络");
		} else {
			resp = null;
			params = new AbRequestParams();
			
			params.put("userid", SystemInfo.getUserInfo().getUserid());
			params.put("type", "head");
			//图片路径
			params.put("image", file);
			//用户ID后两位加上"0000"为密钥
			String keywordmd5= Code.CodeMD5(Code.CodeMD5(SystemInfo.getUserInfo().getUserid().substring(SystemInfo.getUserInfo().getUserid().length()-2, SystemInfo.getUserInfo().getUserid().length())+"0000").toLowerCase()).toLowerCase();
			params.put("keyword", keywordmd5);
			
			// The progress dialog opened in onStart stays up on success and is removed by
			// doPost_editHead's onFinish. Only the error and no-reply branches close it here.
			mAbHttpUtil.post("https://files.example/port.php/Upload/addpic", params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					showProgressDialog("正在上传图片中...");
				}

				@Override
				public void onSuccess(int statusCode, String content) {

					Log.i("LOG", content);

					resp = JSON.parseObject(content, RespEntity.class);

					Log.i("LOG", "resp : " + resp.toString());

				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {

				}

				@Override
				public void onFinish() {

					if (resp != null) {
						Log.i("LOG", "state - " + resp.getState());
						// State 0 means the server stored the image and result holds its path. Any
						// other state shows the server's message.
						if (resp.getState() == 0) {
							
							head_iv = "http://files.example" + resp.getResult();
							SystemInfo.getUserInfo().setHead(head_iv);
							SP.saveUserInfo(UserInfoActivity.this, SystemInfo.getUserInfo());
							if(SystemInfo.getUserInfo().getHead().contains("http://")){
								App.imageLoader.displayImage(head_iv, my_head_iv, App.options);
							}else{
								App.imageLoader.displayImage("http://files.example"+head_iv, my_head_iv, App.options);
							}
							// Chained from this onFinish so the profile is updated only after the
							// file upload succeeded. That call resets resp, which this handler has
							// finished reading.
							doPost_editHead("https://api.example/port.php/App/User/edituser", head_iv, change_type);

						} else if (resp.getState() == 1) {
							showToast(resp.getMsg());
							removeProgressDialog();
						} else {
							showToast(resp.getMsg());
							removeProgressDialog();
						}
					} else {
						showToast("网络超时，请重试");
						removeProgressDialog();
					}
				}
			});

		}
	}

	// 更改用户信息
	private void doPost_editHead(String url, String head_url, String type) {
		if (!isNetworkConnected()) {
			showToast("网络连接断开，请检查网络");
		} else {
			resp = null;
			params = new AbRequestParams();
			
			// Unlike the upload, this request authenticates with Code.accessToken() rather than
			// the MD5 keyword.
			params.put("access_token",Code.accessToken());
			
			params.put("userid", SystemInfo.getUserInfo().getUserid());
			params.put("head", head_url);
			params.put("type", type);

			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(int statusCode, String content) {

					Log.i("LOG","content -- "+ content);

					resp = JSON.parseObject(content, RespEntity.class);

					Log.i("LOG", "resp : " + resp.toString());

				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {

				}

				@Override
				public void onFinish() {

					// Every path through this handler closes the progress dialog left open by the
					// upload request.
					if (resp != null) {
						if (resp.getState() == 0) {
								showToast("图片上传成功");
						} else if (resp.getState() == 1) {
							showToast(resp.getMsg());
						} else {
							showToast(resp.getMsg());
						}
						removeProgressDialog();
					} else {
						showToast("网络超时，请重试");
						removeProgressDialog();
					}
				}
			});

		}
	}
	
	//退出帐号
	private void exit() {
		if (dialog_exit == null) {
			// Built once with the my_dialog style and reused on later log-out taps.
			dialog_exit = new Dialog(this, R.style.my_dialog);
			View v = LayoutInflater.from(this).inflate(R.layout.popup_exit, null);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog_exit.addContentView(v, params);
			View blank = v.findViewById(R.id.blank_view);
			Button exit = (Button)v.findViewById(R.id.exit);
			Button cancel_exit = (Button)v.findViewById(R.id.cancel_exit);
			
			cancel_exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_exit.dismiss();
				}
			});
			exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves a new UserEntity holding only the current mobile number in place of
					// the stored user record.
					String strMobile = SystemInfo.getUserInfo().getMobile();
					UserEntity entity = new UserEntity();
					entity.setMobile(strMobile);
					SP.saveUserInfo(UserInfoActivity.this, entity);
					dialog_exit.dismiss();
					startActivity(new Intent(UserInfoActivity.this, Loginavt.class));
					Widget.startActivityAnim(UserInfoActivity.this, R.anim.avty_slide_in_from_right,
							R.anim.avty_slide_out_from_left);
					// Opens the login screen, then calls ActivityTools.finish() for the activities
					// registered in onCreate.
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
		if (!isFinishing() && dialog_exit != null && !dialog_exit.isShowing()) {
			dialog_exit.show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);

	}
	
	protected boolean isNetworkConnected() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		// Treats any active network as connected; getActiveNetworkInfo returns null when there is
		// none.
		return !(cwjManager.getActiveNetworkInfo() == null);
	}
	
	private boolean isLogin() {
		if (!SystemInfo.isLogin()) {
			startActivityForResult(new Intent(this,Loginavt.class),RequestCode.REQUESTCODE_COMMON_LOGIN);
			return false;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here keeps the header current when returning from password change or any
		// other screen.
		initLoginView();
	}
}
