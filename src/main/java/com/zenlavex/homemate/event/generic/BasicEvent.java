/*
 * A plain event holding only cmd, serial, uid and cmdType, all passed straight to the
 * four-argument BaseEvent constructor.
 */
package com.zenlavex.homemate.event.generic;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 基本通用事件
 */
public class BasicEvent extends BaseEvent {

    public BasicEvent(int cmd, int serial, String uid, int cmdType) {
        super(cmd, serial, uid, cmdType);
    }
}
