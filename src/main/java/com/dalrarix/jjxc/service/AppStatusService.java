/*
 * Runs as an unbound started service that polls the importance of this app's own process once a
 * second on a background thread, and logs a message whenever that importance changes.
 * onStartCommand fills the shared activityManager and packageName fields before it starts the
 * thread, and getAppImportance reads them on each pass.
 */
package com.dalrarix.jjxc.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public class AppStatusService extends Service {
	private static final String TAG = "AppStatusService";
	/**
	 * 0 also means that getAppImportance found no matching process.
	 */
	private int inState=0;
	private String packageName;
	private ActivityManager activityManager;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
		
		packageName = getPackageName();

		// 每秒检查一次本应用进程的状态，状态变化时输出日志
		new Thread() {
			@Override
			public void run() {
				try {
					
					while (true) {
						Thread.sleep(1000);
						int oldInState=inState;
						// Only changes reach the switch; importances outside the three cases
						// update inState without logging.
						inState=getAppImportance();
						if( inState == oldInState)
						{
							continue;
						}
						switch (inState) {
						case ActivityManager.
						RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
						{
							Log.i(TAG," 后台");
							break;
						}
						case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
						{
							Log.i(TAG,"正在运行");
							break;
						}
						case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
						{
							Log.i(TAG,"退出程序");
							break;
						}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Importance of the first process named exactly as the package, or 0 if the list is null or
	 * nothing matches.
	 */
	private int getAppImportance() {
		int stateNun = 0;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();   
		if (appProcesses == null)  
			return stateNun;  
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)   
     {  
			// The name of the process that this object is associated with.   
			if (appProcess.processName.equals(packageName))   
			{  
				stateNun = appProcess.importance;
				break;  
			}  
     }  
		return stateNun;  
	}

	
}
