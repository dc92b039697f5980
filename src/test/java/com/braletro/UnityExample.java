// The start: plays the hosts' part and no more. Robolectric stands in for Android and launches
// the app; the calls below are the game's C# side, through UnityPlayer.currentActivity. A real
// web view would load the page itself; Robolectric's loads nothing, so its client calls are played.
// Run: mvn -q test -Dtest=UnityExample -Durl=https://example.com/
package com.braletro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() {
		String url = System.getProperty("url", "https://example.com/");
		// Android's runtime sets the system user agent; Robolectric does not.
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.braletro");
		Robolectric.buildActivity(gogofly.class, launch).setup();
		ShadowLog.stream = System.out;
		gogofly game = (gogofly) UnityPlayer.currentActivity;
		game.Music(url, "WebPage", "OnPage");
		ViewGroup content = game.findViewById(android.R.id.content);
		WebView web = (WebView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.ClearCookie();
		game.Sound();
		System.out.println("bsq: " + game.bsq() + "\nbss: " + game.bss() + "\nGetGEO: " + game.GetGEO());
	}
}
