/*
 * Constant host and port, server root, and relative paths for version check and APK download.
 */
package cn.sollarix.http;

public class RestURL {

	public static final String ipPort = "203.0.113.10:3158";
	
	public static final String SERV_ROOT_ADDR = "WLCloudServer";
	public static final String URL_DOWNLOAD_APK = "sollarix/getApk";
    public static final String URL_CHECK_VERSION = "sollarix/getJson/verAg";
	
}
