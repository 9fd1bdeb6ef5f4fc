/*
 * Saves linkage rows keyed by linkageId and lists a gateway's linkages not marked deleted, ordered
 * by linkageId.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Linkage;

import java.util.List;

public class LinkageDao extends BaseDao {

    public LinkageDao() {
        primaryKey = "linkageId";
        tableName = "linkage";
    }

    public long saveAll(List<Linkage> list) {
        return saveRows(list);
    }

    public List<Linkage> selectAllLinkages(String uid) {
        return selectList(Linkage.class, "uid = ? and delFlag = 0 order by linkageId", uid);
    }
}
