package com.braletro;

import android.content.Context;
import android.webkit.WebView;

public class bbrs extends WebView {

	public bbrs(Context context){
		super(context);
	}
}
