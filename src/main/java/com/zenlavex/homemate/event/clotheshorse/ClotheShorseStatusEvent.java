/*
 * Wraps a list of ClotheShorseAllStatus records with the cmd, serial and cmdType passed to
 * BaseEvent. The getter hands back the same ArrayList that was passed in.
 */
package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.ArrayList;

/**
 * 晾衣架状态和返回事件
 */
public class ClotheShorseStatusEvent extends BaseEvent {
    private ArrayList<ClotheShorseAllStatus> statuses;

    public ClotheShorseStatusEvent(ArrayList<ClotheShorseAllStatus> statuses, int cmd, int serial, int cmdType) {
        super(cmd, serial, cmdType);
        this.statuses = statuses;
    }

    public ArrayList<ClotheShorseAllStatus> getStatuses() {
        return statuses;
    }
}
