/*
 * Exercises gogofly under Robolectric. open() builds the activity and shows a page through Music.
 * sent() reads back the messages that UnityPlayer.UnitySendMessage logs under tag Unity as
 * "object.method: message". Robolectric's WebView loads nothing, so tests play the client
 * callbacks and key events by hand.
 */
package com.braletro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class gogoflyTest {

	static final String URL = "https://example.com/";

	gogofly activity;

	/**
	 * Music adds its layer last to the content view, and the WebView is that layer's first child.
	 * The activity is kept in the field for the test's later calls.
	 */
	WebView open() {
		activity = Robolectric.buildActivity(gogofly.class).setup().get();
		activity.Music(URL, "Obj", "Fn");
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		return (WebView) layer.getChildAt(0);
	}

	static List<String> sent() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void launcherStartsGogofly() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.braletro");
		assertEquals(gogofly.class.getName(), launch.getComponent().getClassName());
		gogofly started = Robolectric.buildActivity(gogofly.class, launch).setup().get();
		// Launching must leave this activity as UnityPlayer.currentActivity and turn on hardware
		// acceleration for its window.
		assertSame(started, UnityPlayer.currentActivity);
		assertNotEquals(0, started.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	@Test
	public void musicShowsPageWithClients() {
		WebView web = open();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		assertEquals(activity.bss(), web.getSettings().getUserAgentString());
		assertTrue(shadowOf(web).getWebViewClient() instanceof PageWebViewClient);
		assertTrue(shadowOf(web).getWebChromeClient() instanceof PhotoChromeClient);
	}

	@Test
	public void pagesTellTheGame() {
		WebView web = open();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The start sends the URL, and the finish sends it again, then finds no sessionKey cookie,
		// giving two messages. Once the cookie exists, a finish adds the URL and then udid as
		// messages 2 and 3.
		client.onPageStarted(web, URL, null);
		client.onPageFinished(web, URL);
		assertEquals(List.of("Obj.Fn: " + URL, "Obj.Fn: " + URL), sent());
		CookieManager.getInstance().setCookie(URL, "sessionKey=abc");
		client.onPageFinished(web, URL);
		assertEquals("Obj.Fn: udid", sent().get(3));
		// A finished URL with the app scheme adds nothing, and of the two navigations only the
		// scheme one is reported, as message 4.
		client.onPageFinished(web, "muchlaughadvent://done");
		assertEquals(4, sent().size());
		assertTrue(client.shouldOverrideUrlLoading(web, "muchlaughadvent://buy"));
		assertFalse(client.shouldOverrideUrlLoading(web, URL + "next"));
		assertEquals(List.of("Obj.Fn: muchlaughadvent://buy"), sent().subList(4, sent().size()));
	}

	@Test
	public void fileInputAsksForPhoto() {
		WebView web = open();
		assertFalse(shadowOf(web).getWebChromeClient().onShowFileChooser(web, null, null));
		assertEquals(List.of("Obj.Fn: load_photo"), sent());
	}

	@Test
	public void backGoesBackInPage() {
		WebView web = open();
		// Two history entries make canGoBack true, so back should step the page back once and
		// consume the key.
		shadowOf(web).pushEntryToHistory(URL);
		shadowOf(web).pushEntryToHistory(URL + "next");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void backGoesToGameOnceClosed() throws Exception {
		WebView web = open();
		shadowOf(web).pushEntryToHistory(URL);
		shadowOf(web).pushEntryToHistory(URL + "next");
		// Sound is called from a second thread, which is joined before the key is sent.
		Thread unity = new Thread(activity::Sound);
		unity.start();
		unity.join();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		// With no page to step back to, the key reaches Activity's default back handling, which
		// starts tracking the event.
		assertNotEquals(0, back.getFlags() & KeyEvent.FLAG_START_TRACKING);
	}

	@Test
	public void clearCookieRemovesCookiesAndHistory() {
		WebView web = open();
		CookieManager.getInstance().setCookie(URL, "sessionKey=abc");
		shadowOf(web).pushEntryToHistory(URL);
		shadowOf(web).pushEntryToHistory(URL + "next");
		activity.ClearCookie();
		assertNull(CookieManager.getInstance().getCookie(URL));
		assertFalse(web.canGoBack());
	}

	@Test
	public void soundClosesPage() {
		WebView web = open();
		View layer = (View) web.getParent();
		activity.Sound();
		assertEquals(View.GONE, layer.getVisibility());
		assertTrue(shadowOf(web).wasDestroyCalled());
	}

	@Test
	public void deviceFacts() {
		System.setProperty("http.agent", "TestAgent/1.0");
		gogofly started = Robolectric.buildActivity(gogofly.class).setup().get();
		// Changing http.agent after creation must not change bss(), so the agent is read when the
		// activity is created.
		System.setProperty("http.agent", "Other");
		assertEquals(35, started.bsq());
		assertEquals("TestAgent/1.0", started.bss());
		SystemClock.setCurrentTimeMillis(3723004);
		// 3723004 ms is 1 h (3600000) + 2 min (120000) + 3 s (3000) + 4 ms, formatted as
		// 01:02:03.004.
		assertEquals("01:02:03.004", started.GetGEO());
	}

	@Test
	public void getCookieFindsNamedValue() {
		UnityPageListener listener = new UnityPageListener("Obj", "Fn");
		CookieManager.getInstance().setCookie(URL, "a=1");
		CookieManager.getInstance().setCookie(URL, "sessionKey=abc");
		CookieManager.getInstance().setCookie(URL, "b=2");
		// The three cookies come back joined by semicolons, and only the sessionKey part is
		// picked. A site without cookies yields null.
		assertEquals("abc", listener.getCookie(URL, "sessionKey"));
		assertNull(listener.getCookie("https://other.example/", "sessionKey"));
	}
}
