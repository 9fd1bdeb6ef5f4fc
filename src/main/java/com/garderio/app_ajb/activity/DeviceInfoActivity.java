/*
 * Fills four text views from the device extra and the dianliang extra, and lets the back row close
 * the screen.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.zenlavex.homemate.bo.Device;

/**
 * A device's name, type, id and battery (extras device and dianliang).
 */
public class DeviceInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        // The device extra is required: without it the getters below throw a NullPointerException.
        // The type shows as its raw number, and a missing dianliang shows 0%.
        Device device = (Device) getIntent().getSerializableExtra("device");
        ((TextView) findViewById(R.id.tv_title)).setText("设备信息");
        ((TextView) findViewById(R.id.tv_device_name)).setText(device.getDeviceName());
        ((TextView) findViewById(R.id.tv_device_type)).setText(String.valueOf(device.getDeviceType()));
        ((TextView) findViewById(R.id.tv_device_id)).setText(device.getDeviceId());
        ((TextView) findViewById(R.id.tv_dianliang)).setText(getIntent().getIntExtra("dianliang", 0) + "%");
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
