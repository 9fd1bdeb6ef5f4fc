/*
 * Two scene-binding callbacks: one gives bound SceneBind rows with isAdd, the other deleted
 * sceneBindIds; both carry a result code and failed binds.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 情景关联结果上报回调接口
 */
public interface OnSceneBindFinishListener {

    void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> sceneBinds, List<BindFail> failBinds);

    void onDeleteSceneBindFinish(String uid, int result, List<String> sceneBindIds, List<BindFail> failBinds);
}
