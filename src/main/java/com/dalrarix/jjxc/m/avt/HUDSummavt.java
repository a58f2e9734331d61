/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on. Layout and title come
 * from the overrides the base class calls.
 */
package com.dalrarix.jjxc.m.avt;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.utils.JUtils;

/**
 * HUD简介，显示 extra "url" 给出的介绍页
 */
public class HUDSummavt extends Base1Activity {

	@Override
	protected int getContentViewId() {
		return R.layout.activity_hudsummavt;
	}

	@Override
	protected String getTitleText() {
		return JUtils.TITILE_HUDSUMMARY;
	}

	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps followed links inside this view instead of handing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		Bundle bundle = getIntent().getExtras();
		// 没有给出网页时只显示标题
		if (bundle != null && bundle.getString("url") != null) {
			webView.loadUrl(bundle.getString("url"));
		}
	}
}
