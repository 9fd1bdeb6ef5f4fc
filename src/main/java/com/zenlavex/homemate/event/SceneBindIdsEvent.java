/*
 * Reports a scene binding outcome as a list of bound id strings plus a list of BindFail entries,
 * for a uid and the cmd, serial and cmdType passed to BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

public class SceneBindIdsEvent extends BaseEvent {

    private String uid;
    private List<String> sceneBindIds;
    private List<BindFail> failBinds;

    /**
     * The uid is the first argument here, ahead of cmd, serial and cmdType, and both lists are
     * stored as given, without copying.
     */
    public SceneBindIdsEvent(String uid, int cmd, int serial, int cmdType,
                             List<String> sceneBindIds, List<BindFail> failBinds) {
        super(cmd, serial, cmdType);
        this.uid = uid;
        this.sceneBindIds = sceneBindIds;
        this.failBinds = failBinds;
    }

    public List<String> getSceneBindIds() {
        return sceneBindIds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", sceneBindIds=" + sceneBindIds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
