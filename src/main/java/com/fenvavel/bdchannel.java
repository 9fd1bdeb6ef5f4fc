/*
 * Wraps a native channel library behind a Java object. The first construction loads three native
 * libraries and then runs the native one-time init, each step guarded by its own flag and taken
 * under a lock on CmsMediaPlayer.class. After that, each instance method passes its arguments
 * straight to a native method: option setting, URL connection, start, audio data push and close.
 */
package com.fenvavel;

import android.util.Log;

import com.cms.media.player.CmsLibLoader;
import com.cms.media.player.CmsMediaPlayer;

public class bdchannel {
	/**
	 * Default loader used by the no-argument constructor; it loads each library by name through
	 * System.loadLibrary.
	 */
	private static CmsLibLoader sLocalLibLoader = new CmsLibLoader() {
		@Override
		public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
			System.loadLibrary(libName);
		}
	};
	private static volatile boolean mIsLibLoaded = false;
	private static volatile boolean mIsNativeInitialized = false;

	public static void loadLibrariesOnce(CmsLibLoader libLoader) {
		// The flag is set only after all three loads return, so a thrown UnsatisfiedLinkError
		// leaves it false and the next call tries again.
		synchronized (CmsMediaPlayer.class) {
			if (!mIsLibLoaded) {
				libLoader.loadLibrary("cmsffmpeg");
				libLoader.loadLibrary("cmsutil");
				libLoader.loadLibrary("bdchannel");

				mIsLibLoaded = true;
			}
		}
	}

	private static void initNativeOnce() {
		synchronized (CmsMediaPlayer.class) {
			if (!mIsNativeInitialized) {
				_init(null);

				mIsNativeInitialized = true;
			}
		}
	}

	private static native void _init(Object weak_this);

	public bdchannel() {
		this(sLocalLibLoader);
	}

	public bdchannel(CmsLibLoader libLoader) {
		Init(libLoader);
	}

	public void Init(CmsLibLoader libLoader) {
		loadLibrariesOnce(libLoader);
		initNativeOnce();
	}

	public void SetOption(String name, String value) {
		_setoption(name, value);
	}

	public int Connect(String bd_url) {

		Log.d("zhangsan", "url=" + bd_url);

		return _connect(bd_url);
	}

	public int Start() {

		return _start();
	}

	public int Close() {
		// Clearing only the init flag makes the next Init call _init again, while the libraries
		// stay loaded.
		mIsNativeInitialized = false;
		return _close();
	}

	public int PushData(byte[] audio_data) {

		// The array length is passed as the size, so a null array throws NullPointerException
		// before native code is reached.
		return _push_data(audio_data, audio_data.length);
	}

	private native void _setoption(String name, String value);

	private native int _connect(String bd_url);

	private native int _start();

	private native int _push_data(byte[] data, int size);

	private native int _close();

}
