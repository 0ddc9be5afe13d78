/*
 * Makes every clicked link load in the same WebView. Returning true tells the WebView this client
 * has already handled the URL.
 */
package cn.syrotor.tao.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 推送网页里的链接都在同一个WebView中打开。
 */
final class InsideWebViewClient extends WebViewClient {

	final InsideWebview host;

	InsideWebViewClient(final InsideWebview host) {
		this.host = host;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		view.loadUrl(url);
		return true;
	}

}
