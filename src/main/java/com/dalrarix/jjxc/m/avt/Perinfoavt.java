/*
 * Runs the personal profile screen: every resume refreshes the name and avatar from SystemInfo,
 * and taps on the rows open other screens, some only after login. Results come back through
 * onActivityResult, which refreshes the header after login, or passes a chosen address back to the
 * caller and closes. A shot or picked image is scaled, saved as a JPEG and uploaded, and the
 * returned path is then sent to a second endpoint that changes the stored avatar. The two requests
 * share the fields resp and params: each request clears resp, onSuccess fills it, and onFinish
 * reads it.
 */
package com.dalrarix.jjxc.m.avt;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.activity.App;
import com.dalrarix.jjxc.utils.CameraUtils;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.m.login.avt.Loginavt;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.utils.ThreadSleep;
import com.dalrarix.jjxc.utils.callback.ThreadNotifally;
import com.dalrarix.jjxc.views.CircleImageView;
import com.dalrarix.jjxc.views.Widget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 个人资料界面
 */
public class Perinfoavt extends BaseActivity implements OnClickListener {
    
	/**
	 * Shared by both upload requests; resp stays null when no response was parsed, which onFinish
	 * reports as a timeout.
	 */
	protected AbHttpUtil mAbHttpUtil = null;
	protected AbRequestParams params = null;
	protected RespEntity resp = null; 
	
	private Dialog dialog_camera;
	private Dialog dialog_exit;
	private Dialog dialog_login;
	private String head_iv = "";
	/**
	 * Sent as the "type" field of the avatar edit request; nothing here assigns it a value other
	 * than "head".
	 */
	private String change_type = "head";
	
	/**
	 * Set to 0 when the avatar is tapped; a returned image is shown in the avatar view only while
	 * this is 0.
	 */
	private int flag;
	private FrameLayout my_goback_fl;
	private CircleImageView my_head_iv;
	private TextView my_name_tv;
	private TextView my_mileage_tv;
	private TextView my_score_tv;
	private RelativeLayout my_common_address_rl;
	private RelativeLayout my_car_infomation_rl;
	private RelativeLayout my_hud_summary_rl;
	private RelativeLayout my_feed_back_rl;
	private RelativeLayout my_about_rl;
	private RelativeLayout my_parameter_setting_rl;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_perinfoavt;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	/**
	 * Computed once when the class loads; camera temp files and the compressed upload file are
	 * written under this folder.
	 */
	private final static String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zzd_goods/portrait/";
	/**
	 * Both URIs are set by getCameraTempFile to the same camera file; origUri is what the crop
	 * step reads after the camera returns.
	 */
	protected Uri origUri;
	protected Uri cropUri;
	protected File protraitFile;
	protected Bitmap pic;
	protected String protraitPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 初始化网络请求
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 打开调试模式
		mAbHttpUtil.setDebug(true);
		// 请求超时时间
		mAbHttpUtil.setTimeout(15000);
		
		// initViews only finds views and binds click listeners; the name and avatar are filled
		// later by onResume.
		initViews();
	}
	
	@Override
	protected void initViews() {
		// 设置
		((TextView) findViewById(R.id.setting)).setOnClickListener(this);
		
		// 头像
		my_head_iv = (CircleImageView) findViewById(R.id.my_head_iv);
		my_head_iv.setOnClickListener(this);
		
		// 姓名
		my_name_tv = (TextView) findViewById(R.id.my_name_tv);
		// 里程
		my_mileage_tv = (TextView) findViewById(R.id.my_mileage_tv);
		// 驾驶分数
		my_score_tv = (TextView) findViewById(R.id.my_score_tv);
		
		// 返回
		my_goback_fl = (FrameLayout) findViewById(R.id.my_goback_fl);
		// 常用地址
		my_common_address_rl = (RelativeLayout) findViewById(R.id.my_common_address_rl);
		// HUD简介
		my_hud_summary_rl = (RelativeLayout) findViewById(R.id.my_hud_summary_rl);
		// 意见反馈
		my_feed_back_rl = (RelativeLayout) findViewById(R.id.my_feed_back_rl);
		// 关于
		my_about_rl = (RelativeLayout) findViewById(R.id.my_about_rl);
		
		my_goback_fl.setOnClickListener(this);
		my_common_address_rl.setOnClickListener(this);
		my_hud_summary_rl.setOnClickListener(this);
		my_feed_back_rl.setOnClickListener(this);
		my_about_rl.setOnClickListener(this);
	}
	
	private void initLoginView() {
		// Logged-out state: blank name and the default avatar drawable.
		if (!SystemInfo.isLogin()) {
			my_name_tv.setText("");
			my_head_iv.setImageResource(R.drawable.my_head);
		} else {
			my_name_tv.setText(SystemInfo.getUserInfo().getMobile());
			
			if (SystemInfo.getUserInfo().getHead().contains("http://")) {
				App.imageLoader.displayImage(SystemInfo.getUserInfo().getHead(), my_head_iv, App.options);
			} else {
				App.imageLoader.displayImage("http://files.service.example" + SystemInfo.getUserInfo().getHead(), my_head_iv, App.options);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle mBundle = null;
		
		// Each case is keyed by the id of the view that was clicked; the "setting" text view
		// shares this listener.
		switch (v.getId()) {
		case R.id.my_head_iv:
			flag = 0;
			Widget.withDrawKeyboard(this);
			if (SystemInfo.isLogin()) {
				intent = new Intent(Perinfoavt.this, UserInfoActivity.class);
				startActivity(intent);
			} else {
				showLoginDialog();
			}
			break;
		case R.id.my_common_address_rl:
			// isLogin() already starts the login screen when the user is logged out, so this
			// branch simply does nothing in that case.
			if (isLogin()) {
				intent = new Intent(Perinfoavt.this, Commonaddavt.class);
				intent.putExtra("intent_code", 0);
				// The caller's extras are passed on unchanged; request code 101 routes the address
				// screen's result to the case that hands it back to this activity's caller.
				mBundle = getIntent().getExtras();
				if (mBundle != null) intent.putExtras(mBundle);
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.my_hud_summary_rl:
			intent = new Intent(Perinfoavt.this, HUDSummavt.class);
			mBundle = new Bundle();
			// The HUD page receives its URL through the "url" extra.
			mBundle.putString("url", "http://www.product.example/Public/hudintro/index.html");
			intent.putExtras(mBundle);
			startActivity(intent);
			break;
		case R.id.my_feed_back_rl:
			if (isLogin()) {
				intent = new Intent(Perinfoavt.this, Feedbackavt.class);
				intent.putExtra("intent_code", 1);
				startActivity(intent);
			}
			break;
		case R.id.my_about_rl:
			startActivity(new Intent(Perinfoavt.this, Aboutavt.class));
			break;
		case R.id.my_goback_fl:
			finish();
			break;
		case R.id.setting:
			Intent intent1 = new Intent(Perinfoavt.this,Parasetavt.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	/**
	 * 图片选择
	 */
	private void showPicDialog() {
		// The dialog is built only on the first call and reused after that, so the listeners are
		// attached once.
		if (null == dialog_camera) {
			dialog_camera = new Dialog(this, R.style.popup_fade_anim);
			Window window = dialog_camera.getWindow();
			window.setWindowAnimations(R.style.popup_fade_anim); 
			WindowManager.LayoutParams wl = window.getAttributes();
			int x = 0;
			// The window's y offset is set to the full display height.
			int y = getWindowManager().getDefaultDisplay().getHeight();
			wl.x = x;
			wl.y = y;
			//将属性设置给窗体
			window.setAttributes(wl);
			dialog_camera.onWindowAttributesChanged(wl);
			//点击外边可取消
			dialog_camera.setCanceledOnTouchOutside(true); 
			
			View v = LayoutInflater.from(this).inflate(R.layout.popup_camera, null);
			
			View blank = v.findViewById(R.id.blank_view);
			blank.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_camera.dismiss();
				}
			});
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog_camera.addContentView(v, params);
			final Button shot = (Button) v.findViewById(R.id.shot);
			final Button choose_from_piclib = (Button) v.findViewById(R.id.choose_from_piclib);
			final Button cancel = (Button) v.findViewById(R.id.cancel);
			
			shot.setOnClickListener(listener);
			choose_from_piclib.setOnClickListener(listener);
			cancel.setOnClickListener(listener);
		}
		
		// Skips showing when the activity is finishing or the dialog is already visible.
		if (!isFinishing() && dialog_camera != null && !dialog_camera.isShowing()) {
			dialog_camera.show();
		}
	}
	
	/**
	 * 登录注册
	 */
	private void showLoginDialog() {
		// Built lazily and reused, the same way as the picture dialog.
		if (null == dialog_login) {
			dialog_login = new Dialog(this, R.style.popup_fade_anim);
			Window window = dialog_login.getWindow();
			window.setWindowAnimations(R.style.popup_fade_anim); 
			WindowManager.LayoutParams wl = window.getAttributes();
			int x = 0;
			int y = getWindowManager().getDefaultDisplay().getHeight();
			wl.x = x;
			wl.y = y;
			//将属性设置给窗体
			window.setAttributes(wl);
			dialog_login.onWindowAttributesChanged(wl);
			//点击外边可取消
			dialog_login.setCanceledOnTouchOutside(true); 
			
			View v = LayoutInflater.from(this).inflate(R.layout.popup_login, null);
			
			View blank = v.findViewById(R.id.blank_view);
			blank.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_login.dismiss();
				}
			});
			LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog_login.addContentView(v, params);
			final Button login = (Button) v.findViewById(R.id.login);
			final Button choose_from_piclib = (Button) v.findViewById(R.id.choose_from_piclib);
			final Button cancel = (Button) v.findViewById(R.id.cancel);
			
			login.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// Login state is checked again at click time because the reused dialog may
					// outlive a login.
					if (!SystemInfo.isLogin()) {
						intent = new Intent(Perinfoavt.this, Loginavt.class);
						startActivityForResult(intent, RequestCode.REQUESTCODE_COMMON_LOGIN);
					}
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are all dropped, a cancelled login included; onResume still
		// refreshes the header afterwards.
		if (RESULT_OK != resultCode)
			return;
		
		switch (requestCode) {
		// Code 0 carries the final image, from a crop or from a gallery pick, as a Bitmap in the
		// "data" extra.
		case 0:
			Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap pic = bundle.getParcelable("data");
                
                if (flag == 0) {
					my_head_iv.setImageBitmap(pic);
				}
				// The image is scaled to a fixed 480×480 whatever its aspect ratio, then
				// JPEG-compressed at quality 30 and saved under the fixed name "pic.jpg".
				Bitmap bmpCompressed = Bitmap.createScaledBitmap(pic, 480, 480, true);
	            ByteArrayOutputStream bos = new ByteArrayOutputStream();
	            bmpCompressed.compress (Bitmap.CompressFormat.JPEG, 30, bos);
	            byte[] byData = bos.toByteArray();
	            File file = CameraUtils.getFile(byData, FILE_SAVEPATH, "pic.jpg");
	            // A null file means saving failed, so the upload is skipped.
	            if (file == null) {
					showToast( "图片压缩异常");
					return;
				}
	            
	            doPost_uploadImg(file);
            }
			break;
		// Code 1 is the camera result; the photo was written to origUri rather than returned in
		// data, and the crop is started with code 0 so its output goes to the branch above.
		case 1:
			Intent intent = CameraUtils.startActionCrop(this, origUri);
			startActivityForResult(intent, 0);
			break;
		case RequestCode.REQUESTCODE_COMMON_LOGIN:
			initLoginView();
			break;
		case RequestCode.REQUESTCODE_FEED:
			startActivity(new Intent(Perinfoavt.this, Feedbackavt.class));
			break;
		// The data from the address screen is handed to whoever started this activity, and finish
		// runs after a 500 ms ThreadSleep.
		case 101:
			setResult(RESULT_OK, data);
			
			new ThreadSleep(500L, new ThreadNotifally() {
				@Override
				public void beginStart() {
					finish();
				}
				
			}).start();
			break;
		default:
			break;
		}
    }
	
	//图片选择弹窗点击事件处理
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Shot goes camera (code 1) → crop (code 0); choosing from the library goes straight
			// to code 0. Each path dismisses the dialog after starting its activity.
			case R.id.shot:
				startActionCamera();
				dialog_camera.dismiss();
				break;
			case R.id.choose_from_piclib:
				startActivityForResult(CameraUtils.chooseImgActionCrop(Perinfoavt.this), 0);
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
	
	//启动拍照Action
	private void startActionCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//设置拍照所得照片的存放路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
		startActivityForResult(intent, 1);
	}
	
	@SuppressLint("SimpleDateFormat")
	private Uri getCameraTempFile() {
		Uri cropUri = null;
		String storageState = android.os.Environment.getExternalStorageState();
		if(storageState.equals(android.os.Environment.MEDIA_MOUNTED)){
			File savedir = new File(FILE_SAVEPATH);
			if(!savedir.exists()){
				savedir.mkdirs();
			}
		}else{
			showToast("无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		
		// 拍照图片的绝对路径 
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String cropFileName = "osc_camera_" + timeStamp + ".jpg";
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);
		
		cropUri = Uri.fromFile(protraitFile);
		// Both origUri and cropUri point to the new file.
		this.origUri = cropUri;
		this.cropUri = cropUri;
		return this.cropUri;
	}
	
	/**
     * 调用接口更新头像
     */
    private void doPost_uploadImg(File file) {
        if (!isNetworkConnected()) {
            showToast("网络连接断开，请检查网络");
            return;
        }
        
    	// resp is cleared first so that a failed request leaves it null and onFinish takes the
    	// timeout branch.
    	resp = null;
        params = new AbRequestParams();
        params.put("userid", SystemInfo.getUserInfo().getUserid());
        params.put("type", "head");
        params.put("image", file);
        // 用户id末两位加"0000"做两次MD5
        final String keywordmd5 = Code.CodeMD5(Code.CodeMD5(SystemInfo.getUserInfo().getUserid().substring(SystemInfo.getUserInfo().getUserid().length()-2, SystemInfo.getUserInfo().getUserid().length())+"0000").toLowerCase()).toLowerCase();
        params.put("keyword", keywordmd5);
        
        mAbHttpUtil.post("https://files.service.example/port.php/Upload/addpic",
        				 params,
        				 new AbStringHttpResponseListener() {
	             			 @Override
	             			 public void onSuccess(int statusCode, String content) {
	             				 // Only onSuccess assigns resp; onFailure is empty, so a failed
	             				 // request ends in the timeout toast.
	             				 Log.i("LOG", content);
	             				 resp = JSON.parseObject(content, RespEntity.class);
	             				 Log.i("LOG", "resp : " + resp.toString());
	             			 }
	             			 @Override
	             			 public void onFailure(int statusCode, String content, Throwable error) { }
	             			 @Override
	             			 public void onStart() {
	             				 showProgressDialog(null, "正在上传图片...");
	             			 }
	             			 @Override
	             			 public void onFinish() {
	             				 // On state 0 the returned result is appended to the file host,
	             				 // stored in the in-memory user info, saved with SP, shown in the
	             				 // avatar view and then sent to the edit endpoint.
	             				 if (resp != null) {
	             					 Log.i("LOG", "state - " + resp.getState());
	             					 if (resp.getState() == 0) {
	             						head_iv = "http://files.service.example" + resp.getResult();
	             						SystemInfo.getUserInfo().setHead(head_iv);
	             						SP.saveUserInfo(Perinfoavt.this, SystemInfo.getUserInfo());
	             						
	             						if (SystemInfo.getUserInfo().getHead().contains("http://")) {
	            							App.imageLoader.displayImage(head_iv, my_head_iv, App.options);
	            						} else {
	            							App.imageLoader.displayImage("http://files.service.example" + head_iv, my_head_iv, App.options);
	            						}
	             						
	             						// The progress dialog stays open on success; the edit
	             						// request's onFinish dismisses it, so the two requests
	             						// show as one progress step.
	             						doPost_editHead("https://api.service.example/port.php/App/User/edituser", head_iv, change_type);
									} else if (resp.getState() == 1) {
										showToast(resp.getMsg());
										dismissProgressDialog();
									} else {
										showToast(resp.getMsg());
										dismissProgressDialog();
									}
								} else {
									showToast("网络超时，请重试"); 
									dismissProgressDialog();
								}
	             			 }
        });
    }
    
    /**
     * 调用接口修改头像
     */
    private void doPost_editHead(final String url, final String head_url, final String type) {
        if (!isNetworkConnected()) {
            showToast("网络连接断开，请检查网络");
            return;
        }
        // The shared resp and params are replaced here, so this call must start only after the
        // upload's onFinish has read resp, as it does.
        resp = null;
        params = new AbRequestParams();
        // This request is authorised with Code.accessToken(); the upload request uses the hashed
        // keyword instead.
        params.put("access_token", Code.accessToken());
        params.put("userid", SystemInfo.getUserInfo().getUserid());
        params.put("head", head_url);
        params.put("type", type);
        
        mAbHttpUtil.post(url,
                		params,
                		new AbStringHttpResponseListener() {
		                    @Override
		                    public void onSuccess(int statusCode, String content) {
		                    	Log.i("LOG", "content -- " + content);
		                        resp = JSON.parseObject(content, RespEntity.class);
		                        Log.i("LOG", "resp : " + resp.toString());
		                    }
		                    @Override
		                    public void onFailure(int statusCode, String content, Throwable error) { }
		                    @Override
		                    public void onStart() {
		                    	showProgressDialog(null, "正在上传图片...");
		                    }
		                    @Override
		                    public void onFinish() {
		                    	// Every outcome dismisses the progress dialog, including the one
		                    	// left open by the upload.
		                    	if (resp != null) {
		                    		if (resp.getState() == 0) {
		                    			showToast("图片上传成功");
		                        	} else if (resp.getState() == 1) {
		                        		showToast(resp.getMsg());
		                        	} else {
		                        		showToast(resp.getMsg());
		                        	}
		                    		dismissProgressDialog();
		        				} else {
		        					showToast("网络超时，请重试");
		        					dismissProgressDialog();
		        				}
		                    }
		                });
    }
    
	/**
	 * 检查当网络是否可用
	 */
	@Override
	protected boolean isNetworkConnected() {
		// Returns true whenever ConnectivityManager reports any active network info at all, and
		// false only when it reports none.
		boolean netSataus = true;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		if (cwjManager.getActiveNetworkInfo() == null) {
			netSataus = false;
		} 
		return netSataus;
	}
	
	/**
	 * 是否已登录，未登录时跳转登录界面
	 */
	private boolean isLogin() {
		// This check has a side effect: when the user is logged out it starts the login screen
		// with REQUESTCODE_COMMON_LOGIN and returns false, so callers only need to stop.
		Intent intent = null;
		boolean isLoged = false;
		if (!SystemInfo.isLogin()) {
			intent = new Intent(Perinfoavt.this, Loginavt.class);
			startActivityForResult(intent, RequestCode.REQUESTCODE_COMMON_LOGIN);
		} else {
			isLoged = true;
		}
		return isLoged;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to the screen, so changes made on other screens, such as after
		// login or on the user info screen, appear here.
		initLoginView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Pressing back gives the caller RESULT_OK with no data before finishing;
			// super.onKeyDown still runs and its return value is used.
			setResult(RESULT_OK);
	    	finish(); 
		}
		return super.onKeyDown(keyCode, event);
	}
}
