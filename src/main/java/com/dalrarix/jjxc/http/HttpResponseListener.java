/*
 * Callback a caller implements to receive a parsed reply, a failure text, or download progress as
 * a percentage.
 */
package com.dalrarix.jjxc.http;

import com.dalrarix.jjxc.enty.RespEntity;

public interface HttpResponseListener {
	
	public void onSuccess(RespEntity respEntity);
	
	public void onFailure(String msg);
	
	public void onLoading(int count);
	
}
