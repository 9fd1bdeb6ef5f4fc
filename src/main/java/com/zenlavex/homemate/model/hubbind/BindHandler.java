/*
 * Handler on the main looper that drives HubBinder's countdown and ends a bind. Message 2 is a
 * one-second tick: it checks the network, counts mCountTime down, reports it, and schedules the
 * next tick until the count reaches 0. At 0 it posts message 1 with 322, unless a gateway is still
 * loading. Message 1 either ends the bind and reports to the listener, or calls reBind with the
 * seconds left. It reads and writes HubBinder's package-private fields directly.
 */
package com.zenlavex.homemate.model.hubbind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

class BindHandler extends Handler {
    final HubBinder binder;

    BindHandler(HubBinder binder, Looper looper) {
        super(looper);
        this.binder = binder;
    }

    @Override
    public void handleMessage(Message msg) {
        int resultCode;
        if (msg.what == 1) {
            // The bind ends if the device is off Wi‑Fi, the countdown is used up, any gateway has
            // loaded, or binding was stopped. Otherwise it restarts. For example, a failure with
            // 120 s left and nothing loaded calls reBind(120).
            if (!NetUtil.isWifi(binder.mContext) || !(binder.mCountTime > 0)
                    || !binder.mLoadSuccessUids.isEmpty() || !HubBinder.sBinding) {
                // 结束绑定
                HubBinder.sBinding = false;
                binder.cancelCountdown();
                if (binder.mOnBindListener != null) {
                    // 数据回调给UI进行处理
                    List<String> loadSuccessUids = new ArrayList<>(binder.mLoadSuccessUids.keySet());
                    // 0 if at least one gateway loaded, otherwise the sender's code, such as 322
                    // after a timeout.
                    resultCode = loadSuccessUids.size() > 0 ? 0 : msg.arg1;
                    List<GatewayBindInfo> gatewayBindInfoList = new ArrayList<>(binder.mGatewayBindInfos.values());
                    // restTime is the number of seconds still on the countdown at this moment.
                    binder.mOnBindListener.onBindVicenterResult(gatewayBindInfoList, loadSuccessUids, resultCode, binder.mCountTime);
                }
            } else {
                // 没有加载成功的网关，重新绑定
                LogUtil.d(HubBinder.LOG_TAG, "handleMessage()-Ready to rebind hub.");
                binder.reBind(binder.mCountTime);
            }
        } else if (msg.what == 2) {
            // Removes any other pending tick, so only one tick chain runs.
            binder.cancelCountdown();
            // 检测一下网络连接
            int state = NetUtil.judgeNetConnect(binder.mContext);
            // State 1 keeps counting down. State 0 ends with 319, and any other state ends with
            // 316.
            if (state == 1) {
                binder.mCountTime--;
                LogUtil.d(HubBinder.LOG_TAG, "handleMessage()-mCurCountTime:" + binder.mCountTime);
                // 时间秒数回调给UI进行处理
                if (binder.mOnBindListener != null) {
                    binder.mOnBindListener.onCountdown(binder.mCountTime);
                } else {
                    LogUtil.w(HubBinder.LOG_TAG, "handleMessage()-mOnBindListener is null");
                }
                if (binder.mCountTime <= 0) {
                    boolean isFinish = binder.isAllHubsBound();
                    LogUtil.d(HubBinder.LOG_TAG, "handleMessage()-mUid:" + binder.mLoadingUid + ",isFinish:" + isFinish);
                    // When a gateway is still loading and not all are done, no further tick is
                    // scheduled. The bind then waits for the load result to post message 1.
                    if (isFinish || binder.mLoadingUid == null) {
                        msg = this.obtainMessage(1);
                        msg.arg1 = 322;// 倒计时结束认为绑定超时了
                        sendMessage(msg);
                    } else {
                        LogUtil.w(HubBinder.LOG_TAG, "handleMessage()-250s countdown finish,and is loading " + binder.mLoadingUid + ",waitting for load finish.");
                    }
                } else {
                    // From 250 s this chain runs about 250 ticks before reaching 0.
                    sendEmptyMessageDelayed(2, 1000);
                }
            } else {
                resultCode = state == 0 ? 319 : 316;
                binder.sendResultMessage(resultCode);
            }
        }
    }
}
