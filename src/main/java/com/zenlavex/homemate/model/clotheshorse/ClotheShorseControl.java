package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.model.BaseRequest;

/**
 * Controls a clothes-horse (cmd 121): type names the part (motor, lighting, sterilizing,
 * heatDrying, windDrying or mainSwitch) and timeValue its new state. The clothes-horse then
 * reports its status.
 */
public class ClotheShorseControl extends BaseRequest {
    public static final int CMD_CONTROL = 121;

    public ClotheShorseControl(Context context) {
        mContext = context;
    }

    /**
     * Every value goes as the string it is given. Only type and timeValue pick the part and its
     * state.
     */
    public void control(String uid, String userName, String deviceId, String upHole, String downHole, String type,
                        String timeValue, String spray, String coolingDown, String shouldProduceLack) {
        // The reply only acknowledges the command. The new state arrives in the status report
        // (120).
        sendCommand(mContext, uid, CMD_CONTROL, "userName", userName, "deviceId", deviceId, "upHole", upHole,
                "downHole", downHole, "type", type, "timeValue", timeValue, "spray", spray,
                "coolingDown", coolingDown, "shouldProduceLack", shouldProduceLack);
    }
}
