/*
 * Forwards page events to a Unity game object. Every started URL is sent as the message, and a
 * finished page whose cookies include sessionKey sends the word udid.
 */
package com.braletro;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

public class UnityPageListener implements PageListener {

	private String _nameObject = "";
	private String _nameFunc = "";

	public UnityPageListener(String objectName, String funcName){
		_nameObject = objectName;
		_nameFunc = funcName;
	}

	@Override
	public void onPageStarted(WebView view, String url) {
		UnityPlayer.UnitySendMessage(_nameObject, _nameFunc, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if(getCookie(url, "sessionKey") != null){
			UnityPlayer.UnitySendMessage(_nameObject, _nameFunc, "udid");
		}
	}


	/**
	 * Splits the site's cookie string on ';' and returns the text after '=' in the first part that
	 * contains CookieName. For "a=1; sessionKey=abc; b=2" this gives "abc". With no cookies the
	 * split throws, and null is returned.
	 */
	public String getCookie(String siteName, String CookieName) {
		String CookieValue = null;
		try{
			CookieManager cookieManager = CookieManager.getInstance();
			String cookies = cookieManager.getCookie(siteName);
			String[] temp = cookies.split(";");
			for (String cookie : temp) {
				if (cookie.contains(CookieName)) {
					String[] temp1 = cookie.split("=");
					CookieValue = temp1[1];
					break;          
				} else{
					CookieValue = null;
				}
			}
		}catch(Exception e){
			CookieValue = null;   
		}
		return CookieValue;
	}



}
