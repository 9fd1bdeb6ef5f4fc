/*
 * Builds one list card for a device: it inflates the item layout, shows the device name, picks an
 * icon from the type and writes a status line into the time TextView. getDeviceStauts stores what
 * it shows as that view's tag, and the click handler reads the tag back to seed the detail screen
 * it opens. The tag therefore differs by group: a DeviceStatus for the MCGYQ codes and a String
 * for RTCGQ. Status is read from local data once, at construction.
 */
package com.garderio.app_ajb.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.activity.MCActivity;
import com.garderio.app_ajb.activity.MSActivity;
import com.garderio.app_ajb.activity.RTActivity;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.storage.Preference;
import com.garderio.app_ajb.util.DeviceType;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;

public class ItemDerivs extends FrameLayout implements android.view.View.OnClickListener {
    String tag = "";

    public ItemDerivs(Context context, final Device device) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_derives, this);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_time = (TextView) findViewById(R.id.time);
        ImageView img_item = (ImageView) findViewById(R.id.img_item);
        LinearLayout ll_item = (LinearLayout) findViewById(R.id.ll_item);
        // Replaced by the listener set just below, so this class's empty onClick never runs for
        // this view.
        ll_item.setOnClickListener(this);
        tv_name.setText(device.getDeviceName());
        ll_item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (device == null) {
                    Toasts.showTips(context, R.drawable.tips_error, "暂无设备,请检查是否有设备存在!");
                } else if (device.getDeviceType() == DeviceType.DEVICE_MCGYQ ||
                        device.getDeviceType() == DeviceType.DEVICE_MCGYQ_01 ||
                        device.getDeviceType() == DeviceType.DEVICE_MCGYQ_02 ||
                        device.getDeviceType() == DeviceType.DEVICE_MCGYQ_03) {
                    // Stays null when no tag was set, for instance for an online device whose
                    // value1 is neither 0 nor 1, and that null is passed as the extra.
                    DeviceStatus deviceStauts = null;
                    if (tv_time.getTag() != null) {
                        deviceStauts = (DeviceStatus) tv_time.getTag();
                        String defStr = tv_time.getTag().toString();
                        Log.d("TAG", "进入详情页面:" + defStr);
                    }

                    context.startActivity(new Intent(context, MCActivity.class).putExtra("device", device).putExtra("initStauts", deviceStauts));
                } else if (device.getDeviceType() == DeviceType.DEVICE_RTCGQ) {
                    // Empty unless a tag was set; the tag is either the offline text or the pass
                    // time joined with value4.
                    String defStr = "";
                    if (tv_time.getTag() != null) {
                        defStr = tv_time.getTag().toString();
                    }
                    context.startActivity(new Intent(context, RTActivity.class).putExtra("device", device).putExtra("message", defStr));
                } else if (device.getDeviceType() == DeviceType.DEVICE_MS) {
                    // This type opens its screen with the device alone; types without a branch do
                    // nothing on click.
                    context.startActivity(new Intent(context, MSActivity.class).putExtra("device", device));
                }
            }
        });

        if (device.getDeviceType() == DeviceType.DEVICE_MCGYQ ||
                device.getDeviceType() == DeviceType.DEVICE_MCGYQ_01 ||
                device.getDeviceType() == DeviceType.DEVICE_MCGYQ_02 ||
                device.getDeviceType() == DeviceType.DEVICE_MCGYQ_03) {
            // Types without a branch keep the image from the layout.
            img_item.setImageResource(R.drawable.img_f2_mcchuanganqi);
        } else if (device.getDeviceType() == DeviceType.DEVICE_RTCGQ) {
            img_item.setImageResource(R.drawable.img_chuanganqi);
        }

        // The status is filled only here, so the card does not refresh by itself afterwards.
        getDeviceStauts(context, device, tv_time);
    }

    @Override
    public void onClick(View view) {

    }

    public void getDeviceStauts(Context context, Device device, TextView tv_time) {
        // Status is read from local storage by the current user's id and this device's id.
        DeviceStatus deviceStauts = LocalDataApi.getDeviceStatus(AppContext.getInstance().getUserInfo().getuId(), device.getDeviceId());

        if (device.getDeviceType() == DeviceType.DEVICE_MCGYQ ||
                device.getDeviceType() == DeviceType.DEVICE_MCGYQ_01 ||
                device.getDeviceType() == DeviceType.DEVICE_MCGYQ_02 ||
                device.getDeviceType() == DeviceType.DEVICE_MCGYQ_03) {
            // Online with value1 1 shows open, online with value1 0 shows closed, and offline
            // shows offline; an online status with any other value1 leaves both the text and the
            // tag untouched.
            if (deviceStauts.getOnline() != 0 && 1 == deviceStauts.getValue1()) {
                tv_time.setText("当前状态:打开");
                tv_time.setTag(deviceStauts);
            } else if (deviceStauts.getOnline() != 0 && deviceStauts.getValue1() == 0) {
                tv_time.setText("当前状态:关闭");
                tv_time.setTag(deviceStauts);
            } else if (deviceStauts.getOnline() == 0) {
                tv_time.setText("当前状态:离线");
                // value1 is set to 3 before the status becomes the tag, so the detail screen
                // receives 3 rather than the stored reading.
                deviceStauts.setValue1(3);
                tv_time.setTag(deviceStauts);
            }
        } else if (device.getDeviceType() == DeviceType.DEVICE_RTCGQ) {
            Log.d("TAG", "26---" + deviceStauts.toString());
            // Offline wins: the tag repeats the shown text, and the saved pass time is never read.
            if (deviceStauts.getOnline() == 0) {
                tv_time.setText("当前状态:离线");
                tv_time.setTag("当前状态:离线");
                return;
            }
            // Last pass time, saved under the device id as key; an empty value leaves the text and
            // tag as they were.
            String pass_time = Preference.getStringPreferences(context, device.getDeviceId(), "");
            if (!StringUtils.isEmpty(pass_time)) {
                tv_time.setText(pass_time + "有人经过");
                // value4 follows a comma, so pass time 10:05 with value4 2 gives the tag
                // "10:05有人经过,2".
                tv_time.setTag(pass_time + "有人经过," + deviceStauts.getValue4());
            }
        }
        // Runs for every device type, including types with no branch above.
        Log.d("TAG", "设备状态:" + deviceStauts.getOnline());
    }
}
