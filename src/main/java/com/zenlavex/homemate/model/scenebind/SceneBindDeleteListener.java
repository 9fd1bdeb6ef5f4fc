/*
 * Callback through which a reporter hands one delete outcome, with the deleted ids and failures,
 * to the requester.
 */
package com.zenlavex.homemate.model.scenebind;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

public interface SceneBindDeleteListener {
    /**
     * 用于得到删除情景关联的详细情况
     *
     * @param failBindList 删除情景关联失败的列表
     */
    void onDeleteSceneBindDeleteReport(String uid, int result, List<String> sceneBindIds, List<BindFail> failBindList);
}
