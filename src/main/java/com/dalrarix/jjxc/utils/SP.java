/*
 * Stores and reads app data in four private SharedPreferences files: a marker, the user profile,
 * the HUD list and the saved places. Lists are kept as raw JSON text and parsed on read through
 * JUtils. The password is stored as the output of Jni.Jni_encryptionStr, with the mobile number as
 * the second argument, and decoded on read. Every save uses commit, which writes synchronously,
 * and its result is ignored.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrarix.jjxc.enty.CarhudEntity;
import com.dalrarix.jjxc.enty.ComAddressEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.belmevel.zxsec.Jni;

import java.util.List;

public class SP {

	public static void saveCreateLogo(Context context) {
		SharedPreferences msp = context.getSharedPreferences("create_logo", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = msp.edit();
		// The marker is the string "1". Until this has run, getCreateLogo returns an empty string.
		et.putString("createLogo", "1");
		et.commit();
	}

	public static String getCreateLogo(Context context) {
		SharedPreferences msp = context.getSharedPreferences("create_logo", Context.MODE_PRIVATE);
		return msp.getString("createLogo", "");
	}

	public static void saveUserInfo(Context context, UserEntity userinfo) {
		SharedPreferences msp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// SystemInfo receives the argument before the null substitution below. A null user
		// therefore reaches SystemInfo as null, while the file is filled from an empty UserEntity.
		SystemInfo.setUserInfo(userinfo);
		if (userinfo == null)
			userinfo = new UserEntity();
		SharedPreferences.Editor et = msp.edit();
		et.putString("userid", userinfo.getUserid());
		et.putString("username", userinfo.getUsername());
		et.putString("mobile", userinfo.getMobile());
		// The mobile number is passed to the native encryption together with the password, and
		// getUserInfo decrypts using the stored mobile. Changing how the mobile is saved would
		// stop the password from reading back.
		et.putString("pw", Jni.Jni_encryptionStr(userinfo.getPw(), userinfo.getMobile()));
		et.putString("head", userinfo.getHead());
		et.putString("email", userinfo.getEmail());
		et.putString("weixin", userinfo.getWeixin());
		et.putString("sina", userinfo.getSina());
		et.putString("qq", userinfo.getQq());
		et.commit();
	}

	public static UserEntity getUserInfo(Context context) {
		SharedPreferences msp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		UserEntity user = new UserEntity();
		user.setUsername(msp.getString("username", ""));
		user.setHead(msp.getString("head", ""));
		user.setEmail(msp.getString("email", ""));
		user.setWeixin(msp.getString("weixin", ""));
		user.setSina(msp.getString("sina", ""));
		user.setQq(msp.getString("qq", ""));
		user.setMobile(msp.getString("mobile", ""));
		// Mobile is set before the password because decryption reads it back through
		// user.getMobile(). Missing keys default to empty strings.
		user.setPw(Jni.Jni_decryptionStr(msp.getString("pw", ""), user
				.getMobile()));
		user.setUserid(msp.getString("userid", ""));
		return user;
	}

	public static void saveHudInfo(Context context, String carHudJson) {
		SharedPreferences msp = context.getSharedPreferences("car_hud", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = msp.edit();
		et.putString("carHudJson", carHudJson);
		et.commit();
	}

	public static List<CarhudEntity> getHudInfo(Context context) {
		SharedPreferences msp = context.getSharedPreferences("car_hud", Context.MODE_PRIVATE);
		// The default "[]" lets JUtils return an empty list without parsing when nothing has been
		// saved.
		String carHudJson = msp.getString("carHudJson", "[]");
		return JUtils.getcarHudList(carHudJson);
	}

	public static void saveSite(Context context, String siteJson) {
		SharedPreferences msp = context.getSharedPreferences("site_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = msp.edit();
		// The JSON text is stored as given, and getSite parses it again on every read.
		et.putString("siteJson", siteJson);
		et.commit();
	}

	public static List<ComAddressEntity> getSite(Context context) {
		SharedPreferences msp = context.getSharedPreferences("site_info", Context.MODE_PRIVATE);
		String siteJson = msp.getString("siteJson", "[]");
		return JUtils.getSiteList(siteJson);
	}

}
