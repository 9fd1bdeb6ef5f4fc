/*
 * Saves timer rows keyed by timingId and lists a gateway's timers not marked deleted, in timingId
 * order. It can list all of them or only one device's.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Timing;

import java.util.List;

public class TimingDao extends BaseDao {

    public TimingDao() {
        primaryKey = "timingId";
        tableName = "timing";
    }

    public long saveAll(List<Timing> list) {
        return saveRows(list);
    }

    public List<Timing> selectAllTimings(String uid) {
        return selectList(Timing.class, "uid = ? and delFlag = 0 order by timingId", uid);
    }

    public List<Timing> selectTimingsByDevice(String uid, String deviceId) {
        return selectList(Timing.class, "uid = ? and deviceId = ? and delFlag = 0 order by timingId", uid, deviceId);
    }
}
