/*
 * Passes a web view's navigation events to one PageListener, and treats URLs containing
 * gogofly.globalScheme apart from all others. Such URLs are reported as starts and are never
 * loaded. Other pages load normally and are reported when they start and again when they finish.
 */
package com.braletro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageWebViewClient extends WebViewClient {

	private PageListener listener = null;

	public PageWebViewClient(Activity activity, PageListener listener){
		this.listener = listener;
	}

	// URLs carrying the app scheme are reported but not loaded.
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains(gogofly.globalScheme)) {
			listener.onPageStarted(view, url);
			return true;
		}
		return false;
	}


	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!url.contains(gogofly.globalScheme)) {
			super.onPageStarted(view, url, favicon);
		}
		listener.onPageStarted(view,url);
	}


	@Override
	public void onPageFinished(WebView view, String url) {
		if (!url.contains(gogofly.globalScheme)) {
			// A finished page is reported as a start and then as a finish, so the listener
			// receives the URL a second time.
			listener.onPageStarted(view, url);
			listener.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}
}
