/*
 * Loads the zxsec native library and exposes native keyed string encryption and decryption.
 */
package com.belmevel.zxsec;

/**
 * C 加密字符串
 */
public class Jni {

	static{
		System.loadLibrary("zxsec");
	}
	
	public static native String Jni_encryptionStr(String str,String key);
	
	public static native String Jni_decryptionStr(String str,String key);
}
