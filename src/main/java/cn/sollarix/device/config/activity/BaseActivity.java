/*
 * Base screen that plays the right-to-left transition when created and the left-to-right one when
 * paused, both through HomeApplication, and starts with the soft keyboard hidden.
 */
package cn.sollarix.device.config.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import cn.sollarix.device.config.HomeApplication;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置切换效果
		setCustomEnterAnim();
		// Any exception while setting the soft input mode is ignored, so creation still completes.
		try {
			// 隐藏软键盘
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} catch (Exception e) {
		}
	}

	/**
	 * Set next activity enter animation
	 */
	protected void setCustomEnterAnim() {
		HomeApplication.setIsBackToLastActivity(this, false);
	}

	/**
	 * Set exist activity exit animation
	 */
	protected void setCustomExitAnim() {
		HomeApplication.setIsBackToLastActivity(this, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The exit pair is set before super.onPause runs.
		setCustomExitAnim();
		super.onPause();
	}
}
