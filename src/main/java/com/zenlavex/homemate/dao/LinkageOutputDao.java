/*
 * Saves and reads linkage outputs keyed by linkageOutputId. Outputs are found by device or by
 * linkage, skipping deleted rows, and getOutputDevice joins them with the device table.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.LinkageOutput;

import java.util.HashMap;
import java.util.List;

public class LinkageOutputDao extends BaseDao {

    public LinkageOutputDao() {
        primaryKey = "linkageOutputId";
        tableName = "linkageOutput";
    }

    public long saveAll(List<LinkageOutput> list) {
        return saveRows(list);
    }

    public List<LinkageOutput> selectOutputsByDeviceId(String uid, String deviceId) {
        return selectList(LinkageOutput.class, "uid = ? and deviceId = ? and delFlag = 0 order by linkageOutputId", uid, deviceId);
    }

    public List<LinkageOutput> selectOutputsByLinkageId(String uid, String linkageId) {
        return selectList(LinkageOutput.class, "uid = ? and linkageId = ? and delFlag = 0 order by linkageOutputId", uid, linkageId);
    }

    /**
     * The device types a linkage drives, each mapped to the position of its first output.
     */
    public HashMap<Integer, Integer> getOutputDevice(String linkageId) {
        // The inner join leaves out outputs whose device row is missing or deleted. Ordering by
        // delayTime, then linkageOutputId, ranks outputs with a smaller delay first and breaks
        // ties by id.
        return deviceTypeOrder("select d.deviceType from linkageOutput o join device d on o.uid = d.uid and o.deviceId = d.deviceId"
                + " where o.linkageId = ? and o.delFlag = 0 and d.delFlag = 0 order by o.delayTime, o.linkageOutputId", linkageId);
    }
}
