package com.fenvavel.opensdk.lan;

import android.content.Context;

import com.fenvavel.opensdk.lan.model.AirCapsuleResult;

public interface AirCapsuleApi {

	/**
	 * 获取AirCapsule设备信息
	 * 
	 * @param mContext
	 * @param ip
	 * @param port
	 * @return
	 */
	public AirCapsuleResult getAirCapsuleData(Context mContext, String ip, String port);

}
