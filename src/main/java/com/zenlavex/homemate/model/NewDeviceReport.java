package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.NewDeviceEvent;

import java.util.Collections;

/**
 * While started, stores each device a gateway reports as joined (report 110) with the rows its
 * changes bring, acknowledges the report and hands the device, or the camera it is, to the listener.
 */
public class NewDeviceReport extends BaseEventModel {
    public static final int CMD_NEW_DEVICE = 110;

    private OnNewDeviceListener mListener;

    public void setListener(OnNewDeviceListener listener) {
        mListener = listener;
    }

    public void start(Context context) {
        mContext = context;
        registerEvent(this);
    }

    public void stop() {
        unregisterEvent(this);
    }

    public void onEventMainThread(NewDeviceEvent event) {
        // Acknowledged with result 0 before anything is stored, so the answer goes out even if a
        // save below throws.
        returnResult(event.getUid(), CMD_NEW_DEVICE, event.getSerial(), 0);
        new DeviceDao().saveAll(mContext, Collections.singletonList(event.getDevice()));
        // The report is wrapped as a cmd-110 BaseEvent so saveChanges stores the other rows its
        // data carries.
        BaseRequest.saveChanges(new BaseEvent(CMD_NEW_DEVICE, event.getSerial(), event.getUid(), 0).setData(event.getData()));
        if (event.getCameraInfo() != null) {
            new CameraInfoDao().saveAll(Collections.singletonList(event.getCameraInfo()));
        }
        // Everything is stored even with no listener set; only the callback is skipped.
        if (mListener == null) {
            return;
        }
        // A camera goes to onNewCamera only. Its device row is still saved above, but it is not
        // handed to onNewDevice.
        if (event.getCameraInfo() != null) {
            mListener.onNewCamera(event.getCameraInfo());
        } else {
            mListener.onNewDevice(event.getDevice());
        }
    }
}
