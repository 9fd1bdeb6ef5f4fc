/*
 * Holds LAN connection settings as public, non-final static strings (device port, CMS name, login
 * account, NAT server address), so any code can change them.
 */
package com.fenvavel.opensdk.lan.utils;

/**
 * 局域网配置信息
 * DEV_PORT: 设备端口
 * CMS_BD_FENVAVEL：bd_fenvavel
 * USER_NAME：登录账号
 * NAT_SERVER：NAT服务器地址
 */
public class LanConfig {

    public static String DEV_PORT = "3357";

    public static String CMS_BD_FENVAVEL = "bd_fenvavel";

    public static String USER_NAME = "88888888";

    public static String NAT_SERVER = "http://www.relay-server.example";
}
