package com.dalrarix.jjxc.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 获取屏幕宽高
 * @ClassName: ViewTools 
 */
public class ViewTools {

	private static int width = 0;
	private static int hight = 0;
	
	/**
	 * 初始化屏幕
	 * @Title: initScreen 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public static void initScreen(Context context){
		// Each value is read once and then cached. The context must be an Activity or the cast
		// throws. The getters return 0 until this has run.
		if(width==0){
			width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		}
		if(hight==0){
			hight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
		}
	}
	
	/**
	 * 获取屏幕宽度
	 * @Title: getScreenWidth 
	 * @return int
	 */
	public static int getScreenWidth(){
		
		return width;
	}
	
	/**
	 * 获取屏幕高度
	 * @Title: getScreenHight 
	 * @return int
	 */
	public static int getScreenHight(){
		return hight;
	}
}
