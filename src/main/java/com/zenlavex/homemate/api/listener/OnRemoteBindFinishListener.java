/*
 * Callback for a remote-bind result, telling whether binding is finished, with a count, bound
 * entries and failures.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;

import java.util.List;

/**
 * 遥控绑定结果上报回调接口
 */
public interface OnRemoteBindFinishListener {

    void onRemoteBindFinish(String uid, boolean isFinish, int count, List<RemoteBind> dataList, List<BindFail> failList);
}
