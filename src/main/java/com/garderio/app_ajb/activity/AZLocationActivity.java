/*
 * Reads the device and its list position from the intent, wires the back row and the four option
 * rows to one click handler, and on a choice sends the new type through DeviceApi.modifyDevice.
 * Only a zero result broadcasts refLocation with the type and the same position and closes the
 * screen; any other result shows an error tip and leaves the screen open for another try.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.DeviceType;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Install location of a door/window sensor (extras device and postion): door, window, drawer or
 * other, types 46 to 49. The new type goes to the gateway and, done, out in refLocation.
 */
public class AZLocationActivity extends Activity implements View.OnClickListener {
    /**
     * Order matters: a row's index is added to DeviceType.DEVICE_MCGYQ, so the third row sends
     * DEVICE_MCGYQ + 2.
     */
    private static final int[] ROWS = {R.id.rl_men, R.id.rl_chuang, R.id.rl_chouti, R.id.rl_qita};
    private Device device;
    private int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_az_location);
        device = (Device) getIntent().getSerializableExtra("device");
        // Read under the key spelled postion and defaults to 0 when absent; it is only passed back
        // out in the broadcast, not used here.
        postion = getIntent().getIntExtra("postion", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("安装位置");
        findViewById(R.id.ll_back).setOnClickListener(this);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
            return;
        }
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                setType(DeviceType.DEVICE_MCGYQ + i);
            }
        }
    }

    private void setType(final int deviceType) {
        DeviceApi.modifyDevice(AppContext.getInstance().getUserInfo().getUsername(), AppContext.getInstance().getUserInfo().getuId(),
                device.getDeviceId(), device.getDeviceName(), deviceType, "", "", new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        if (baseEvent.getResult() == 0) {
                            // deviceType is final so the callback carries the value chosen at tap
                            // time; the broadcast keys are spelled as the receiver must read them.
                            sendBroadcast(new Intent("refLocation").putExtra("deviceType", deviceType).putExtra("postion", postion));
                            finish();
                        } else {
                            Toasts.showTips(AZLocationActivity.this, R.drawable.tips_error, "设置失败");
                        }
                    }
                });
    }
}
