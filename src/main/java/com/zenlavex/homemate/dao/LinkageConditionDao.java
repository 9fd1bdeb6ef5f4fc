/*
 * Saves and reads the conditions of linkages, keyed by linkageConditionId. Both lookups skip rows
 * marked deleted and return rows in id order. They filter by gateway uid and by either the device
 * a condition watches or the linkage it belongs to.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.LinkageCondition;

import java.util.List;

public class LinkageConditionDao extends BaseDao {

    public LinkageConditionDao() {
        primaryKey = "linkageConditionId";
        tableName = "linkageCondition";
    }

    public long saveAll(List<LinkageCondition> list) {
        return saveRows(list);
    }

    public List<LinkageCondition> selectConditionsByDeviceId(String uid, String deviceId) {
        return selectList(LinkageCondition.class, "uid = ? and deviceId = ? and delFlag = 0 order by linkageConditionId", uid, deviceId);
    }

    public List<LinkageCondition> selectConditionsByLinkageId(String uid, String linkageId) {
        return selectList(LinkageCondition.class, "uid = ? and linkageId = ? and delFlag = 0 order by linkageConditionId", uid, linkageId);
    }

    /**
     * The conditions of a linkage, or of a security mode, whose id stands in linkageId.
     */
    public List<LinkageCondition> getLinkageCondition(String uid, String linkageId) {
        // Runs the same query as selectConditionsByLinkageId, under another name.
        return selectConditionsByLinkageId(uid, linkageId);
    }
}
