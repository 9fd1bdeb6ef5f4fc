/*
 * Reports a scene binding result split into the SceneBind records that succeeded and the BindFail
 * records that failed. It also carries a uid and the cmd, serial and cmdType handed to BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

public class SceneBindResultEvent extends BaseEvent {

    private String uid;
    private List<SceneBind> successSceneBinds;
    private List<BindFail> failBinds;

    /**
     * Both lists are kept by reference, so whoever built them still shares them with this event
     * and sees any later change.
     */
    public SceneBindResultEvent(String uid, int cmd, int serial, int cmdType,
                                List<SceneBind> successSceneBinds, List<BindFail> failBinds) {
        super(cmd, serial, cmdType);
        this.uid = uid;
        this.successSceneBinds = successSceneBinds;
        this.failBinds = failBinds;
    }

    public List<SceneBind> getSuccessSceneBinds() {
        return successSceneBinds;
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
                ", successSceneBinds=" + successSceneBinds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
