package cn.sollarix.widget.pickimage.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size, read once from an activity.
 */
public class ScreenUtils {
	private static int screenW;

	public static void initScreen(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenW = metrics.widthPixels;
	}

	/**
	 * The screen's width in pixels, as initScreen last read it.
	 */
	public static int getScreenW() {
		// 0 until initScreen has run. A rotation is not seen until initScreen runs again.
		return screenW;
	}
}
