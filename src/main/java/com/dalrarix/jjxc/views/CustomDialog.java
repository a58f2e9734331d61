/*
 * Builds a dialog from a caller-supplied layout through a fluent Builder. Builder inflates the
 * layout at once, and its setters write straight into the views with the ids title, message,
 * positiveButton and negativeButton, so the layout must contain whichever of these are used.
 * create then installs the layout as the dialog's content.
 */
package com.dalrarix.jjxc.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalrarix.jjxc.R;

/**
 * 自定义对话框，布局由调用者给出，其中须有 title、message、positiveButton、negativeButton
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// requestWindowFeature has to run before any content is set, so it sits in the
		// constructor, ahead of the setContentView call in create.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private CustomDialog dialog;
		private View layout;

		public Builder(Context context, int layoutRes) {
			dialog = new CustomDialog(context);
			// Inflated with no parent; the dialog becomes its parent when create sets it as the
			// content view.
			layout = LayoutInflater.from(context).inflate(layoutRes, null);
		}

		public Builder setTitle(String title) {
			((TextView) layout.findViewById(R.id.title)).setText(title);
			return this;
		}

		public Builder setMessage(String message) {
			((TextView) layout.findViewById(R.id.message)).setText(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			return setButton(R.id.positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			return setButton(R.id.negativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
		}

		/**
		 * Shared by both button setters; which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one
		 * listener can tell the two apart. The click does not dismiss the dialog, so the listener
		 * must dismiss it if needed. The listener is called without a null check, so it must not
		 * be null.
		 */
		private Builder setButton(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
			TextView button = (TextView) layout.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
			return this;
		}

		/**
		 * 对话框的布局，用来读取其中的输入框
		 */
		public View getDialogView() {
			return layout;
		}

		public CustomDialog create() {
			// The setters act on the same inflated views, so calling them after create still shows
			// up on screen.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
