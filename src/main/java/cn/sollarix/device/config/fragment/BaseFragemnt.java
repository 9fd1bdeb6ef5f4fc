package cn.sollarix.device.config.fragment;

import android.support.v4.app.Fragment;

import cn.sollarix.device.config.inter.BackHandledInterface;

/**
 * A fragment that gets the back key first: once started it makes itself the selected fragment of
 * its BackHandledInterface activity.
 */
public abstract class BaseFragemnt extends Fragment {

	/**
	 * @return true when the fragment handled back, false to let the activity handle it
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onStart() {
		super.onStart();
		// Only an activity that implements BackHandledInterface is told. Under any other activity
		// the fragment is never selected, and start goes on as usual.
		if (getActivity() instanceof BackHandledInterface) {
			((BackHandledInterface) getActivity()).setSelectedFragment(this);
		}
	}
}
