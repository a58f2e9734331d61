/*
 * Runs the HUD upgrade screen and shows the version UdpTools reports. Getversion posts that
 * version and stores the parsed HudVersionEntity; download and upgrade do nothing until it is set.
 * Download saves the file named in version_path into the upgrade folder. Upgrade repoints
 * version_path at the phone's own server and sends the entity as JSON with code 13040. It
 * registers itself as an UpgradeListener plus a capture listener, and onDestroy removes both.
 */
package com.dalrarix.jjxc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.HudVersionEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.MessageManager;
import jar.listener.CaptureListener;
import jar.listener.UpgradeListener;
import jar.model.RequestEntity;
import jar.observer.CommunicationObserver;
import jar.tools.UdpTools;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * HUD升级页面
 */
public class TestActivity extends Activity implements View.OnClickListener,UpgradeListener {

	private final String TAG="HUDUpgradeActivity";
	private TextView hud_version;
	private HudVersionEntity versionEntity;//HUD升级版本信息
	/**
	 * This one map is reused for each version request and cleared before it is filled.
	 */
	private HashMap<String, String> paramMap=new HashMap<>();
	private CaptureListener captureListener;// removed at destroy
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hud_upgrade);
		initView();
		initData();
	}

	private void initData() {
		if (UdpTools.getHudVersion()!=null) {
			//设置HUD当前正在使用版本号
			hud_version.setText(UdpTools.getHudVersion());	
		}
	}
	private void initView() {
		hud_version = (TextView) findViewById(R.id.hud_version);
		findViewById(R.id.download).setOnClickListener(this);
		findViewById(R.id.Getversion).setOnClickListener(this);
		findViewById(R.id.Upgrade_button).setOnClickListener(this);
		// Registering this activity is what routes downloadState callbacks to it.
		CommunicationObserver.addListener(this);
		CommunicationObserver.addListener(captureListener = new CaptureListener() {
			@Override
			public void onCapture(String msg) {
				System.out.println(msg);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
    switch (v.getId()){
    case R.id.download:
    	//下载
    	if (versionEntity==null) {
    		break;
    	}
    	// The target is the upgrade folder plus "/" plus the file name taken from version_path.
    	String upgradeFolder = SDCardTools.getFilePath(SDCardTools.UPGRADEDATA_NAME);
    	String upgradeFile = upgradeFolder+"/"+SDCardTools.getFileName(versionEntity.getVersion_path());
    	// The download runs only when the target resolves inside the upgrade folder; a name whose
    	// canonical path lands elsewhere is logged and skipped.
    	if (!isInsideFolder(new File(upgradeFolder), new File(upgradeFile))) {
    		Log.i(TAG, "下载路径无效");
    		break;
    	}
    	HttpUtil.getInstance(this).downloadFile(versionEntity.getVersion_path(), upgradeFile, new HttpResponseListener() {
			@Override
			public void onSuccess(RespEntity respEntity) {
				Log.i(TAG, "下载完成");
			}

			@Override
			public void onLoading(int current) {
				System.out.println("进度"+current);
			}

			@Override
			public void onFailure(String result) {
				
			}
		});			
    	break;
    case R.id.Getversion:
        //检查版本
		if (paramMap.size()!=0) {
			paramMap.clear();
		}
		paramMap.put("version", UdpTools.getHudVersion());
		HttpUtil.getInstance(this).Post("https://upgrade.example/index.php/Hud/public/upgrade", paramMap, new HttpResponseListener() {
			@Override
			public void onSuccess(RespEntity respEntity) {
				// Replaces the stored version info with the parsed result; later download and
				// upgrade clicks use it.
				versionEntity=JSON.parseObject(respEntity.getResult(), HudVersionEntity.class);
				
			}
			@Override
			public void onLoading(int current) {
			}
			@Override
			public void onFailure(String result) {
				
			}
		});
    	break;
    case R.id.Upgrade_button:
    	if (versionEntity!=null) {
    		JSONObject jsonObject=new JSONObject();
    		versionEntity.setVersion_path("http://"+UdpTools.getPhoneIP()+":"+SystemInfo.getServerPORT()+"/"+SDCardTools.UPGRADEDATA_NAME+"/"+SDCardTools.getFileName(versionEntity.getVersion_path()));
    		jsonObject=(JSONObject) JSONObject.toJSON(versionEntity);
    		 MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity(jsonObject.toJSONString(), "13040"));
		}
    	break;
    	default:
    	break;
    }		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommunicationObserver.removeListener(this);
		CommunicationObserver.removeListener(captureListener);
	}

	/**
	 * Both paths are made canonical, so ".." and links are resolved before comparing. The trailing
	 * separator keeps folder /a/up from matching /a/update/x. A resolution IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(File folder, File target) {
		try {
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator)) {
				folderPath = folderPath + File.separator;
			}
			return target.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void downloadState(int state) {
		Log.i(TAG, "下载状态"+state);
		
	}
	//测试
	public void onTest(View view){
		 // Sends an empty request with code 23030 to the HUD port.
		 MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity("", "23030"));	 
	}
}
