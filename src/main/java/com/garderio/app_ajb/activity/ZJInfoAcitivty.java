/*
 * Shows the details of the gateway bound to the current user and lets the user delete it. onCreate
 * inflates the layout and wires the back and delete rows in initView. It then calls initData,
 * which fills the MAC, IP and version labels from the locally cached Gateway, and getDeviceStatus,
 * which fills the online/total device count. The delete row opens a confirmation dialog; its
 * confirm button calls del, which asks DeviceApi to remove the gateway. On success, del clears the
 * stored uId, broadcasts a refresh intent and closes the screen. Every lookup is keyed by the uId
 * or username held in AppContext's UserInfo.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class ZJInfoAcitivty extends Activity{
    private TextView tv_mac_address,tv_ip_address,tv_gj_version,tv_device_num,tv_title;
    private LinearLayout ll_back;
    private RelativeLayout rl_delete_zj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zj_info);
        // initView must run first, because initData writes into the TextViews that initView looks
        // up.
        initView();
        initData();
    }
    public void initView(){
        tv_mac_address = (TextView)findViewById(R.id.tv_mac_address);
        tv_ip_address = (TextView)findViewById(R.id.tv_ip_address);
        tv_gj_version = (TextView)findViewById(R.id.tv_gj_version);
        tv_device_num = (TextView)findViewById(R.id.tv_device_num);
        tv_title = (TextView)findViewById(R.id.tv_title);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        rl_delete_zj = (RelativeLayout)findViewById(R.id.rl_delete_zj);
        ll_back.setOnClickListener(new View.OnClickListener() {
        @Override
             public void onClick(View v) {
                  finish();
              }
        });
        rl_delete_zj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelZJ();
            }
        });
        tv_title.setText("设备信息");
    }
    public void initData(){
        // The gateway is found by the uId stored in the current UserInfo, and its UID is what the
        // MAC label displays.
        Gateway gateway = LocalDataApi.getGatewayByUid(AppContext.getInstance().getUserInfo().getuId());
        tv_mac_address.setText(gateway.getUid());
        String gj_version ;
        // The software and coordinator versions are joined with an underscore, so "1.2" and "3.4"
        // display as "1.2_3.4".
        gj_version = gateway.getSoftwareVersion()+"_"+ gateway.getCoordinatorVersion();
        tv_ip_address.setText(gateway.getLocalStaticIP());
        tv_gj_version.setText(gj_version);
        getDeviceStatus();
    }
    /**
     * Reads devices and their statuses from local data and writes "online/total" into the device
     * count label.
     */
    public void getDeviceStatus(){
        int device_num = 0;
        Account account = LocalDataApi.getAccount(AppContext.getInstance().getUserInfo().getUsername());
        // The message list is only written to the debug log; nothing else in this method uses it.
        List<Message> listMsg = LocalDataApi.getMessagesByUserId(account.getUserId());
        Log.d("NEW",account.getUserId()+"----"+listMsg.toString());
        int device_online_num = 0;
        List<Device> listDevice = LocalDataApi.getAllDevices(AppContext.getInstance().getUserInfo().getuId());
        // The total stays 0 when the device list is null or empty.
        if(listDevice!=null&&listDevice.size()>0){
            device_num = listDevice.size();
        }
        List<DeviceStatus> listDeviceStatus = LocalDataApi.getDeviceStatus(AppContext.getInstance().getUserInfo().getuId());
        // Only status records whose online flag equals 1 are counted. With 5 devices and flags 1,
        // 0, 1, the label reads "2/5". When the status list is null or empty, the label reads
        // "0/0" whatever the device total is.
        if(listDeviceStatus!=null&&listDeviceStatus.size()>0){
                for(int i = 0 ; i <listDeviceStatus.size();i++){
                    if(listDeviceStatus.get(i).getOnline() == 1){
                        device_online_num++;
                    }
                }
        tv_device_num.setText(device_online_num+"/"+ device_num);
        }else{
            tv_device_num.setText("0/0");
        }
    }

    /**
     *  删除智居
     */
    public void DelZJ(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ZJInfoAcitivty.this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("HiHome智能网关和所有设备均将被删除,需要重新添加后才能使用,确定要删除吗?");
        builder.setTitle("温馨提示");
        // The confirm button dismisses the dialog before del shows its own progress dialog and
        // starts the deletion.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        del();

                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Cancelling is disabled on both the builder and the dialog, and touches outside are
        // ignored, so only the two buttons can close it.
        builder.setCancelable(false);
        // The dialog is shown only while the activity is not finishing, because a dialog needs a
        // live window to attach to.
        if (!ZJInfoAcitivty.this.isFinishing()) {
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

        }
    }
    /**
     * Shows a progress dialog, sends the delete request for the current username and uId, and
     * handles the outcome in the listener callback.
     */
    public void del(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在删除HiHome智能网关中..."+AppContext.getInstance().getUserInfo().getUsername()+
                AppContext.getInstance().getUserInfo().getuId());
        dialog.show();
        DeviceApi.deleteDevice(AppContext.getInstance().getUserInfo().getUsername(),
                AppContext.getInstance().getUserInfo().getuId(), new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // A result of 0 is treated as success; any other value only shows the failure
                // toast and leaves the saved user unchanged.
                if(baseEvent.getResult() == 0){
                    Toasts.showTips(ZJInfoAcitivty.this, R.drawable.tips_success,"删除成功!");
                    UserInfo user_info = AppContext.getInstance().getUserInfo();
                    // Storing an empty uId means the saved user no longer points at the deleted
                    // gateway. The "ref" broadcast lets any registered receiver reload before this
                    // screen closes.
                    user_info.setuId("");
                    AppContext.getInstance().saveUserInfo(user_info);
                    ZJInfoAcitivty.this.sendBroadcast(new Intent("ref"));
                    finish();
                }else{
                    Toasts.showTips(ZJInfoAcitivty.this, R.drawable.tips_success,"删除失败!");
                }
                // The progress dialog is dismissed on both outcomes, after the toast and any
                // finish call.
                if(dialog!=null)
                    dialog.dismiss();
            }
        });
    }
}
