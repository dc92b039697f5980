/*
 * Answers a page's file input by sending Unity a load_photo message through UnitySendMessage,
 * instead of opening a picker. The message goes to the game object and method named in the two
 * public fields.
 */
package com.braletro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

public class PhotoChromeClient extends WebChromeClient {
	
	public String _nameObject = "unity";
	public String _nameFunc = "unity";
	private Activity _activity;
	
	public void Init(Activity activity){
		_activity = activity;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The file chooser is not handled here; Unity is asked to load a photo instead.
        UnityPlayer.UnitySendMessage(_nameObject, _nameFunc, "load_photo");
        // Returning false tells the WebView that this client will not invoke filePathCallback.
        return false;
    }
}
