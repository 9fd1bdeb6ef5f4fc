/*
 * Shows a list of devices of one kind, read from local storage for the logged-in user's uId, and
 * keeps the rows in step with broadcasts. onCreate reads the kind from the launching intent.
 * initView binds the adapter to deviceList and then fills the list through getIdenticalDevice.
 * registerBoradcastReceiver then listens for edits made on other screens. The adapter and the
 * receiver share the single deviceList instance, so rows are changed in place and redrawn with
 * notifyDataSetChanged, and the receiver is unregistered in onDestroy.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.adapter.DevicListAdapter;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.DeviceType;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends Activity implements View.OnClickListener {




    private LinearLayout ll_back;
    private LinearLayout ll_null;

    private ListView my_listview;
    private DevicListAdapter my_adapter;

    private TextView tv_title;
    /**
     * Handed by reference to the adapter, so it must be filled or edited in place rather than
     * reassigned, otherwise the list view would keep showing the old list.
     */
    List<Device> deviceList = new ArrayList<>();

    /**
     * Read from the intent extra, where getInt yields 0 when the key is absent; any value matching
     * neither DEVICE_RTCGQ nor DEVICE_MS falls through to the merged query in getIdenticalDevice.
     */
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicelist);
        if (getIntent().getExtras() != null) {
            deviceType = getIntent().getExtras().getInt("deviceType");

        }
        // initView must run before registration so that my_adapter exists before any broadcast can
        // call notifyDataSetChanged on it.
        initView();
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refLocation");
        myIntentFilter.addAction("upDeviceName");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Field initializers run before onCreate, so this receiver already exists when
     * registerBoradcastReceiver passes it to registerReceiver.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            if (action == null || extras == null) {
                return;
            }
            // Both actions carry a postion index into deviceList, and getInt returns 0 when it is
            // missing. The range check drops indexes outside the list: with three devices, a
            // postion of 3 or -1 changes nothing.
            if (action.equals("refLocation")) {
                    int deviceType= extras.getInt("deviceType");
                    int postion= extras.getInt("postion");
                    if (postion < 0 || postion >= deviceList.size()) {
                        return;
                    }
                    deviceList.get(postion).setDeviceType(deviceType);
                    my_adapter.notifyDataSetChanged();
            } else if (action.equals("upDeviceName")) {
                String deviceName= extras.getString("DeviceName");
                int postion= extras.getInt("postion");
                if (postion < 0 || postion >= deviceList.size()) {
                    return;
                }
                deviceList.get(postion).setDeviceName(deviceName);
                my_adapter.notifyDataSetChanged();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);

    }


    /**
     * Ends by calling getIdenticalDevice, so the list is loaded once per activity creation; the
     * empty-state layout is chosen there, not here.
     */
    public void initView() {
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        my_listview = (ListView) findViewById(R.id.my_listview);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设备列表");

        my_adapter = new DevicListAdapter(this, deviceList);
        my_listview.setAdapter(my_adapter);
        getIdenticalDevice();
    }


    //    本地查询获取相同的设备
    public void getIdenticalDevice() {

        // Each branch only appends to deviceList and never clears it, so the method relies on
        // being called once, from initView.
        if (deviceType == DeviceType.DEVICE_RTCGQ) {
            List<Device> list = LocalDataApi.getDevicesByDeviceType(AppContext.getInstance().getUserInfo().getuId(), DeviceType.DEVICE_RTCGQ);
            if (list != null && list.size() > 0) {
                deviceList.addAll(list);
            }
            my_adapter.notifyDataSetChanged();
        } else if (deviceType == DeviceType.DEVICE_MS) {
            List<Device> list = LocalDataApi.getDevicesByDeviceType(AppContext.getInstance().getUserInfo().getuId(), DeviceType.DEVICE_MS);
            if (list != null && list.size() > 0) {
                deviceList.addAll(list);
            }
            if (deviceList == null || deviceList.size() <= 0) {
                ll_null.setVisibility(View.VISIBLE);
                my_listview.setVisibility(View.GONE);
            }
            my_adapter.notifyDataSetChanged();
        } else {
            // The fallback branch merges four type queries in a fixed order (DEVICE_MCGYQ, then
            // _01, _02, _03), so rows appear grouped by type in that order; a null or empty result
            // from any query is skipped.
            List<Device> list = LocalDataApi.getDevicesByDeviceType(AppContext.getInstance().getUserInfo().getuId(), DeviceType.DEVICE_MCGYQ);
            List<Device> list_01 = LocalDataApi.getDevicesByDeviceType(AppContext.getInstance().getUserInfo().getuId(), DeviceType.DEVICE_MCGYQ_01);
            List<Device> list_02 = LocalDataApi.getDevicesByDeviceType(AppContext.getInstance().getUserInfo().getuId(), DeviceType.DEVICE_MCGYQ_02);
            List<Device> list_03 = LocalDataApi.getDevicesByDeviceType(AppContext.getInstance().getUserInfo().getuId(), DeviceType.DEVICE_MCGYQ_03);
            if (list != null && list.size() > 0) {
                deviceList.addAll(list);
            }
            if (list_01 != null && list_01.size() > 0) {
                deviceList.addAll(list_01);
            }
            if (list_02 != null && list_02.size() > 0) {
                deviceList.addAll(list_02);
            }
            if (list_03 != null && list_03.size() > 0) {
                deviceList.addAll(list_03);
            }
            // When all four queries come back empty, the list view is removed from layout and the
            // ll_null layout is shown in its place.
            if (deviceList == null || deviceList.size() <= 0) {
                ll_null.setVisibility(View.VISIBLE);
                my_listview.setVisibility(View.GONE);
            }

            Log.d("TAG","相同设备:"+deviceList.toString());
            my_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }


}
