/*
 * Lets Unity game scripts open a full-screen WebView over the game, close it again, clear cookies,
 * and read the SDK level, user agent and time since boot. Music stores the URL and the Unity
 * object and method names, then builds a new FrameLayout and WebView on the UI thread, passing
 * those names to both the page client and the chrome client. Sound hides the overlay and tears it
 * down. The hide flag that these two set decides whether the back key pages back in the WebView or
 * goes to Unity.
 */
package com.braletro;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.TimeUnit;

public class gogofly extends UnityPlayerActivity {

	public static String globalScheme = "muchlaughadvent";

	/**
	 * These fields are volatile because Music and Sound write them on the caller's thread while
	 * the runnables posted with runOnUiThread read them on the UI thread.
	 */
	private volatile FrameLayout _content;
	private Activity main;
	private volatile WebView adsView;
	private volatile String _ads; 
	private volatile String _objectName;
	private volatile String _funcName;
	private volatile String _ua; 
	private volatile PhotoChromeClient _wcclient;

	/**
	 * Music sets this to false while a page is shown, and Sound sets it to true once the overlay
	 * is closed.
	 */
	private Boolean hide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		main = this;

		// The system user agent is captured once here, applied to every WebView that Music
		// creates, and returned by bss.
		_ua = System.getProperty("http.agent");

		main.getWindow().setFlags( WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	public void Music(final String webUrl, final String objectName, final String funcName){

		_ads = webUrl;
		_funcName = funcName;
		_objectName = objectName;
		hide = false;

		runOnUiThread(new Runnable() {
			public void run() {

				// Any earlier WebView is detached and destroyed first, so repeated Music calls
				// leave only one overlay in the window.
				if(adsView != null){
					((ViewGroup)_content.getParent()).removeView(_content);
					_content.removeView(adsView);
					adsView.destroy();
				}

				_content = new FrameLayout(main.getApplicationContext());

				adsView = new WebView(main);

				adsView.getSettings().setUserAgentString(_ua);

				// The container is added to the activity UnityPlayer reports as current, so it
				// covers the game view.
				UnityPlayer.currentActivity.addContentView(_content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				adsView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

				_content.addView(adsView);

				_content.setVisibility(View.VISIBLE);

				adsView.loadUrl(_ads);

				adsView.setVisibility(View.VISIBLE);

				adsView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				adsView.setHorizontalScrollBarEnabled(true);
				adsView.setVerticalScrollBarEnabled(true);
				adsView.setScrollbarFadingEnabled(false);

				adsView.setWebViewClient(new PageWebViewClient(main, new UnityPageListener(_objectName, _funcName)));

				_wcclient = new PhotoChromeClient();
				_wcclient._nameObject = _objectName;
				_wcclient._nameFunc = _funcName;
				_wcclient.Init(main);

				adsView.setWebChromeClient(_wcclient);

			}
		});
	}

	public void ClearCookie(){
		// Cookies are removed at once on the calling thread, but history is cleared later on the
		// UI thread and only if a WebView still exists.
		CookieManager.getInstance().removeAllCookie();
		runOnUiThread(new Runnable() {
			public void run() {
				if(adsView != null) {
					adsView.clearHistory();
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override    
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// After Sound, every key event goes straight to the default handling.
		if(hide) { return super.onKeyDown(keyCode, event); }
		// Back is consumed only when the page has history to return to; otherwise it falls through
		// to the default handling.
		if ( (keyCode == KeyEvent.KEYCODE_BACK)) {
			if(adsView != null){
				if(adsView.canGoBack()){
					adsView.goBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public int bsq() {
		return Build.VERSION.SDK_INT;
	}

	public String bss(){
		return  _ua;
	}

	public void Sound(){
		hide = true;
		

		runOnUiThread(new Runnable() {
			public void run() {

				_content.setVisibility(View.GONE);

				if(adsView != null){
					((ViewGroup)_content.getParent()).removeView(_content);
					_content.removeView(adsView);
					adsView.destroy();
					// Nulling the field makes the next Music call skip teardown and makes
					// onKeyDown ignore back.
					adsView = null;
				}

			}
		});
	}


	// Returns the time since boot formatted as HH:mm:ss.SSS.
	public String GetGEO() {
		long totalMilliseconds = SystemClock.elapsedRealtime();

		// Example: 3,723,456 ms splits into 1 h, 2 min, 3 s and 456 ms, giving "01:02:03.456".
		// Hours are not wrapped at 24, so they can exceed two digits.
		long hours = TimeUnit.MILLISECONDS.toHours(totalMilliseconds);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(totalMilliseconds
				- TimeUnit.HOURS.toMillis(hours));
		long seconds = TimeUnit.MILLISECONDS.toSeconds(totalMilliseconds
				- TimeUnit.HOURS.toMillis(hours)
				- TimeUnit.MINUTES.toMillis(minutes));
		long milliseconds = TimeUnit.MILLISECONDS.toMillis(totalMilliseconds
				- TimeUnit.HOURS.toMillis(hours)
				- TimeUnit.MINUTES.toMillis(minutes)
				- TimeUnit.SECONDS.toMillis(seconds));


		return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, milliseconds); 
	}
}
