/*
 * Lets other code ask a view to show toasts and progress dialogs.
 */
package com.dalrarix.jjxc.callback;

public interface ViewCallback 
{
	public void showToast(String text);

	public void showProgress(String title, String message);

	public void dismissProgress();
}
