/*
 * Shows the live state of one device passed in through the starting Intent: its name, a status
 * text, a battery percentage and how many stored messages exist for it. onCreate reads the extras,
 * initView builds the screen from them, and then a broadcast receiver is registered that stays
 * active until onDestroy unregisters it. The receiver handles three actions: a "newDiv" event
 * rewrites the status with a timestamp and plays a frame animation, "DeviceClose" finishes the
 * screen, and "upDeviceName" renames both the Device object and the title. Clicks open the device
 * settings or this device's message history.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.StringUtils;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RTActivity extends Activity implements View.OnClickListener {

    private ImageView img_men;
    private TextView tv_sb_stauts, tv_dianliang;
    private LinearLayout ll_back, ll_right;
    private RelativeLayout rl_ztjl;
    private TextView tv_title;
    private TextView tv_msg_count;
    private AnimationDrawable mAnimation;
    Device device;
    /**
     * Arrives as "status,battery"; initView cuts it at the first comma, and from then on it holds
     * only the status part.
     */
    private String message; //消息（设备状态，电量）
    /**
     * Set only when message contains a comma; otherwise it stays null, and onClick turns it into
     * "0" before parsing.
     */
    private String dianliang; //电量
    /**
     * Position given by the caller, defaulting to 0, and forwarded unchanged to DeviceSetActivity.
     */
    private int postion;

    /**
     * Starts empty, so the count shown is 0 when no account is found.
     */
    List<Message> listMeg = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt);
        // initView reads device.getDeviceName(), so the caller must supply a "device" extra.
        if (getIntent().getExtras() != null) {
            this.device = (Device) getIntent().getExtras().get("device");
            this.message = getIntent().getExtras().getString("message");
            this.postion = getIntent().getExtras().getInt("postion", 0);
        }
        // Order matters: initView needs the extras read above, and the receiver is registered only
        // after the views it updates exist.
        initView();
        initData();
        registerBoradcastReceiver();
    }

    public void initView() {
        img_men = (ImageView) findViewById(R.id.img_men);
        tv_sb_stauts = (TextView) findViewById(R.id.tv_sb_stauts);
        tv_dianliang = (TextView) findViewById(R.id.tv_dianliang);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
        ll_right.setOnClickListener(this);
        tv_title.setText(device.getDeviceName());
        if (!StringUtils.isEmpty(message)) {
            // Example: "Normal,85" gives index 6, so dianliang is "85" (shown as "85%") and
            // message becomes "Normal". Without a comma the whole string stays as the status and
            // the battery text is not touched.
            int index = message.indexOf(",");
            if (index != -1) {
                dianliang = message.substring(index + 1);
                message = message.substring(0, index);
                tv_dianliang.setText(dianliang + "%");
            }
        }
        // Runs even when message is null or empty, in which case the status text ends up blank.
        tv_sb_stauts.setText(message);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        rl_ztjl = (RelativeLayout) findViewById(R.id.rl_ztjl);
        rl_ztjl.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        Log.d("NEW","设备：" + LocalDataApi.getAccount(AppContext.getInstance().getUserInfo().getUsername()));
        // Looks up the account by the username held in AppContext; with no matching Account the
        // default empty list stays in place.
        Account user = LocalDataApi.getAccount(AppContext.getInstance().getUserInfo().getUsername());
        if (user != null) {
            listMeg = LocalDataApi.getDeviceMessage(user.getUserId(), device.getDeviceId());
        }
        // Replaces a null result from getDeviceMessage so that size() below can be called.
        if (listMeg == null) {
            listMeg = new ArrayList<>();
        }
        // Shows the message count followed by a unit character; for example, 3 messages gives
        // "3次".
        tv_msg_count.setText(listMeg.size() + "次");

    }

    public void initData() {
    }

    //广播监听设定
    public void registerBoradcastReceiver() {
        // Only these three action strings reach onReceive, and each branch there compares against
        // one of them exactly.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("newDiv");
        myIntentFilter.addAction("DeviceClose");
        myIntentFilter.addAction("upDeviceName");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //广播接受者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is non-null here because the filter only lets through broadcasts whose
            // action matches one of its entries.
            if (action.equals("newDiv")) {
                String id = intent.getExtras().getString("id");
                // The status is rewritten only for the device shown here. The pattern gives month,
                // day and 24-hour time with a trailing space, followed by the "someone passed"
                // text.
                if (device.getDeviceId().equals(id)) {
                    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss ");
                    Date curDate = new Date(System.currentTimeMillis());
                    String dateStr = formatter.format(curDate);
                    tv_sb_stauts.setText(dateStr + "有人经过");
                }
                // This is outside the id check, so the animation plays for a newDiv broadcast
                // about any device.
                showLoad();
            } else if (action.equals("DeviceClose")) {

                // Closes on any DeviceClose broadcast, without checking a device id.
                finish();

            } else if (action.equals("upDeviceName")) {

                String name = intent.getExtras().getString("DeviceName");
                // Updating the held Device keeps the new name in the object that is later passed
                // to DeviceSetActivity.
                device.setDeviceName(name);
                tv_title.setText(name);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is removed when the activity is
        // destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                Log.d("TAG", "dianliang" + dianliang);
                // A missing battery value becomes "0" so the int extra can be built, and the field
                // keeps that value afterwards.
                if (StringUtils.isEmpty(dianliang)) {
                    dianliang = "0";
                }
                startActivity(new Intent(RTActivity.this, DeviceSetActivity.class).
                        putExtra("device", device).putExtra("postion", postion).putExtra("dianliang", Integer.parseInt(dianliang)));
                break;
            case R.id.rl_ztjl:
                // Opens the message history for this device, identified by its id, with the int
                // extra tag set to 1.
                startActivity(new Intent(RTActivity.this, DeviceNoticenActivity.class).
                        putExtra("tag", 1).putExtra("deviceId", device.getDeviceId()));
                break;
        }
    }

    /**
     * 动画显示
     */

    public void showLoad() {
        Log.d("TAG", "showLoad");
        // Clears the background and then reapplies frame_tuzi, so getBackground below returns that
        // animation drawable.
        img_men.setBackgroundResource(0);
        img_men.setBackgroundResource(R.drawable.frame_tuzi);
        mAnimation = (AnimationDrawable) img_men.getBackground();
        // start is posted to the view's queue rather than called directly, so it runs after the
        // view has taken the new background.
        img_men.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });

    }
}
