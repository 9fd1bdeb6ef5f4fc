/*
 * Fragment-hosting base screen with the same enter and exit transitions as BaseActivity, which
 * also lets a chosen fragment handle the back key first. A fragment registers itself through
 * setSelectedFragment, and onBackPressed asks it before falling back to the default behaviour.
 */
package cn.sollarix.device.config.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.sollarix.device.config.HomeApplication;
import cn.sollarix.device.config.fragment.BaseFragemnt;
import cn.sollarix.device.config.inter.BackHandledInterface;

public class BaseFragmentActivity extends FragmentActivity implements
		BackHandledInterface {
	/**
	 * Last fragment registered through setSelectedFragment; while it is null, back goes straight
	 * to the activity.
	 */
	private BaseFragemnt mBackHandedFragment;
	private boolean hadIntercept;

	@Override
	public void setSelectedFragment(BaseFragemnt selectedFragment) {
		this.mBackHandedFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs only when no fragment is set or the fragment's
		// onBackPressed returns false, so a fragment that returns true keeps the screen open.
		if (mBackHandedFragment == null
				|| !mBackHandedFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置切换效果
		setCustomEnterAnim();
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unlike BaseActivity, the exit pair is set after super.onPause.
		setCustomExitAnim();
	}
}
