/*
 * Reports a list of remote bind id strings plus BindFail entries, for a uid and the cmd, serial
 * and cmdType passed to BaseEvent.
 */
package com.zenlavex.homemate.event.remotebind;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class RemoteBindIdsReportEvent extends BaseEvent {

    private String uid;
    private List<String> bindIds;
    private List<BindFail> failBinds;

    /**
     * The argument named sceneBindIds is what getBindIds later returns, and that list is stored
     * without copying.
     */
    public RemoteBindIdsReportEvent(String uid, int cmd, int serial, int cmdType,
                                    List<String> sceneBindIds, List<BindFail> failBinds) {
        super(cmd, serial, cmdType);
        this.uid = uid;
        this.bindIds = sceneBindIds;
        this.failBinds = failBinds;
    }

    public List<String> getBindIds() {
        return bindIds;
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
                ", bindIds=" + bindIds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
