package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;

/**
 * Reply to deleting an infrared key (cmd 65): the learnt key (deviceIrId) or the remote's key
 * (kkIrId) that went, and whether the remote's key is only marked deleted (deleteFlag 1).
 */
public class DeleteIrKeyEvent extends BaseEvent {
    private String deviceIrId;
    private String kkIrId;
    private int deleteFlag;

    public DeleteIrKeyEvent(int cmd, int serial, int result, String uid, String deviceIrId, String kkIrId, int deleteFlag) {
        super(cmd, serial, uid, result);
        this.deviceIrId = deviceIrId;
        this.kkIrId = kkIrId;
        this.deleteFlag = deleteFlag;
    }

    public DeviceIr getDeviceIr() {
        // A null or empty id gives null. Otherwise the result is a bare DeviceIr that carries only
        // its id.
        if (deviceIrId == null || deviceIrId.isEmpty()) {
            return null;
        }
        DeviceIr deviceIr = new DeviceIr();
        deviceIr.setDeviceIrId(deviceIrId);
        return deviceIr;
    }

    public KKIr getKkIr() {
        // The same rule applies to the remote's key. The returned KKIr holds only kkIrId.
        if (kkIrId == null || kkIrId.isEmpty()) {
            return null;
        }
        KKIr kkIr = new KKIr();
        kkIr.setKkIrId(kkIrId);
        return kkIr;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }
}
