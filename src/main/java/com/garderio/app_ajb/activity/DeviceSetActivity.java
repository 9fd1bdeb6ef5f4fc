/*
 * Settings screen for a single device passed in the launching intent, made of rows that open child
 * screens or delete the device. onCreate reads the device, its list position and a dianliang
 * value, then fills the rows. It also listens for the same refLocation and upDeviceName broadcasts
 * as the device list, so changes made in child screens reach this screen too. Each row starts a
 * child activity with the device and postion. Deletion goes through a confirmation dialog and a
 * remote DeviceApi call, and on success sends three broadcasts before the screen closes.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.DeviceType;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.event.BaseEvent;

public class DeviceSetActivity extends Activity implements View.OnClickListener {


    private LinearLayout ll_back;
    private Device device;
    private TextView tv_title;
    private RelativeLayout rl_az_location;
    private RelativeLayout rl_device_info;
    private RelativeLayout rl_del;
    private RelativeLayout rl_device_name;
    private RelativeLayout rl_tx_set;
    private TextView tv_weizhi;
    /**
     * Defaults to 0 when absent and is only forwarded to DeviceInfoActivity.
     */
    private int dianliang;
    /**
     * Index of this device in the caller's list, defaulting to 0; it is passed on to the location
     * and rename screens.
     */
    private int postion;
    private TextView tv_device_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceset);
        if (getIntent().getExtras() != null) {
            device = (Device) getIntent().getExtras().get("device");
            postion = getIntent().getExtras().getInt("postion", 0);
            dianliang = getIntent().getExtras().getInt("dianliang", 0);
            Log.d("TAG", "DeviceSetActivitydianliang" + dianliang);
        }
        // initView reads device.getDeviceName, so a device extra is required before this point;
        // initData then adjusts the rows for the device type.
        initView();
        initData();
        registerBoradcastReceiver();
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refLocation");
        myIntentFilter.addAction("upDeviceName");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // refLocation replaces the device type and reruns initData so the location label
            // follows the new type; upDeviceName only updates the stored name and its label.
            if (action.equals("refLocation")) {
                int deviceType = (int) intent.getExtras().get("deviceType");
                device.setDeviceType(deviceType);
                initData();
            } else if (action.equals("upDeviceName")) {
                String name = intent.getExtras().getString("DeviceName");
                device.setDeviceName(name);
                tv_device_name.setText(name);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        rl_del = (RelativeLayout) findViewById(R.id.rl_del);
        rl_del.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_title.setText("设置");
        tv_device_name.setText(device.getDeviceName());
        rl_az_location = (RelativeLayout) findViewById(R.id.rl_az_location);
        tv_weizhi = (TextView) findViewById(R.id.tv_weizhi);
        rl_az_location.setOnClickListener(this);
        rl_device_info = (RelativeLayout) findViewById(R.id.rl_device_info);
        rl_device_info.setOnClickListener(this);
        rl_tx_set = (RelativeLayout) findViewById(R.id.rl_tx_set);
        rl_tx_set.setOnClickListener(this);
        rl_device_name = (RelativeLayout) findViewById(R.id.rl_device_name);
        rl_device_name.setOnClickListener(this);
    }


    /**
     * Hides rows by type: DEVICE_RTCGQ loses the location row, and DEVICE_MS loses both the
     * location row and rl_tx_set. Each of the four DEVICE_MCGYQ types gets its own tv_weizhi
     * label, and any other type leaves that label unchanged.
     */
    public void initData() {
        if (device.getDeviceType() == DeviceType.DEVICE_RTCGQ) {
            rl_az_location.setVisibility(View.GONE);
        } else if (device.getDeviceType() == DeviceType.DEVICE_MS) {
            rl_az_location.setVisibility(View.GONE);
            rl_tx_set.setVisibility(View.GONE);
        }
        if (device.getDeviceType() == DeviceType.DEVICE_MCGYQ) {
            tv_weizhi.setText("门");
        } else if (device.getDeviceType() == DeviceType.DEVICE_MCGYQ_01) {
            tv_weizhi.setText("窗");
        } else if (device.getDeviceType() == DeviceType.DEVICE_MCGYQ_02) {
            tv_weizhi.setText("抽屉");
        } else if (device.getDeviceType() == DeviceType.DEVICE_MCGYQ_03) {
            tv_weizhi.setText("其他");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_az_location:
                startActivity(new Intent(this, AZLocationActivity.class).putExtra("device", device).putExtra("postion", postion));
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_device_name:
                startActivity(new Intent(this, UpDeviceNameActivity.class).putExtra("device", device).putExtra("postion", postion));
                break;
            case R.id.rl_tx_set:
                startActivity(new Intent(this, TXSetActivity.class).putExtra("deviceId", device.getDeviceId()));
                break;
            case R.id.rl_device_info:
                startActivity(new Intent(this, DeviceInfoActivity.class).putExtra("device", device).putExtra("dianliang", dianliang));
                break;
            case R.id.rl_del:
                delDevice();
                break;
        }
    }


    public void delDevice() {
        // The negative button is the one that calls Del; the positive button only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("您确定要删除该设备吗");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Del();
                        dialog.dismiss();
                    }
                });

        // Skipped while the activity is finishing, because showing a dialog attached to a
        // finishing activity's window can fail.
        if (!this.isFinishing()) {
            AlertDialog dialog = builder.create();
            // Neither the back key nor a touch outside closes the dialog, so the user must choose
            // one of the two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


    /**
     * The progress dialog stays up until the DeviceApi callback returns, and it is dismissed on
     * both outcomes.
     */
    public void Del() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在删除中...");
        progressDialog.show();
        // Passes the username, uId, device id, an empty string and the device type. A callback
        // result of 0 counts as success; any other value counts as failure.
        DeviceApi.deleteDevice(AppContext.getInstance().getUserInfo().getUsername(), AppContext.getInstance().getUserInfo().getuId(), device.getDeviceId(), "", device.getDeviceType(), new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseEvent.getResult() == 0) {
                    Toasts.showTips(DeviceSetActivity.this, R.drawable.tips_success, "删除成功!");
                      // On success the screen finishes and broadcasts DeviceClose, ref, and
                      // refFragment_02 with hide set to 0, so that other registered screens can
                      // react; on failure this screen stays open.
                      DeviceSetActivity.this.finish();
                    sendBroadcast(new Intent("DeviceClose"));
                    sendBroadcast(new Intent("ref"));
                    sendBroadcast(new Intent("refFragment_02").putExtra("hide", 0));
                } else {
                    Toasts.showTips(DeviceSetActivity.this, R.drawable.tips_error, "删除失败!");
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }


}
