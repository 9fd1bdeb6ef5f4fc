/*
 * Shows a lock device's name and offers two actions: unlock through a password dialog, or open the
 * device's settings. The Device and list position come from the launching intent. An
 * "upDeviceName" broadcast renames the device on screen, and "DeviceClose" closes the screen. The
 * receiver registered in onCreate is removed in onDestroy.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.dialog.InputPwdDialog;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;

/**
 * 门锁
 */
public class MSActivity extends Activity {
    private LinearLayout ll_back,ll_ks;
    private TextView tv_title,tv_name;
    private RelativeLayout rl_item;
    private Device device;
    private int postion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ms);
        if(getIntent().getExtras()!=null){
            device=(Device) getIntent().getExtras().get("device");
            // postion defaults to 0 when the extra is absent. It is only forwarded to
            // DeviceSetActivity.
            postion = getIntent().getExtras().getInt("postion", 0);
        }
        initView();
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        // 注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("DeviceClose");
        myIntentFilter.addAction("upDeviceName");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    // 广播接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("DeviceClose")) {
                finish();
            }else if(action.equals("upDeviceName")){
                String name=intent.getExtras().getString("DeviceName");
                device.setDeviceName(name);
                // The Device object is updated too, so a later settings launch passes the new
                // name.
                tv_name.setText(name);
            }
        }
    };
    public void  initView(){
        ll_ks=(LinearLayout) findViewById(R.id.ll_ks);
        tv_name=(TextView) findViewById(R.id.tv_name);
        tv_title=(TextView) findViewById(R.id.tv_title);
        rl_item=(RelativeLayout) findViewById(R.id.rl_item);
        tv_title.setText("门锁");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_ks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the device id. With both cancel options off, neither the back
                // key nor an outside tap closes it, so only the dialog itself can dismiss it.
                InputPwdDialog inputPwdDialog = new InputPwdDialog(MSActivity.this,device.getDeviceId());
                inputPwdDialog.setCancelable(false);
                inputPwdDialog.setCanceledOnTouchOutside(false);
                inputPwdDialog.show();
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name.setText(device.getDeviceName());
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The battery level is read from LocalDataApi's cached status when the row is
                // tapped, keyed by the stored user's uid and the device id. value4 is passed as
                // "dianliang".
                startActivity(new Intent(MSActivity.this,DeviceSetActivity.class).putExtra("device",device).putExtra("postion",postion)
                        .putExtra("dianliang", LocalDataApi.getDeviceStatus(AppContext.getInstance().getUserInfo().getuId(), device.getDeviceId()).getValue4()));
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
