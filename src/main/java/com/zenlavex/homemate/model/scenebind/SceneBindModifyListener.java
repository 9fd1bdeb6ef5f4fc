/*
 * Callback through which a reporter hands one modify outcome, with its changed and failed binds,
 * to the requester.
 */
package com.zenlavex.homemate.model.scenebind;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

public interface SceneBindModifyListener {
    /**
     * 用于得到修改情景关联的详细情况
     *
     * @param failBindList 修改情景关联失败的列表
     */
    void onSceneBindModifyReport(String uid, int result, List<SceneBind> sceneBinds, List<BindFail> failBindList);
}
