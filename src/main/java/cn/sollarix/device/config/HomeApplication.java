/*
 * Picks the paired slide animations for an activity transition: true plays the left-to-right pair,
 * false the right-to-left pair.
 */
package cn.sollarix.device.config;

public class HomeApplication {

	public static void setIsBackToLastActivity(android.app.Activity activity,
			boolean isBack) {
		if (isBack) {
			activity.overridePendingTransition(R.anim.zoomin_left_to_right,
					R.anim.zoomout_left_to_right);
		} else {
			activity.overridePendingTransition(R.anim.zoomin_right_to_left,
					R.anim.zoomout_right_to_left);
		}
	}
}
