/*
 * InputFilter that caps the field at max chars. Input that would exceed it is cut down to fit, and
 * a toast is shown using the string resource formatted with max.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 限制输入长度，超出时截断并提示
 */
public class NameLengthFilter implements InputFilter {

	private Context mContext;
	private int max;
	private int toastRes;

	public NameLengthFilter(Context context, int max, int toastRes) {
		mContext = context;
		this.max = max;
		this.toastRes = toastRes;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Room left is max minus the text that stays after the replaced range is removed: with max
		// 10, dest length 8 and 2 chars replaced, keep is 10 - (8 - 2) = 4.
		int keep = max - (dest.length() - (dend - dstart));
		if (keep >= end - start) {
			// Returning null accepts the input unchanged.
			return null;
		}
		Toast.makeText(mContext, mContext.getString(toastRes, max), Toast.LENGTH_SHORT).show();
		if (keep <= 0) {
			return "";
		}
		keep += start;
		// Keeps a surrogate pair whole: if the last kept char is a high surrogate it is dropped
		// too, and if that leaves nothing, nothing is inserted.
		if (Character.isHighSurrogate(source.charAt(keep - 1))) {
			keep--;
			if (keep == start) {
				return "";
			}
		}
		return source.subSequence(start, keep);
	}
}
