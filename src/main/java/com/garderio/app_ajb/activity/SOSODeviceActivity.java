/*
 * Runs a search that adds either a gateway (type 0) or devices (type 1) through DeviceApi, while a
 * 250-second countdown and an alternating status line run on the main-thread handlers. onCreate
 * reads the type, starts the matching search, then starts both timers and the scanning animation.
 * Device reports clear isCancel so the timeout shows no failure dialog, and finish() always sends
 * a stop-search request and shows a progress dialog that onDestroy closes. The failure dialog's
 * retry resets the countdown and runs the search again.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.event.BaseEvent;

public class SOSODeviceActivity extends Activity {

    /**
     * Chooses the search in initData. getInt returns 0 when the key is absent, so a missing "type"
     * means gateway binding; any value other than 0 or 1 starts no search, but the timers still
     * run.
     */
    public int type = 0;
    ImageView img_saomiao;
    Animation operatingAnim_01;
    /**
     * 取消搜索中
     */
    private boolean isCancel = true;
    /**
     * The cancel-search message, closed at the latest when the screen is destroyed.
     */
    private ProgressDialog progressDialog;

    private TextView tv_shijian;
    private TextView tv_add_stauts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soso_device);
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
        }
        initView();
        initData();
        // Both timers first fire after one second, so the countdown first shows 249秒 and the
        // status text first switches to the adding message.
        handler.postDelayed(runnable, 1000);
        handler_01.postDelayed(runnable_01, 1000);

        startAnim();
    }

    public void initView() {
        img_saomiao = (ImageView) findViewById(R.id.img_saomiao);
        tv_shijian = (TextView) findViewById(R.id.tv_shijian);
        tv_add_stauts = (TextView) findViewById(R.id.tv_add_stauts);
    }

    public void initData() {
        if (type == 0) {
            //添加网关
            bindVicenter();
        } else if (type == 1) {
            //添加设备
            sosoDivers();
        }
    }

    /*停止动画*/
    public void stopAnim() {
        // A non-null animation means startAnim has run, so there is something to clear from the
        // image.
        if (operatingAnim_01 != null) {
            img_saomiao.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAnim();
        // Clearing handler also removes runnable_01's reposts, which run on handler after its
        // first tick.
        handler.removeCallbacksAndMessages(null);
        handler_01.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /*执行动画*/
    public void startAnim() {
        // Called from onCreate, which runs on the UI thread, so the runnable runs at once rather
        // than being queued.
        runOnUiThread(new Runnable() {
            public void run() {
                operatingAnim_01 = AnimationUtils.loadAnimation(SOSODeviceActivity.this, R.anim.tip);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim_01.setInterpolator(lin);
                if (operatingAnim_01 != null) {
                    img_saomiao.startAnimation(operatingAnim_01);
                }
            }
        });
    }

    /**
     * 设备超时提醒降序监听
     **/
    int time = 250;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            tv_shijian.setText(time + "秒");
            // At zero the runnable stops reposting itself, which ends the countdown, and the
            // failure dialog shows unless a device was added. Only the retry button starts it
            // again.
            if (time <= 0) {
                if (isCancel) {
                    SBInfo();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Flips between 0 and 1 on each tick so the status text alternates every three seconds.
     */
    int tag = 0;
    Handler handler_01 = new Handler();
    Runnable runnable_01 = new Runnable() {
        @Override
        public void run() {
            if (tag == 0) {
                tag = 1;
                tv_add_stauts.setText("正在添加设备中...");
            } else if (tag == 1) {
                tag = 0;
                tv_add_stauts.setText("请保持设备的灯在闪烁...");
            }
            // This reposts through handler, not handler_01, so removing callbacks from handler_01
            // alone would not stop the status toggling; onDestroy clears both.
            handler.postDelayed(this, 3000);
        }
    };


    /**
     * 添加网关
     **/
    private void bindVicenter() {
        DeviceApi.bindVicenter(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                Log.d("TAG", "cmd=" + baseEvent.getCmd() + "  uid=" + baseEvent.getUid());
                // A non-empty uid means the gateway was bound; an empty one only shows a toast,
                // and the screen and countdown keep running.
                if (!StringUtils.isEmpty(baseEvent.getUid())) {
                    Toast.makeText(SOSODeviceActivity.this, "HiHome智能网关添加成功", Toast.LENGTH_SHORT).show();
                    //存储UID
                    UserInfo userInfo = AppContext.getInstance().getUserInfo();
                    // The stored uid is what sosoDivers and finish pass to searchDevice, so device
                    // searches depend on this step having run.
                    userInfo.setuId(baseEvent.getUid());
                    AppContext.getInstance().saveUserInfo(userInfo);
                    //刷新数据
                    SOSODeviceActivity.this.sendBroadcast(new Intent("ref"));

                    // Goes through the overridden finish, so a successful bind also sends the
                    // stop-search request.
                    finish();
                } else {
                    Toast.makeText(SOSODeviceActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void sosoDivers() {
        Log.d("TAG", AppContext.getInstance().getUserInfo().getUsername() + "---" + AppContext.getInstance().getUserInfo().getuId());
        // Passing true starts the search for the current user and stored gateway uid; passing
        // false, as finish does, stops it.
        DeviceApi.searchDevice(AppContext.getInstance().getUserInfo().getUsername(), AppContext.getInstance().getUserInfo().getuId(), true, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // A result code of 44 only shows the notice that the gateway is already in network
                // mode; every other result is ignored here.
                if (event.getResult() == 44) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SOSODeviceActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    builder.setMessage("HiHome智能网关已经是组网模式,请继续添加设备");
                    builder.setTitle("温馨提示");
                    builder.setNegativeButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Skips showing the dialog when the result arrives after the screen has begun
                    // finishing, since it would have no live window.
                    if (!SOSODeviceActivity.this.isFinishing()) {
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

            }
        });

        // Registered on every call, so each retry from SBInfo registers another listener.
        DeviceApi.newDeviceReport(true, new OnNewDeviceListener() {

            @Override
            public void onNewDevice(Device device) {
                Log.d("TAG", "" + device.toString());
                Toasts.showTips(SOSODeviceActivity.this, R.drawable.tips_success, "设备添加成功!");
                // Suppresses the timeout failure dialog; the screen stays open so more devices can
                // be added until the user closes it.
                isCancel = false;
                //刷新数据
                SOSODeviceActivity.this.sendBroadcast(new Intent("ref"));
            }

            @Override
            public void onNewCamera(CameraInfo cameraInfo) {
            }
        });
    }

    public void sosoDivers_01() {
        DeviceApi.searchCoCo(new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object o) {
                Log.d("TAG", baseEvent.getResult() + "---" + o.toString());
            }
        });
    }

    public void createDivers() {
        DeviceApi.createDevice("10000000000", "5cffff295334", 33, "", "0", "", "", new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object o) {
                Log.d("TAG", "createDivers:" + baseEvent.toString());
            }
        });
    }

    public void Del() {
        DeviceApi.deleteDevice("10000000000", "5cffff295334", "e15f68e091594e049d504e4bcef83958", "", 33, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                Log.d("TAG", "deleteDevice：" + baseEvent.getResult());
            }
        });

    }

    /**
     * 关闭页面并取消搜索
     **/
    @Override
    public void finish() {
        // super.finish() only marks the screen as finishing, so the dialog below can still show;
        // onDestroy then closes it if the result has not come back.
        super.finish();
        // Each call builds a new dialog and sends a new stop request, and only the newest dialog
        // is kept in the field.
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在取消搜索中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        DeviceApi.searchDevice(AppContext.getInstance().getUserInfo().getUsername(), AppContext.getInstance().getUserInfo().getuId(), false, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Result 0 is treated as a successful stop; any other code shows the failure tip.
                if (event.getResult() == 0) {
                    Toasts.showTips(SOSODeviceActivity.this, R.drawable.tips_success, "取消搜索成功!");
                } else {
                    Toasts.showTips(SOSODeviceActivity.this, R.drawable.tips_error, "取消搜索失败!");
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The View parameter matches a layout click handler; it only routes to finish so the search is
     * stopped.
     */
    public void onClose(View v) {
        finish();
    }

    /**
     * 添加设备失败提示
     **/
    public void SBInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("请确认待添加设备已处于配置模式");
        builder.setTitle("添加设备失败");
        builder.setPositiveButton("再试一次",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the countdown and reposts it, because the runnable stopped
                        // posting itself at zero; runnable_01 never stopped, so it is not
                        // restarted.
                        time = 250;
                        handler.postDelayed(runnable, 1000);
                        // Reruns the search for the current type, so for type 1 another device
                        // listener is registered.
                        initData();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Leaves through the overridden finish, which stops the search.
                        finish();
                    }
                });
        // The countdown can reach zero while the screen is finishing; showing the dialog then
        // would fail for lack of a window.
        if (!SOSODeviceActivity.this.isFinishing()) {
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
