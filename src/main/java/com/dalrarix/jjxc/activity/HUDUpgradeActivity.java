/*
 * Lets the user query an HTTP upgrade endpoint for HUD version info, download the package into a
 * local upgrade folder, and tell the HUD to upgrade through MessageManager. The versionEntity
 * field links the three buttons. Only the Getversion reply sets it, and download and upgrade do
 * nothing while it is null, so Getversion must succeed first. The upgrade request points the HUD
 * at the phone's own server for the downloaded file. The activity and an anonymous CaptureListener
 * are registered with CommunicationObserver during view setup and removed in onDestroy.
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
import com.dalrarix.jjxc.utils.SharedPreTools;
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

public class HUDUpgradeActivity  extends Activity implements View.OnClickListener, UpgradeListener {
    private final String TAG = "HUDUpgradeActivity";
    private TextView hud_version;
    /**
     * Request parameters for the version query; the map is reused across clicks and cleared before
     * each fill.
     */
    private HashMap<String, String> paramMap = new HashMap<String, String>();
    /**
     * Latest version info parsed from the query reply; it stays null until a query succeeds, and
     * the download and upgrade buttons read it.
     */
    private HudVersionEntity versionEntity ;
    private CaptureListener captureListener;// removed at destroy

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hud_upgrade);
        initView();
        initData();
    }
    private void initData() {
        if(UdpTools.getHudVersion() != null){
            hud_version.setText(UdpTools.getHudVersion());
        }

    }
    private void initView() {
        hud_version = (TextView) this.findViewById(R.id.hud_version);
        findViewById(R.id.download).setOnClickListener(this);
        findViewById(R.id.Getversion).setOnClickListener(this);
        findViewById(R.id.Upgrade_button).setOnClickListener(this);
        CommunicationObserver.addListener(this);
        CommunicationObserver.addListener(captureListener = new CaptureListener() {
            @Override
            public void onCapture(String json) {
                System.out.println(json);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                // 尚未获取版本信息时无法下载
                if (versionEntity == null) {
                    break;
                }
                String upgradeDir = SDCardTools.getFilePath(SDCardTools.UPGRADEDATA_NAME);
                String upgradeFileName = SDCardTools.getFileName(versionEntity.getVersion_path());
                // Stops the download when the name taken from the server path would resolve
                // outside the upgrade folder, for example a name containing ../.
                if (!isInsideFolder(upgradeDir, upgradeFileName)) {
                    break;
                }
                // Saves to upgradeDir/upgradeFileName; progress is only printed, and a failure is
                // ignored.
                HttpUtil.getInstance(this).downloadFile(versionEntity.getVersion_path(), upgradeDir + "/" + upgradeFileName, new HttpResponseListener() {
                    @Override
                    public void onSuccess(RespEntity respEntity) {
                        Log.i(TAG, "下载完成");
                    }

                    @Override
                    public void onLoading(int code) {
                        System.out.println("进度" + code);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
                break;
            case R.id.Getversion:{
                if(paramMap.size() != 0)paramMap.clear();
                // Sends the version stored under hud_version in shared preferences, or an empty
                // string when none is stored.
                paramMap.put("version",SharedPreTools.getString(this,"hud_version",""));
                HttpUtil.getInstance(this).Post("https://api.example/index.php/Hud/public/upgrade", paramMap, new HttpResponseListener() {
                    @Override
                    public void onSuccess(RespEntity respEntity) {
                        // Runs in the HTTP callback, so versionEntity changes only on success; a
                        // failure leaves the previous value in place.
                        versionEntity = JSON.parseObject(respEntity.getResult(), HudVersionEntity.class);

                    }
                    @Override
                    public void onLoading(int code) {

                    }
                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
            }
            case R.id.Upgrade_button:
                if(versionEntity != null){
                    JSONObject  jsonUpgrade = new JSONObject();

                    // 升级包地址改为手机本地服务器上的地址
                    versionEntity.setVersion_path("http://"+UdpTools.getPhoneIP() + ":" + SystemInfo.getServerPORT() + "/" + SDCardTools.UPGRADEDATA_NAME +"/"+ SDCardTools.getFileName(versionEntity.getVersion_path()));
                    // Converted after the path rewrite above, so the JSON sent carries the
                    // phone-side URL; the rewrite also stays on versionEntity for later clicks.
                    jsonUpgrade = (JSONObject)JSON.toJSON(versionEntity); 


                    // The send port is stored as a string; Integer.parseInt throws
                    // NumberFormatException if it is not numeric.
                    MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()),new RequestEntity(jsonUpgrade.toJSONString(), "13040") );

                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners added in initView so the observer no longer calls back into
        // this destroyed activity.
        CommunicationObserver.removeListener(this);
        CommunicationObserver.removeListener(captureListener);
    }

    /**
     * Canonicalizes folder and folder/name, then requires the target to start with the folder path
     * plus a separator; the added separator keeps /sd/up from matching /sd/upgrade. Example:
     * folder /sd/up with name ../x.bin resolves to /sd/x.bin, which fails. A null or empty name,
     * or an IOException, gives false.
     */
    private static boolean isInsideFolder(String folder, String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder + "/" + name).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void downloadState(int code) {
        Log.i(TAG, "下载状态"+code);
    }
    public void onTest(View view){
        MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()),new RequestEntity("", "23030"));
    }
}
