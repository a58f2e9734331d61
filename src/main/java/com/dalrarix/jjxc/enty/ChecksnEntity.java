/*
 * Has no fields; it only gives this reply a serializable type.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * SN校验的返回
 */
public class ChecksnEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
