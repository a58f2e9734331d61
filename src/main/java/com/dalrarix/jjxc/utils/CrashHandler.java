/*
 * Installs itself as the default uncaught-exception handler and remembers the previous one. On a
 * crash it writes the package name, version and stack trace to a time-stamped log under
 * SDCardTools.getFilePath(), then runs SDCardTools.comparisonFile(). Finally it passes the
 * exception on to the previous handler.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常：写入当天的崩溃目录（jjxc/Crash/日期），只保留当天的记录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this guard, a second init would record this object as the previous handler, and
		// every crash would recurse into itself.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			if (SDCardTools.isSDcardExist()) {
				// HHmmss gives names like crash-143005.log, so two crashes in the same second
				// share one file name.
				String name = "crash-" + new SimpleDateFormat("HHmmss", Locale.US).format(new Date()) + ".log";
				PrintWriter writer = new PrintWriter(new FileWriter(new File(SDCardTools.getFilePath(), name)));
				writer.println(mContext.getPackageName() + " " + SystemInfo.getAPKVersionName(mContext));
				ex.printStackTrace(writer);
				writer.close();
				SDCardTools.comparisonFile();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		// With no previous handler recorded, handling ends here.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
