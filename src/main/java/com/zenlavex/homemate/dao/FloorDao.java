/*
 * Stores a gateway's floors in the floor table, keyed by floorId, and reads back the floors not
 * marked deleted, in id order. deleteFloor removes a row outright.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Floor;

import java.util.List;

public class FloorDao extends BaseDao {

    public FloorDao() {
        primaryKey = "floorId";
        tableName = "floor";
    }

    public long saveAll(List<Floor> list) {
        return saveRows(list);
    }

    public List<Floor> selectAllFloors(String uid) {
        return selectList(Floor.class, "uid = ? and delFlag = 0 order by floorId", uid);
    }

    public void deleteFloor(String uid, String floorId) {
        // The literal "lock" is interned, so this block shares one monitor with every other
        // synchronized ("lock") block in these DAOs.
        synchronized ("lock") {
            db.delete(tableName, "uid = ? and floorId = ?", new String[]{uid, floorId});
        }
    }
}
