package com.fenvavel.opensdk;

public class WifiUtil {

	/**
	 * 判断是否是5G频段
	 * 
	 * @param freq
	 * @return
	 */
	public static boolean is5GHz(int freq) {
		return freq > 4900 && freq < 5900;
	}

}
