/*
 * Drives a device overview screen with four tiles; each tile shows whether the current user has a
 * device of one category and that device's latest state. On every resume it reads the local device
 * and status store to fill an online/total counter, then rebuilds the tiles through getAllDevice.
 * getAllDevice also sets the isShow flags that onClick reads to choose between a filtered device
 * list and the product screen. The broadcasts "refFragment_02" and "refTXInfo" let other
 * components force a full reload or push one status update into a tile, and the fourth tile's text
 * comes from a network request. All views are looked up in onActivityCreated, so the receiver and
 * every tile method depend on that having run first.
 */
package com.garderio.app_ajb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollarix.device.config.activity.device.CameraListActivity2;

import com.alibaba.fastjson.JSON;
import com.garderio.app_ajb.R;
import com.garderio.app_ajb.activity.DeviceListActivity;
import com.garderio.app_ajb.activity.DeviceWelcomeActivity;
import com.garderio.app_ajb.activity.LoginActivity;
import com.garderio.app_ajb.activity.ProductActivity;
import com.garderio.app_ajb.activity.ZJInfoAcitivty;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.ResultInfo;
import com.garderio.app_ajb.http.ApiClient;
import com.garderio.app_ajb.http.ResultListener;
import com.garderio.app_ajb.storage.Preference;
import com.garderio.app_ajb.util.AppConfig;
import com.garderio.app_ajb.util.DeviceType;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.util.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, so one onClick switch keyed by view id handles every tappable
 * tile.
 */
public class Fragment_02 extends Fragment implements View.OnClickListener {

    private TextView tv_sollarix;
    private LinearLayout ll_add_device;
    private LinearLayout ll_mc_device;
    /**
     * Shows "online/total", written only by initData.
     */
    private TextView tv_device_zx_num;
    /**
     * ll_tv_01 and ll_tv_02 are shown one at a time: onResume shows the first when a uId is set
     * and the second otherwise.
     */
    private LinearLayout ll_tv_01;
    private LinearLayout ll_tv_02;
    private LinearLayout ll_rtcgq;
    private LinearLayout ll_znms;
    private LinearLayout ll_znsxt;
    /**
     * Images and labels pair up by suffix: 01 is the DEVICE_MS tile, 02 the DEVICE_RTCGQ tile, 03
     * the DEVICE_MCGYQ family and 04 the result of the request_check_add_sxt call. A background
     * alpha of 70 dims an empty tile and 255 shows it fully.
     */
    private ImageView img_f2_img01;
    private ImageView img_f2_img02;
    private ImageView img_f2_img03;
    private ImageView img_f2_img04;
    private LinearLayout ll_go_zhuji;
    private TextView tv_no_add_01;
    private TextView tv_no_add_02;
    private TextView tv_no_add_03;
    private TextView tv_no_add_04;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_02, container, false);
    }


    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch the tile
     * views directly.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Only the two actions added in registerBoradcastReceiver reach here, so any other
            // action falls through and does nothing.
            if (action.equals("refFragment_02")) {
                // A hide value of 1 dims every tile but leaves the isShow flags as they were. Any
                // other value, including a missing extra (getInt then returns 0), triggers a full
                // getAllDevice reload.
                int hide = intent.getExtras().getInt("hide");
                if (hide == 1) { // 没有设备
                    img_f2_img01.getBackground().setAlpha(70);
                    img_f2_img02.getBackground().setAlpha(70);
                    img_f2_img03.getBackground().setAlpha(70);
                    img_f2_img04.getBackground().setAlpha(70);
                    tv_no_add_01.setText("未添加");
                    tv_no_add_02.setText("未添加");
                    tv_no_add_03.setText("未添加");
                    tv_no_add_04.setText("未添加");

                } else {
                    getAllDevice();
                }
            } else if (action.equals("refTXInfo")) {

                int type = intent.getExtras().getInt("type");
                String devid_tx = intent.getExtras().getString("id");
                // The status extra must be present, because the log line below dereferences it
                // straight away.
                DeviceStatus deviceStatus = (DeviceStatus) intent.getExtras().get("deviceStatus");
                Log.d("TAG", "refTXInfo" + deviceStatus.toString());
                if (type == DeviceType.DEVICE_MCGYQ || type == DeviceType.DEVICE_MCGYQ_01 || type == DeviceType.DEVICE_MCGYQ_02 || type == DeviceType.DEVICE_MCGYQ_03) {

                    // Here value1 is tested before online, so an offline status whose value1 is 0
                    // or 1 still shows closed or open. For example, online 0 and value1 0 gives
                    // "当前状态:关闭". The offline label only appears when value1 is neither 0 nor 1.
                    if (1 == deviceStatus.getValue1()) {
                        tv_no_add_03.setText("当前状态:打开");
                        tv_no_add_03.setTag(deviceStatus);

                    } else if (deviceStatus.getValue1() == 0) {
                        tv_no_add_03.setText("当前状态:关闭");
                        tv_no_add_03.setTag(deviceStatus);

                    } else if (deviceStatus.getOnline() == 0) {
                        tv_no_add_03.setText("当前状态:离线");
                        // Setting value1 to 3 marks the status stored in the tag as offline for
                        // whoever reads the tag later; it changes the received object itself.
                        deviceStatus.setValue1(3);
                        tv_no_add_03.setTag(deviceStatus);
                    }

                } else if (type == DeviceType.DEVICE_RTCGQ) { // 人体传感器
                    Log.d("TAG", "26---+++" + deviceStatus.toString());
                    // The label uses the phone's clock at the moment the broadcast arrives, not
                    // any field of the status. The pattern ends with a space, so the time and the
                    // suffix are separated by one blank.
                    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss ");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String   str = formatter.format(curDate);
                    tv_no_add_02.setText(str + "有人经过");

                }

            }
        }

    };


    /**
     * Called once from onActivityCreated; onDestroy unregisters the same receiver, so the two must
     * stay paired.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refFragment_02");
        myIntentFilter.addAction("refTXInfo");
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Counts the two lists independently: count is the number of the user's devices and show is
     * the number of status rows with online equal to 1. For example, 3 devices whose statuses read
     * online 1, 0, 1 give "2/3". When there are no status rows the label reads "0/0" even if
     * devices exist.
     */
    public void initData() {
        int count = 0;
        int show = 0;
        List<Device> list = LocalDataApi.getAllDevices(AppContext.getInstance().getUserInfo().getuId());

        if (list != null && list.size() > 0) {
            count = list.size();
        }

        List<DeviceStatus> deviceStatus = LocalDataApi.getDeviceStatus(AppContext.getInstance().getUserInfo().getuId());

        if (deviceStatus != null && deviceStatus.size() > 0) {
            for (int i = 0; i < deviceStatus.size(); i++) {
                if (deviceStatus.get(i).getOnline() == 1) {
                    show++;
                }
            }

            tv_device_zx_num.setText(show + "/" + count);
        } else {
            tv_device_zx_num.setText("0/0");
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().findViewById(R.id.ll_add_device).setOnClickListener(this);
        ll_mc_device = (LinearLayout) getActivity().findViewById(R.id.ll_mc_device);
        ll_mc_device.setOnClickListener(this);

        tv_device_zx_num = (TextView) getActivity().findViewById(R.id.tv_device_zx_num);

        ll_tv_01 = (LinearLayout) getActivity().findViewById(R.id.ll_tv_01);
        ll_tv_02 = (LinearLayout) getActivity().findViewById(R.id.ll_tv_02);

        ll_rtcgq = (LinearLayout) getActivity().findViewById(R.id.ll_rtcgq);
        ll_znms = (LinearLayout) getActivity().findViewById(R.id.ll_znms);
        ll_znsxt = (LinearLayout) getActivity().findViewById(R.id.ll_znsxt);

        img_f2_img01 = (ImageView) getActivity().findViewById(R.id.img_f2_img01);
        img_f2_img02 = (ImageView) getActivity().findViewById(R.id.img_f2_img02);
        img_f2_img03 = (ImageView) getActivity().findViewById(R.id.img_f2_img03);
        img_f2_img04 = (ImageView) getActivity().findViewById(R.id.img_f2_img04);

        tv_no_add_01 = (TextView) getActivity().findViewById(R.id.tv_no_add_01);
        tv_no_add_02 = (TextView) getActivity().findViewById(R.id.tv_no_add_02);
        tv_no_add_03 = (TextView) getActivity().findViewById(R.id.tv_no_add_03);
        tv_no_add_04 = (TextView) getActivity().findViewById(R.id.tv_no_add_04);


        ll_go_zhuji = (LinearLayout) getActivity().findViewById(R.id.ll_go_zhuji);
        ll_go_zhuji.setOnClickListener(this);
        ll_znms.setOnClickListener(this);
        ll_rtcgq.setOnClickListener(this);
        ll_znsxt.setOnClickListener(this);


        img_f2_img01.getBackground().setAlpha(70);
        img_f2_img02.getBackground().setAlpha(70);
        img_f2_img03.getBackground().setAlpha(70);
        img_f2_img04.getBackground().setAlpha(70);

        tv_sollarix = (TextView) getActivity().findViewById(R.id.tv_sollarix);
        tv_sollarix.setOnClickListener(this);


        registerBoradcastReceiver();
    }

    /**
     * Fills one tile label from the stored status of one device. For the DEVICE_MCGYQ family it
     * shows open, closed or offline. When the device is online but value1 is some other number,
     * nothing is written, so the label keeps the empty text getAllDevice set before the call. The
     * stored status must exist, because every branch dereferences it.
     */
    public void getDeviceStauts(Context mContext, Device device, TextView tv_time) {

        DeviceStatus deviceStatus = LocalDataApi.getDeviceStatus(AppContext.getInstance().getUserInfo().getuId(), device.getDeviceId());

        if (device.getDeviceType() == DeviceType.DEVICE_MCGYQ || device.getDeviceType() == DeviceType.DEVICE_MCGYQ_01 || device.getDeviceType() == DeviceType.DEVICE_MCGYQ_02 || device.getDeviceType() == DeviceType.DEVICE_MCGYQ_03) {

            // The online check comes first here, so an offline device always shows the offline
            // label whatever its value1.
            if (deviceStatus.getOnline() != 0 && 1 == deviceStatus.getValue1()) {
                tv_time.setText("当前状态:打开");
                tv_time.setTag(deviceStatus);

            } else if (deviceStatus.getOnline() != 0 && deviceStatus.getValue1() == 0) {
                tv_time.setText("当前状态:关闭");
                tv_time.setTag(deviceStatus);

            } else if (deviceStatus.getOnline() == 0) {
                tv_time.setText("当前状态:离线");
                // value1 is forced to 3 so that the tag tells offline apart from the closed value
                // 0.
                deviceStatus.setValue1(3);
                tv_time.setTag(deviceStatus);
            }

        } else if (device.getDeviceType() == DeviceType.DEVICE_RTCGQ) {

            Log.d("TAG", "26---" + deviceStatus.toString());
            if (deviceStatus.getOnline() == 0) { // 判断离线
                tv_time.setText("当前状态:离线");
                tv_time.setTag("当前状态:离线");
                // The early return also skips the final status log below.
                return;
            } else {
                // Reads a per-device string stored under the device id. If it is empty, the label
                // stays blank and the tag is not set.
                String str = Preference.getStringPreferences(mContext, device.getDeviceId(), "");
                if (!StringUtils.isEmpty(str)) {
                    tv_time.setText(str + "有人经过");
                    // The tag joins the displayed text and value4 with a comma, so whoever reads
                    // the tag must split on the last comma.
                    tv_time.setTag(str + "有人经过" + "," + deviceStatus.getValue4());
                }
            }
        }
        Log.d("TAG", "设备状态:" + deviceStatus.getOnline());

    }

    /**
     * Written only by getAllDevice and read by onClick. They start false, so until the first load
     * each tile opens ProductActivity instead of a device list.
     */
    public boolean isShowMs = false;
    public boolean isShowRt = false;
    public boolean isShowMc = false;
    /**
     * Resets the flags and labels, then walks every local device and lights the tile for its
     * category. Several devices of one category share a tile, so the last one in the list sets the
     * label. For example, an open DEVICE_MCGYQ followed by an offline DEVICE_MCGYQ_02 ends as
     * "当前状态:离线".
     */
    public void getAllDevice() {

       isShowMs = false;
       isShowMc = false;
        isShowRt = false;


        tv_no_add_01.setText("未添加");
        tv_no_add_02.setText("未添加");
        tv_no_add_03.setText("未添加");
        tv_no_add_04.setText("未添加");

        // With no uId, no local lookup and no network request happen; every tile is simply dimmed.
        if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {

            List<Device> devices = LocalDataApi.getAllDevices(AppContext.getInstance().getUserInfo().getuId());

            if (devices != null && devices.size() > 0) {

                Log.d("NEW", "当前共有多少个设备:" + devices.size());
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getDeviceType() == DeviceType.DEVICE_MCGYQ || devices.get(i).getDeviceType() == DeviceType.DEVICE_MCGYQ_01 || devices.get(i).getDeviceType() == DeviceType.DEVICE_MCGYQ_02 || devices.get(i).getDeviceType() == DeviceType.DEVICE_MCGYQ_03) {
                        // The label is cleared first so that a status matching none of the
                        // branches in getDeviceStauts shows blank rather than "未添加".
                        tv_no_add_03.setText("");
                        img_f2_img03.getBackground().setAlpha(255);
                        isShowMc = true;
                        getDeviceStauts(getActivity(), devices.get(i), tv_no_add_03);
                    } else if (devices.get(i).getDeviceType() == DeviceType.DEVICE_RTCGQ) {
                        tv_no_add_02.setText("");
                        img_f2_img02.getBackground().setAlpha(255);
                        isShowRt = true;
                        getDeviceStauts(getActivity(), devices.get(i), tv_no_add_02);
                    } else if (devices.get(i).getDeviceType() == DeviceType.DEVICE_MS) {
                        tv_no_add_01.setText("");
                        img_f2_img01.getBackground().setAlpha(255);
                        isShowMs = true;
                        Log.d("TAG", "getDeviceType" + isShowMs);
                    }
                }
            } else {
                // With no local devices all tiles reset, but the request below still runs and may
                // light tile 04.
                img_f2_img01.getBackground().setAlpha(70);
                img_f2_img02.getBackground().setAlpha(70);
                img_f2_img03.getBackground().setAlpha(70);
                img_f2_img04.getBackground().setAlpha(70);

                tv_no_add_01.setText("未添加");
                tv_no_add_02.setText("未添加");
                tv_no_add_03.setText("未添加");
                tv_no_add_04.setText("未添加");
            }


            // The request body carries the account name and the stored password hashed with
            // MD5.encryptMD5, then lowercased.
            Map<String, Object> map = new HashMap<>();
            map.put("account", AppContext.getInstance().getUserInfo().getUsername());
            map.put("password", MD5.encryptMD5(AppContext.getInstance().getUserInfo().getPwd()).toLowerCase());
            // The reply arrives later. onSuccess writes the desc field into tile 04 and brightens
            // it whatever the text says, while onFailure leaves "未添加" in place.
            ApiClient.requestNetHandle(getActivity(), AppConfig.request_check_add_sxt, "", map, new ResultListener() {
                @Override
                public void onSuccess(String json) {

                    ResultInfo resultInfo = JSON.parseObject(json, ResultInfo.class);
                    // Concatenating with an empty string turns a null desc into the text "null"
                    // rather than throwing.
                    tv_no_add_04.setText("" + resultInfo.getDesc());
                    img_f2_img04.getBackground().setAlpha(255);
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        } else {
            img_f2_img01.getBackground().setAlpha(70);
            img_f2_img02.getBackground().setAlpha(70);
            img_f2_img03.getBackground().setAlpha(70);
            img_f2_img04.getBackground().setAlpha(70);

            tv_no_add_01.setText("未添加");
            tv_no_add_02.setText("未添加");
            tv_no_add_03.setText("未添加");
            tv_no_add_04.setText("未添加");

        }

        Log.d("TAG", "getAll" + isShowMs);

    }


    public void zm(String str) {
        try {
            String strGBK = URLEncoder.encode(str, "GBK");
            Log.d("NEW", strGBK);
            String strUTF8 = URLDecoder.decode(str, "UTF-8");
            System.out.println(strUTF8);
            Log.d("NEW", strUTF8);


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * ll_add_device always opens ProductActivity, and tv_sollarix opens ZJInfoAcitivty only when a
     * uId is set; otherwise the tap is ignored. The four device tiles share one gate: no username
     * leads to LoginActivity, a username without a uId leads to DeviceWelcomeActivity with type 0,
     * and otherwise the tile's own action runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_device:
                startActivity(new Intent(getActivity(), ProductActivity.class));
                break;
            case R.id.tv_sollarix:
                if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                    startActivity(new Intent(getActivity(), ZJInfoAcitivty.class));
                }
                break;
            case R.id.ll_znms:

                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())) {  // 没登录 去登录
                    Toasts.showTips(getActivity(), R.drawable.tips_error, "请您先登录");

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                    Toasts.showTips(getActivity(), R.drawable.tips_error, "请您先添加HiHome智能网关");
                    startActivity(new Intent(getActivity(), DeviceWelcomeActivity.class).putExtra("type", 0));
                } else {

                    Log.d("TAG", "isShowMs:" + isShowMs);

                    // The flag reflects the last getAllDevice run, so a device added since then
                    // only changes the destination after the next reload.
                    if (isShowMs) {
                        startActivity(new Intent(getActivity(), DeviceListActivity.class).putExtra("deviceType", DeviceType.DEVICE_MS));
                    } else {
                        startActivity(new Intent(getActivity(), ProductActivity.class));
                    }

                }


                break;
            case R.id.ll_rtcgq:


                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())) {  // 没登录 去登录
                    Toasts.showTips(getActivity(), R.drawable.tips_error, "请您先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                    Toasts.showTips(getActivity(), R.drawable.tips_error, "请您先添加HiHome智能网关");
                    startActivity(new Intent(getActivity(), DeviceWelcomeActivity.class).putExtra("type", 0));
                } else {
                    if (isShowRt) {
                        startActivity(new Intent(getActivity(), DeviceListActivity.class).putExtra("deviceType", DeviceType.DEVICE_RTCGQ));
                    } else {
                        startActivity(new Intent(getActivity(), ProductActivity.class));
                    }

                }


                break;
            case R.id.ll_mc_device:

                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())) {  // 没登录 去登录
                    Toasts.showTips(getActivity(), R.drawable.tips_error, "请您先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                    Toasts.showTips(getActivity(), R.drawable.tips_error, "请您先添加HiHome智能网关");
                    startActivity(new Intent(getActivity(), DeviceWelcomeActivity.class).putExtra("type", 0));
                } else {
                    if (isShowMc) {
                        // The list is filtered by DEVICE_MCGYQ only, although the flag is set for
                        // any of the four DEVICE_MCGYQ variants.
                        startActivity(new Intent(getActivity(), DeviceListActivity.class).putExtra("deviceType", DeviceType.DEVICE_MCGYQ));
                    } else {

                        startActivity(new Intent(getActivity(), ProductActivity.class));

                    }

                }
                break;
            case R.id.ll_znsxt:


                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUsername())) {  // 没登录 去登录
                    Toasts.showTips(getActivity(), R.drawable.tips_error, "请您先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                    Toasts.showTips(getActivity(), R.drawable.tips_error, "请先添加HiHome智能网关");
                    startActivity(new Intent(getActivity(), DeviceWelcomeActivity.class).putExtra("type", 0));
                } else {
                    // The camera list gets the plain account name and the 32-character lowercase
                    // hex hash built by md5 below.
                    Intent intent = new Intent(getActivity(), CameraListActivity2.class);
                    intent.putExtra("account", AppContext.getInstance().getUserInfo().getUsername());
                    intent.putExtra("password", md5(AppContext.getInstance().getUserInfo().getPwd()));
                    startActivity(intent);
                }


                break;
        }
    }

    @Override
    public void onResume() {
        // The header rows are switched before reloading, so they match the current uId even if the
        // reload below shows nothing.
        super.onResume();


        if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
            ll_tv_01.setVisibility(View.GONE);
            ll_tv_02.setVisibility(View.VISIBLE);
        } else {
            ll_tv_01.setVisibility(View.VISIBLE);
            ll_tv_02.setVisibility(View.GONE);

        }

        // Runs on every return to the screen, so devices added or removed in other activities show
        // up without a broadcast; initData and getAllDevice read the same local store.
        initData();
        getAllDevice();

    }

    public void getIdenticalDevice() {
        List<Device> devices = LocalDataApi.getDevicesByDeviceType(AppContext.getInstance().getUserInfo().getuId(), DeviceType.DEVICE_MCGYQ);
        Log.d("TAG", "相同设备:" + devices.toString());

    }

    //32位MD5加密
    public static String md5(String string) {

        byte[] hash;

        try {
            // The UTF-8 bytes make a non-ASCII password hash the same on every device. The Java
            // platform requires both MD5 and UTF-8, so the two checked exceptions are wrapped as
            // unchecked ones.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 digest yields 32
        // characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {
            // b & 0xFF turns the signed byte into 0 to 255, and toHexString drops leading zeros,
            // so a "0" is added below 0x10. For example, byte 10 becomes "0a" and byte -1 becomes
            // 255, giving "ff".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; getActivity must still return the host
        // activity here for the call to succeed.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
