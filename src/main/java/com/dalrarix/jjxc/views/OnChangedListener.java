/*
 * Callback that reports a component's new boolean check state.
 */
package com.dalrarix.jjxc.views;

/**
 * 自定义组件监听
 */
public interface OnChangedListener {
	public void OnChanged(boolean checkState);
}
