package com.fenvavel.opensdk;

import android.util.Log;

/**
 * The camera SDK's log when the app configures none.
 */
public class OSLog {

	public static void i(String text) {
		// Every line uses the tag OpenSDK at info level.
		Log.i("OpenSDK", text);
	}
}
