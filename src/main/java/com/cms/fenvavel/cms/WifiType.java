/*
 * Integer codes for Wi-Fi security types, from open (1) to EAP (4).
 */
package com.cms.fenvavel.cms;

public class WifiType {
	public static int OPEN = 1;
	public static int WEP = 2;
	public static int WPA = 3;
	public static int EAP = 4;
}
