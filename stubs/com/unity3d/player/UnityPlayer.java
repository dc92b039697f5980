// Stand-in for Unity's player, which can't be had here; left out of the plugin jar.
// A message to the game is written as one log line with tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message){
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
