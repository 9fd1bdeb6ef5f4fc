/*
 * Shows the stored messages for the current account, either all of them or only those of one
 * device, chosen by the tag extra. onCreate resolves the account's user id from the logged-in
 * username and loads the matching list. It then builds the view around that list and switches to
 * the ll_null layout when the list is empty.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.adapter.DeviceNoticenAdapter;
import com.garderio.app_ajb.app.AppContext;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Message;

import java.util.ArrayList;
import java.util.List;

public class DeviceNoticenActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_back;
    private ListView my_ListView;
    private DeviceNoticenAdapter my_Adapter;

    private TextView tv_title;
    private List<Message> my_list = new ArrayList<>();
    private String deviceId;
    /**
     * Read from the tag extra; when the intent has no extras it stays 0 and every message of the
     * account is loaded.
     */
    private int tag = 0;   // 0 全部消息   1：设备消息

    private LinearLayout ll_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_noticen);
        if (getIntent().getExtras() != null) {
            tag = getIntent().getExtras().getInt("tag");
        }
        if (tag == 0) {
            my_list = LocalDataApi.getMessagesByUserId(LocalDataApi.getAccount(AppContext.getInstance().getUserInfo().getUsername()).getUserId());
        } else {
            // Reached only when tag is non-zero, which can only come from extras that are present,
            // so getExtras is not null here.
            deviceId = getIntent().getExtras().getString("deviceId");
            my_list = LocalDataApi.getDeviceMessage(LocalDataApi.getAccount(AppContext.getInstance().getUserInfo().getUsername()).getUserId(), deviceId);
        }

        // Replaced with an empty list so that the adapter built in initView and the size checks
        // below never see null.
        if (my_list == null) {
            my_list = new ArrayList<>();
        }

        Log.d("TAG", "消息列表大小:" + my_list.size());
        initView();
        initData();

        // Runs after initView because ll_null and my_ListView are only looked up there.
        if (my_list == null || my_list.size() <= 0) {
            ll_null.setVisibility(View.VISIBLE);
            my_ListView.setVisibility(View.GONE);
        }

    }

    public void initView() {
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        my_ListView = (ListView) findViewById(R.id.my_ListView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("所有消息");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        my_Adapter = new DeviceNoticenAdapter(this, my_list);
        my_ListView.setAdapter(my_Adapter);
    }


    public void initData() {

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
