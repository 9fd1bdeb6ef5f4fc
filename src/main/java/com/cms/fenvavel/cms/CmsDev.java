/*
 * Plain holder for a device's type, name, server, login, port and URL strings.
 */
package com.cms.fenvavel.cms;

public class CmsDev {

	public String type;
	public String name;
	public String nat_server;
	public String username;
	public String password;
	public String port;
	public String url;
	
}
