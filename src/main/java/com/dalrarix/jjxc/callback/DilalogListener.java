/*
 * Callback pair for a custom dialog: one for confirm, one for cancel.
 */
package com.dalrarix.jjxc.callback;

/**
 * 自定义对话框的监听方法
 */
public interface DilalogListener 
{
	public void onSure();
	public void onCancel();
}
