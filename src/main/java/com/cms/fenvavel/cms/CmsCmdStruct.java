/*
 * Plain holder for one command: main and sub command codes plus parameter bytes.
 */
package com.cms.fenvavel.cms;

public class CmsCmdStruct {
	public int cmsMainCmd = -1;
	public byte cmsSubCmd = -1;
	public int paramLen = 0;
	public byte[] bParams = null;
}
