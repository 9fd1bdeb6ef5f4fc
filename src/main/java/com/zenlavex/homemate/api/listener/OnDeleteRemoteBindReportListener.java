/*
 * Callback reporting a remote-bind deletion: an error code, the ids that succeeded and the
 * failures.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * 遥控绑定删除结果上报回调接口
 */
public interface OnDeleteRemoteBindReportListener {

    void onRemoteBindFinish(String uid, int errCode, List<String> successList, List<BindFail> failList);
}
