package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.SceneBind;

import java.util.HashMap;
import java.util.List;

public class SceneBindDao extends BaseDao {
    /**
     * BOUND_TYPES ends in "where " and BOUND_ORDER starts with " and ", so exactly one condition
     * must go between them.
     */
    private static final String BOUND_TYPES = "select d.deviceType from sceneBind b join device d on b.uid = d.uid and b.deviceId = d.deviceId where ";
    private static final String BOUND_ORDER = " and b.delFlag = 0 and d.delFlag = 0 order by b.delayTime, b.sceneBindId";

    public SceneBindDao() {
        primaryKey = "sceneBindId";
        tableName = "sceneBind";
    }

    public long saveAll(List<SceneBind> list) {
        return saveRows(list);
    }

    /**
     * Same as saveAll, but the count is dropped.
     */
    public void saveSceneBinds(List<SceneBind> sceneBinds) {
        saveRows(sceneBinds);
    }

    /**
     * The scene a stored bind belongs to, or null for an unknown bind.
     */
    public String getSceneNo(String sceneBindId) {
        // There is no delFlag filter here, so a bind marked deleted still yields its scene.
        SceneBind sceneBind = selectOne(SceneBind.class, "sceneBindId = ?", sceneBindId);
        return sceneBind == null ? null : sceneBind.getSceneNo();
    }

    public List<SceneBind> selectSceneBindsByScene(String uid, String sceneNo) {
        return selectList(SceneBind.class, "uid = ? and sceneNo = ? and delFlag = 0 order by sceneBindId", uid, sceneNo);
    }

    /**
     * An empty list deletes nothing. An id that belongs to another uid is left alone.
     */
    public void deleteSceneBinds(String uid, List<String> sceneBindIds) {
        synchronized ("lock") {
            for (String sceneBindId : sceneBindIds) {
                // Each delete runs separately, all under one hold of the shared lock.
                db.delete(tableName, "uid = ? and sceneBindId = ?", new String[]{uid, sceneBindId});
            }
        }
    }

    /**
     * The device types bound to any scene of a gateway, each mapped to the position of its first
     * bind.
     */
    public HashMap<Integer, Integer> getRelation(String uid) {
        // Covers every scene of the gateway in one ordering, by delayTime and then sceneBindId
        // across scenes.
        return deviceTypeOrder(BOUND_TYPES + "b.uid = ?" + BOUND_ORDER, uid);
    }

    /**
     * The device types bound to one scene, each mapped to the position of its first bind.
     */
    public HashMap<Integer, Integer> getOutputDevice(String sceneNo) {
        return deviceTypeOrder(BOUND_TYPES + "b.sceneNo = ?" + BOUND_ORDER, sceneNo);
    }
}
