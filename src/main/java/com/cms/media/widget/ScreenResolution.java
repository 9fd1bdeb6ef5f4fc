package com.cms.media.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class ScreenResolution {

	/**
	 * The screen's width and height in pixels, as it is turned now.
	 */
	public static Pair<Integer, Integer> getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width and height swap when the device turns, so read them again after a rotation.
		return new Pair<Integer, Integer>(metrics.widthPixels, metrics.heightPixels);
	}
}
