/*
 * Callback through which a reporter hands one add outcome, with its successful and failed binds,
 * to the requester.
 */
package com.zenlavex.homemate.model.scenebind;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

public interface SceneBindAddListener {

    /**
     * 用于得到添加情景关联的详细情况
     *
     * @param failBindList 添加情景关联失败的列表
     */
    void onSceneBindAddReport(String uid, int result, List<SceneBind> sceneBindList, List<BindFail> failBindList);
}
