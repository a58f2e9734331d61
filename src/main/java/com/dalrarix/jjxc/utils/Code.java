/*
 * Produces uppercase MD5 hex digests and the API access token derived from the user's mobile,
 * password and userid. The no-argument accessToken returns a token the current user already holds
 * and recomputes it only when that is empty.
 */
package com.dalrarix.jjxc.utils;

import com.dalrarix.jjxc.enty.UserEntity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5与接口访问令牌
 */
public class Code {

	/**
	 * 字符串（UTF-8）的MD5，32位十六进制（大写）；大小写由调用方转换
	 */
	public static String CodeMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// b & 0xFF widens the byte to 0–255, so negative bytes still format as two hex
				// digits: -1 gives FF.
				builder.append(String.format("%02X", b & 0xFF));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these checked exceptions become
			// unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 接口的access_token：md5(userid + mobile + md5(password))，全部小写
	 */
	public static String accessToken(String mobile, String password, String userid) {
		// The inner digest is lowercased before concatenation, and the outer one after, so the
		// whole token uses lowercase hex.
		return CodeMD5(userid + mobile + CodeMD5(password).toLowerCase()).toLowerCase();
	}

	/**
	 * 当前用户的access_token
	 */
	public static String accessToken() {
		UserEntity user = SystemInfo.getUserInfo();
		// isStringNull is true for non-empty text, so a token already present is returned as is.
		if (StringUtil.isStringNull(user.getToken())) {
			return user.getToken();
		}
		return accessToken(user.getMobile(), user.getPw(), user.getUserid());
	}
}
