package com.ab.http;

/**
 * Stand-in for andbase's AbStringHttpResponseListener (andbase library, not served here).
 * AbHttpUtil calls it on the main thread: onStart, then onSuccess or onFailure, then onFinish.
 */
public abstract class AbStringHttpResponseListener {

	/** 请求开始 */
	public void onStart() {
	}

	/** 状态码2xx的应答, content是应答正文 */
	public abstract void onSuccess(int statusCode, String content);

	/** 其它状态码 (content为正文) 或网络异常 (statusCode为0, content为null); error的信息不为null */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	/** 请求结束, 成功或失败之后都会调用 */
	public void onFinish() {
	}
}
