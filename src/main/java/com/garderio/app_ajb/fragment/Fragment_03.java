/*
 * Shows the user's login state and local device count on a profile screen, and routes taps to
 * login, user center, device notices, main-unit info or about screens. Views are looked up through
 * the host activity in onActivityCreated, and onResume refreshes their text and visibility from
 * AppContext's user info on each return to the screen. Logged-in state is judged by a non-empty
 * username, while the main-unit row and the device lookup go by uId. soso and createDivers call
 * DeviceApi to search for, report and create devices, and only log what comes back.
 */
package com.garderio.app_ajb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.activity.AboutActivity;
import com.garderio.app_ajb.activity.DeviceNoticenActivity;
import com.garderio.app_ajb.activity.LoginActivity;
import com.garderio.app_ajb.activity.UserCenterActivity;
import com.garderio.app_ajb.activity.ZJInfoAcitivty;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.StringUtils;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class Fragment_03 extends Fragment implements View.OnClickListener {
    private RelativeLayout rl_myzhuji;
    private LinearLayout rl_login, ll_info;
    /**
     * tv_device_count is shown only while a username is present, and its text is rebuilt in
     * onResume.
     */
    private TextView tv_username, tv_device_count;
    private RelativeLayout rl_about;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_03, container, false);
    }

    /**
     * Binds the views by id from the activity and makes this fragment the click listener for four
     * of them. The login row's listener is set without keeping a field for it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().findViewById(R.id.rl_login).setOnClickListener(this);
        tv_username = getActivity().findViewById(R.id.tv_username);
        rl_myzhuji = getActivity().findViewById(R.id.rl_myzhuji);
        ll_info = getActivity().findViewById(R.id.ll_info);
        rl_about = getActivity().findViewById(R.id.rl_about);
        tv_device_count = getActivity().findViewById(R.id.tv_device_count);

        rl_myzhuji.setOnClickListener(this);
        ll_info.setOnClickListener(this);
        rl_about.setOnClickListener(this);
    }


    /**
     * Runs on every resume, so changes made on the login or user-center screens show up when the
     * user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())) {
            String nickname = AppContext.getInstance().getUserInfo().getNickName();
            tv_username.setText("" + nickname);
            ll_info.setVisibility(View.VISIBLE);
            tv_device_count.setVisibility(View.VISIBLE);
        } else {
            // Logged out: the label asks the user to tap to log in. INVISIBLE keeps ll_info's
            // space in the layout, while GONE removes the count line completely.
            tv_username.setText("请点击登录");
            ll_info.setVisibility(View.INVISIBLE);
            tv_device_count.setVisibility(View.GONE);

        }
        // Checked apart from the username, so the main-unit row can be visible even when the login
        // check above failed, and the other way round.
        if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
            rl_myzhuji.setVisibility(View.GONE);
        } else {
            rl_myzhuji.setVisibility(View.VISIBLE);
        }

        // count stays 0 when the lookup returns null or an empty list. For example, three stored
        // devices give "共有3个智能设备".
        int count = 0;
        // Devices come from the local store and are keyed by uId, which is read even when it is
        // empty.
        List<Device> list = LocalDataApi.getAllDevices(AppContext.getInstance().getUserInfo().getuId());
        if (list != null && list.size() > 0) {
            count = list.size();
        }
        tv_device_count.setText("共有" + count + "个智能设备");
    }

    /**
     * Dispatches on the view id and re-reads the user info at tap time, so each branch follows the
     * current login state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login:
                // The same row leads to login when there is no username and to the user center
                // when there is one.
                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserCenterActivity.class));
                }
                break;
            case R.id.rl_myzhuji:
                // Repeats the uId rule from onResume, so a tap does nothing while there is no uId.
                if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                    startActivity(new Intent(getActivity(), ZJInfoAcitivty.class));
                }
                break;
            case R.id.ll_info:
                // Device notices open only for a logged-in user, and the screen receives a "tag"
                // extra of 0.
                if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())) {
                    startActivity(new Intent(getActivity(), DeviceNoticenActivity.class).putExtra("tag", 0));
                }
                break;
            case R.id.rl_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }



    String uid;
    /**
     * Starts an asynchronous device search for the stored account and uid, then registers a
     * new-device report listener. Both results go only to the log.
     */
    public void soso() {
        DeviceApi.searchDevice(
                "13900000000",
                uid,
                true,
                new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        Log.d("TAG", "搜索设备信息："+baseEvent.getResult()+"---"+baseEvent.getCmd()+"---"+baseEvent.getUid()+"---"+baseEvent.getSerial());
                    }
                }
        );
        // Each reported device or camera is logged through its toString output.
        DeviceApi.newDeviceReport(true, new OnNewDeviceListener() {
            @Override
            public void onNewDevice(Device device) {
                Log.d("TAG", "onNewDevice"+device.toString());

            }

            @Override
            public void onNewCamera(CameraInfo cameraInfo) {
                Log.d("TAG", "onNewCamera"+cameraInfo.toString());

            }
        });

    }

    /**
     * Creates one device for the given id, which is passed as the seventh argument. The callback
     * logs the event and ignores the returned data object.
     */
    public void createDivers(String id){
        DeviceApi.createDevice(
                "13900000000",  //用户帐号
                "001122334455", //设备mac地址
                33,
                "门窗感应器",
                "",
                "0",
                id,
                new BaseResultListener.DataListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent, Object o) {
                        Log.d("TAG", "createDivers:"+baseEvent.toString());
                    }
                }
        );
    }
}
