/*
 * Saves synced camera-info rows keyed by uid plus cameraInfoId, returning the page's newest
 * updateTime or 0.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.CameraInfo;

import java.util.List;

public class CameraInfoDao extends BaseDao {

    public CameraInfoDao() {
        primaryKey = "cameraInfoId";
        tableName = "cameraInfo";
    }

    public long saveAll(List<CameraInfo> list) {
        return saveRows(list);
    }
}
