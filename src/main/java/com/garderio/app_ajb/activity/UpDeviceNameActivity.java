/*
 * Lets the user rename one device. The device and its list position come from the launching
 * intent's extras. Tapping save checks the entered name and sends it through
 * DeviceApi.modifyDevice along with the current user's name and uid. A progress dialog stays up
 * until the result arrives. On success the screen broadcasts the new name and position, sends a
 * "ref" broadcast and closes; on any other result it shows an error tip and stays open.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.event.BaseEvent;

public class UpDeviceNameActivity extends Activity {
    private EditText et_device;
    private TextView tv_title;
    private LinearLayout ll_back;
    private TextView tv_save;
    /**
     * Read from the "device" extra in onCreate; its id and type are reused unchanged in the modify
     * request.
     */
    private Device device;
    /**
     * List position from the "postion" extra, default 0; it is only echoed back in the
     * "upDeviceName" broadcast so the receiver knows which row to update.
     */
    private int postion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_devicename);

        if(getIntent().getExtras()!=null){
            Bundle bundle=getIntent().getExtras();
            device = (Device) bundle.get("device");
            postion = bundle.getInt("postion", 0);
        }
        initView();
    }

    public void initView(){
        et_device= (EditText) findViewById(R.id.et_device);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_save= (TextView) findViewById(R.id.tv_save);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设备名称");
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final because the asynchronous result callback below broadcasts this
                // exact name.
                final String name=et_device.getText().toString();
                if(StringUtils.isEmpty(name)){
                    Toasts.showTips(UpDeviceNameActivity.this, R.drawable.tips_error, "请填写设备名称!");
                }else if(name.length()>16){
                    Toasts.showTips(UpDeviceNameActivity.this, R.drawable.tips_error, "设备名称长度不能大于16!");
                }else{
                    // Final so the callback can dismiss it; setCanceledOnTouchOutside(false) keeps
                    // a stray tap from hiding it while the request is pending.
                    final ProgressDialog progressDialog = new ProgressDialog(UpDeviceNameActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("保存中...");
                    progressDialog.show();
                    // Device type is resent as stored, and the last two string fields are passed
                    // as empty strings.
                    DeviceApi.modifyDevice(AppContext.getInstance().getUserInfo().getUsername(), AppContext.getInstance().getUserInfo().getuId(), device.getDeviceId(), name, device.getDeviceType(), "", "", new BaseResultListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            // A result of 0 is treated as success; every other code falls to the
                            // error tip.
                            if(baseEvent.getResult()==0){
                                Toasts.showTips(UpDeviceNameActivity.this,R.drawable.tips_success,"保存成功!");
                                sendBroadcast(new Intent("upDeviceName").putExtra("DeviceName",name).putExtra("postion",postion));
                                sendBroadcast(new Intent("ref"));
                                finish();
                            }else{
                                Toasts.showTips(UpDeviceNameActivity.this, R.drawable.tips_error, "请确保手机和HiHome智能网关连接到同一无线路由器!");
                            }
                            // Runs after both branches, so the dialog is dismissed whether the
                            // save succeeded or failed.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
