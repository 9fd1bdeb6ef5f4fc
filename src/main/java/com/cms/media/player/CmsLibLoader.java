package com.cms.media.player;

/**
 * <p>
 * The CmsLibLoader interface enables the caller to provide library loading/handling
 * services instead of the default {@link java.lang.System#loadLibrary(String)}.
 * </p>
 */

public interface CmsLibLoader {

	/**
	 * Implementations must load the named library or throw, as System.loadLibrary does.
	 */
	public void loadLibrary(String libName) throws UnsatisfiedLinkError,
			SecurityException;
}
