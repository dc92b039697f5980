/*
 * Callbacks that report, by URL, when a web view page starts and when it finishes.
 */
package com.braletro;

import android.webkit.WebView;

public interface PageListener {
	public void onPageStarted(WebView webView, String url);
	public void onPageFinished(WebView webView, String url);
}
