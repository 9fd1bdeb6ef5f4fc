/*
 * Signals an added remote bind for a uid and carries nothing beyond that and the cmd, serial and
 * cmdType handed to BaseEvent.
 */
package com.zenlavex.homemate.event.remotebind;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 添加远程模式事件
 *
 */
public class AddRemoteBindEvent extends BaseEvent {

    private String uid;

    public AddRemoteBindEvent(String uid, int cmd, int serial, int cmdType) {
        super(cmd, serial, cmdType);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "AddRemoteBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
