/*
 * Shows a sensor's state (open, closed or offline), its battery percentage and its count of stored
 * messages, using the Device and DeviceStatus from the launching intent. initRes fills three image
 * maps keyed by device type, and initData picks the picture from them. Broadcasts keep the screen
 * current: "newDiv" updates the state when the id matches this device, "refLocation" changes the
 * type and reruns initData, "upDeviceName" retitles the screen, and "DeviceClose" closes it. The
 * right header opens DeviceSetActivity, and the record row opens DeviceNoticenActivity.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.DeviceType;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门磁状态页面
 */
public class MCActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_back,ll_right;
    private TextView tv_title,tv_sb_stauts,tv_dianliang,tv_msg_count;
    private RelativeLayout rl_ztjl;
    /**
     * The three state maps: open, closed, offline. Each maps a device type to a drawable id. For a
     * type that was never put, get returns null.
     */
    private Map<Integer,Integer> map_dakai=new HashMap<>();
    private Map<Integer,Integer> map_guanbi=new HashMap<>();
    private Map<Integer,Integer> map_lixian=new HashMap<>();
    private  DeviceStatus initStauts;
    Device device;
    private ImageView img_men;
    /**
     * Battery percentage taken from value4 of the launch status. It is forwarded to
     * DeviceSetActivity.
     */
    public int dianliang;
    /**
     * List position from the launching intent. It is only forwarded to DeviceSetActivity.
     */
    private int postion;
    List<Message> listMeg = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc);
        if(getIntent().getExtras()!=null){
            device=(Device) getIntent().getExtras().get("device");
            initStauts= (DeviceStatus) getIntent().getExtras().get("initStauts");
            // postion defaults to 0 when the extra is absent.
            postion = getIntent().getExtras().getInt("postion", 0);
        }
        // Order matters. initRes fills the maps that initData reads, and initView must find the
        // views before initData writes to them.
        initRes();
        initView();
        initData();
        registerBoradcastReceiver();
    }

    public void  initView(){
        img_men=(ImageView) findViewById(R.id.img_men);
        tv_sb_stauts=(TextView) findViewById(R.id.tv_sb_stauts);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_dianliang=(TextView) findViewById(R.id.tv_dianliang);
        tv_title=(TextView) findViewById(R.id.tv_title);
        ll_right=(LinearLayout) findViewById(R.id.ll_right);
        rl_ztjl=(RelativeLayout) findViewById(R.id.rl_ztjl);
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);

        ll_right.setOnClickListener(this);
        tv_title.setText(device.getDeviceName());
        ll_back.setOnClickListener(this);
        rl_ztjl.setOnClickListener(this);
    }
    public void initData(){
        // value1 picks the state: 1 shows open, 0 shows closed, and any other value shows offline.
        if (1 == initStauts.getValue1()) {
            // The null check keeps the layout's image for a type with no entry. Unboxing a null
            // Integer into setImageResource would throw.
            if(map_dakai.get(device.getDeviceType())!=null)
                img_men.setImageResource(map_dakai.get(device.getDeviceType()));
            tv_sb_stauts.setText("当前状态:打开");
        } else if (initStauts.getValue1() == 0) {
            tv_sb_stauts.setText("当前状态:关闭");
            if(map_dakai.get(device.getDeviceType())!=null)
                img_men.setImageResource(map_guanbi.get(device.getDeviceType()));
        } else {
            tv_sb_stauts.setText("当前状态:离线");
            if(map_lixian.get(device.getDeviceType())!=null)
                img_men.setImageResource(map_lixian.get(device.getDeviceType()));
        }
        // value4 is shown as a percentage; for example, 85 becomes "85%".
        dianliang = initStauts.getValue4();
        tv_dianliang.setText(initStauts.getValue4()+"%");
        // Messages are looked up by the cached account's user id for the logged-in username plus
        // this device's id. A null result becomes an empty list, so the count shows 0.
        listMeg = LocalDataApi.getDeviceMessage(LocalDataApi.getAccount(AppContext.getInstance().getUserInfo().getUsername()).getUserId(), device.getDeviceId());
        if(listMeg==null){
            listMeg=new ArrayList<>();
        }
        tv_msg_count.setText(listMeg.size()+"次");
    }
    // 按设备类型（门、窗、抽屉、其他）准备各状态的图片
    public void  initRes(){
        // Each of the four types gets one drawable per state, so all three maps hold the same
        // keys.
        map_dakai.put(DeviceType.DEVICE_MCGYQ, R.drawable.img_meng_dakai);
        map_guanbi.put(DeviceType.DEVICE_MCGYQ, R.drawable.img_meng_guanbi);
        map_lixian.put(DeviceType.DEVICE_MCGYQ, R.drawable.img_lixian);

        map_dakai.put(DeviceType.DEVICE_MCGYQ_01, R.drawable.img_chuang_dakai);
        map_guanbi.put(DeviceType.DEVICE_MCGYQ_01, R.drawable.img_chuang_guanbi);
        map_lixian.put(DeviceType.DEVICE_MCGYQ_01, R.drawable.img_chuang_lixian);

        map_dakai.put(DeviceType.DEVICE_MCGYQ_02, R.drawable.img_chouti_dakai);
        map_guanbi.put(DeviceType.DEVICE_MCGYQ_02, R.drawable.img_chouti_guanbi);
        map_lixian.put(DeviceType.DEVICE_MCGYQ_02, R.drawable.img_chouti_lixian);

        map_dakai.put(DeviceType.DEVICE_MCGYQ_03, R.drawable.img_qita_dakai);
        map_guanbi.put(DeviceType.DEVICE_MCGYQ_03, R.drawable.img_qita_guanbi);
        map_lixian.put(DeviceType.DEVICE_MCGYQ_03, R.drawable.img_qita_lixian);
    }

    public void registerBoradcastReceiver() {
        // 注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("newDiv");
        myIntentFilter.addAction("DeviceClose");
        myIntentFilter.addAction("refLocation");
        myIntentFilter.addAction("upDeviceName");
        // One receiver handles all four actions and tells them apart by string in onReceive.
        registerReceiver(mBroadcastReceiver, myIntentFilter);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);

    }

    // 广播接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("newDiv")) {
                    String id = intent.getExtras().getString("id");
                    DeviceStatus deviceStatus = (DeviceStatus) intent.getExtras().get("deviceStatus");
                    // Statuses for other devices are ignored.
                    if (device.getDeviceId().equals(id)) {
                        if (1 == deviceStatus.getValue1()) {
                            tv_sb_stauts.setText("当前状态:打开");
                            img_men.setImageResource(map_dakai.get(device.getDeviceType()));
                        } else if (deviceStatus.getValue1() == 0) {
                            tv_sb_stauts.setText("当前状态:关闭");
                            img_men.setImageResource(map_guanbi.get(device.getDeviceType()));
                        } else if (deviceStatus.getOnline() == 0) {
                            tv_sb_stauts.setText("当前状态:离线");
                            img_men.setImageResource(map_lixian.get(device.getDeviceType()));
                        }
                    }
            }else if(action.equals("DeviceClose")){
                finish();
            } else if (action.equals("refLocation")) {
                // A new type needs a new image set, so initData reruns. It also re-reads the
                // battery from initStauts, the launch status, and reloads the message count.
                int deviceType=intent.getExtras().getInt("deviceType");
                device.setDeviceType(deviceType);
                initData();
            }else if(action.equals("upDeviceName")){
                // The name is also stored on the device, so a later DeviceSetActivity launch gets
                // the new name.
                String name=intent.getExtras().getString("DeviceName");
                device.setDeviceName(name);
                tv_title.setText(name);
            }

        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // dianliang holds the value from the last initData run.
                startActivity(new Intent(MCActivity.this,DeviceSetActivity.class).putExtra("device",device).putExtra("postion", postion).putExtra("dianliang",dianliang));
                break;
            case R.id.rl_ztjl:
                // Opens the record list with tag 1 and this device's id.
                startActivity(new Intent(MCActivity.this,DeviceNoticenActivity.class).putExtra("tag",1).putExtra("deviceId", device.getDeviceId()));
                break;
        }
    }
}
