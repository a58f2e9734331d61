/*
 * Shows the page named by the "URL" extra in a WebView and puts the page's own title in the title
 * bar.
 */
package com.dalrarix.jjxc.m.avt;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;

/**
 * 网页界面，显示 extra "URL" 给出的网页（如用户协议），标题取网页标题
 */
public class HUDWebView extends Base1Activity {

	@Override
	protected int getContentViewId() {
		return R.layout.activity_hudsummavt;
	}

	@Override
	protected String getTitleText() {
		// Left empty so the title bar stays blank until the page title arrives.
		return "";
	}

	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// title_tv is the base class's title view; each title the page reports replaces
				// the previous one.
				title_tv.setText(title);
			}
		});
		webView.loadUrl(getIntent().getExtras().getString("URL"));
	}
}
