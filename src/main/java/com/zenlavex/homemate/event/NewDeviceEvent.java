/*
 * Describes a newly reported device for a uid and serial: the device record, its join-in record,
 * camera info and the linkage conditions tied to it. Unlike the other events here it does not
 * extend BaseEvent, so it carries no cmd or cmdType. The constructor fixes every field except
 * data, which is attached afterwards through setData.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.LinkageCondition;

import org.json.JSONObject;

import java.util.List;

/**
 * 新设备信息
 */
public class NewDeviceEvent {
    private String uid;
    private int serial;
    private Device device;
    private DeviceJoinIn deviceJoinIn;
    private CameraInfo cameraInfo;
    private List<LinkageCondition> linkageConditions;
    private JSONObject data;

    public NewDeviceEvent(String uid, int serial, Device device, DeviceJoinIn deviceJoinIn,
                          CameraInfo cameraInfo, List<LinkageCondition> linkageConditions) {
        this.uid = uid;
        this.serial = serial;
        this.device = device;
        this.deviceJoinIn = deviceJoinIn;
        this.cameraInfo = cameraInfo;
        this.linkageConditions = linkageConditions;
    }

    public String getUid() {
        return uid;
    }

    public int getSerial() {
        return serial;
    }

    public Device getDevice() {
        return device;
    }

	public DeviceJoinIn getDeviceJoinIn() {
		return deviceJoinIn;
	}

	public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public List<LinkageCondition> getLinkageConditions() {
        return linkageConditions;
    }

    /**
     * The report's frame, whose changes bring the new device's status row.
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * Returns this event so setData can be chained right after the constructor; data stays null
     * until it is called.
     */
    public NewDeviceEvent setData(JSONObject data) {
        this.data = data;
        return this;
    }

    /**
     * The data frame is left out of this string, so logs show only the constructor fields.
     */
    @Override
    public String toString() {
        return "NewDeviceEvent{" +
                "uid='" + uid + '\'' +
                ", serial=" + serial +
                ", device=" + device +
                ", deviceJoinIn=" + deviceJoinIn +
                ", cameraInfo=" + cameraInfo +
                ", linkageConditions=" + linkageConditions +
                '}';
    }
}
