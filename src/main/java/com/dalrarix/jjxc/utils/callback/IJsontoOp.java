package com.dalrarix.jjxc.utils.callback;

import java.util.Map;

/**
 *网络请求共同父类 IJsontoOp
 *
 */
public interface IJsontoOp {
	/**
	 * 重写的时候，返回实体对象
	 * @Title: GetOb 
	 * @param map
	 * @return IJsontoOp
	 */
	public IJsontoOp GetOb(Map<String, Object> map);
}
