/*
 * Saves scene rows, keyed by sceneNo, and lists a gateway's scenes not marked deleted, in sceneNo
 * order.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Scene;

import java.util.List;

public class SceneDao extends BaseDao {

    public SceneDao() {
        primaryKey = "sceneNo";
        tableName = "scene";
    }

    public long saveAll(List<Scene> list) {
        return saveRows(list);
    }

    public List<Scene> selectAllScenes(String uid) {
        return selectList(Scene.class, "uid = ? and delFlag = 0 order by sceneNo", uid);
    }
}
