/*
 * Carries per-table load statistics keyed by string, together with a uid and a tag, for one cmd,
 * serial and cmdType.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.core.load.TableLoadStatistics;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceMapEvent extends BaseEvent {

    private String uid;
    private String tag;
    private ConcurrentHashMap<String, TableLoadStatistics> loadInfos;

    /**
     * Arguments start with uid and tag and put cmd, serial and cmdType after them, unlike
     * AddLinkageEvent or SetLinkageEvent.
     */
    public DeviceMapEvent(String uid, String tag, int cmd, int serial, int cmdType, ConcurrentHashMap<String, TableLoadStatistics> loadInfos) {
        super(cmd, serial, cmdType);
        this.uid = uid;
        this.tag = tag;
        this.loadInfos = loadInfos;

    }

    public ConcurrentHashMap<String, TableLoadStatistics> getLoadInfos() {
        return loadInfos;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String getUid() {
        return uid;
    }
}
