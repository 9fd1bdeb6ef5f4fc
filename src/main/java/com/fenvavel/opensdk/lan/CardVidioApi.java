package com.fenvavel.opensdk.lan;

import android.content.Context;

import com.fenvavel.opensdk.lan.model.CardInforResult;

public interface CardVidioApi {
	/**
	 * 获取卡设备信息
	 * 
	 * @param mContext
	 * @param ip
	 * @param port
	 * @return
	 */
	public CardInforResult getCardInfor(Context mContext, String ip, String port);

}
