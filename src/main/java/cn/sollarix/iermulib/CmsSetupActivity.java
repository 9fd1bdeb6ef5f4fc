/*
 * Runs a four-step device setup wizard in one activity, swapping fragments inside R.id.framelayout
 * while the step counter moves from 1 to 4. onCreate configures the ErmuOpenSDK singleton from
 * intent extras and shows the first fragment. After that, the single action button dispatches on
 * step: choose Wi-Fi, scan for the camera, connect, then rename it on the server. The click
 * handler casts mFragment according to step, so each fragment swap must also set mFragment and
 * step to match. If a device host was passed in, setSetupOk first binds the device through that
 * host before the final button is enabled. Network results arrive on OkHttp threads and are posted
 * back with runOnUiThread before any view is touched.
 */
package cn.sollarix.iermulib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sollarix.iermulib.setup.ConnDevFragment;
import cn.sollarix.iermulib.setup.PrepareFragment;
import cn.sollarix.iermulib.setup.ScanDevFragment;
import cn.sollarix.iermulib.setup.ScanWifiFragment;

import com.cms.fenvavel.cms.WifiType;
import com.cms.iermu.cmsUtils;
import com.fenvavel.opensdk.ErmuOpenSDK;
import com.fenvavel.opensdk.setup.model.CamDevConf;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CmsSetupActivity extends FragmentActivity {

    /**
     * Wizard stage that the action button switches on. It starts at 1 to match the PrepareFragment
     * added in onCreate. setReturnWifiDlg sets it back to 2, and the reset and bind-error dialogs
     * set it back to 1.
     */
    private int step = 1;
    public TextView mTitle;
    public TextView mTitleTip;
    public Button mBtnAction;
    TextView mExit;
    /**
     * Fragment currently in the frame. It is reassigned on every replace, so the casts in the
     * button handler and the instanceof chain in the exit dialog see the fragment that is actually
     * on screen.
     */
    Fragment mFragment;
    /**
     * Last configuration handed to startScanDev. Step 2 builds a local variable of the same name,
     * which reaches this field only through that call.
     */
    public CamDevConf conf;
    /**
     * Device id used by the rename, drop and bind requests and returned to the caller in the
     * result extra. It is public, and this class only reads it.
     */
    public String deviceid;

    /**
     * Base URL of the bind service. When it is null or empty, setSetupOk skips binding and enables
     * the final button at once.
     */
    private String deviceHost;
    /**
     * Bind type and bind id are only forwarded, encrypted, to FenvavelRequest.bindDevice.
     */
    private String bindType;
    private String bindId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup);

        Intent intent = getIntent();
        // The same access token and uid extras go to both configBaiduToken and configToken.
        String accessToken =  intent.getStringExtra(FENVAVEL_TOKEN);
        // Later requests read the endpoint and token back through ErmuOpenSDK.newInstance(), so
        // they depend on the configuration done here.
        ErmuOpenSDK.newInstance().init(this.getApplication())
                .configEndpoint(intent.getStringExtra(END_POINT))
                .configBaiduToken(accessToken, intent.getStringExtra(FENVAVEL_UID)).configToken(accessToken, intent.getStringExtra(FENVAVEL_UID));

        deviceHost = intent.getStringExtra(DEVICE_HOST);
        bindType = intent.getStringExtra(BIND_TYPE);
        bindId = intent.getStringExtra(BIND_ID);

        initView();
        mFragment = PrepareFragment.actionInstance(CmsSetupActivity.this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The first fragment is added rather than replaced because the frame starts empty; every
        // later swap uses replace.
        fragmentTransaction.add(R.id.framelayout, mFragment).show(mFragment).commit();
    }

    private void initView() {
        mExit = (TextView) findViewById(R.id.exit);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitleTip = (TextView) findViewById(R.id.tv_title_tip);
        mBtnAction = (Button) findViewById(R.id.btnAction);
        mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (step) {
                    // Step 1 leaves the preparation screen for the Wi-Fi list. Titles and the
                    // button label are looked up by resource name through cmsUtils.getRes.
                    case 1:
                        mFragment = ScanWifiFragment.actionInstance(CmsSetupActivity.this);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.replace(R.id.framelayout,mFragment).commit();
                        mBtnAction.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_s2", "string"));
                        mTitle.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t2", "string"));
                        mTitleTip.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t2_tip", "string"));
                        step = 2;
                        break;
                    case 2:
                        // With no network selected, the button is only disabled and step stays at
                        // 2.
                        if (((ScanWifiFragment) mFragment).currentWifiInfo == null) {
                            mBtnAction.setEnabled(false);
                        } else {
                            String wifiPwd;
                            int wifiType = ((ScanWifiFragment) mFragment).wifiType;
                            // A password is read only for non-open networks and an EAP user only
                            // for EAP networks. Otherwise each is an empty string; for example, an
                            // open network sends "" for both.
                            if (wifiType != WifiType.OPEN) {
                                wifiPwd = ((ScanWifiFragment)mFragment).etInputPwd.getText().toString();
                            } else {
                                wifiPwd = "";
                            }
                            String wifiEapuser;
                            if (wifiType == WifiType.EAP) {
                                wifiEapuser = ((ScanWifiFragment)mFragment).etEapUser.getText().toString();
                            } else {
                                wifiEapuser = "";
                            }

                            // Every double quote is removed, so a quoted SSID such as "Home"
                            // becomes Home before it is stored and sent.
                            String ssid = ((ScanWifiFragment) mFragment).currentWifiInfo.getSSID().replace("\"", "");
                            String mac = ((ScanWifiFragment) mFragment).currentWifiInfo.getBSSID();

                            CamDevConf conf = new CamDevConf(ssid);
                            conf.setWifiType(wifiType);
                            conf.setWifiAccount(wifiEapuser);
                            conf.setWifiPwd(wifiPwd);


                            // Saves the credentials keyed by BSSID and SSID before scanning, with
                            // the Wi-Fi type passed as its decimal string.
                            PwdUtil.updateWifiPwd(CmsSetupActivity.this, mac, ssid, wifiType + "", wifiPwd, wifiEapuser);
                            // startScanDev stores conf in the field and swaps in ScanDevFragment,
                            // so the cast in case 3 holds once step becomes 3.
                            startScanDev(conf);
                            mTitle.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t3", "string"));
                            mTitleTip.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t3_tip", "string"));
                            mBtnAction.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_s3", "string"));
                            step = 3;

                            // The button is disabled as the wizard enters step 3. Case 3 cannot
                            // run again until something re-enables it.
                            mBtnAction.setEnabled(false);
                        }
                        break;
                    case 3:
                        // If the scan fragment reports isSetup, its scan thread and camera scan
                        // are stopped and the wizard returns to Wi-Fi selection at step 2.
                        // Otherwise the labels switch to the stage 4 texts and connectCam starts;
                        // step stays 3 until setSetupOk sets 4.
                        if (((ScanDevFragment) mFragment).isSetup) {
                            ((ScanDevFragment) mFragment).m_bExitThread = true;
                            ((ScanDevFragment) mFragment).devModule.quitScanCam();
                            setReturnWifiDlg();
                        } else {
                            mTitle.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t4", "string"));
                            mTitleTip.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t4_tip", "string"));
                            mBtnAction.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_s4", "string"));
                            ((ScanDevFragment) mFragment).connectCam();
                        }
                        break;
                    case 4:
                        //保存信息
                        final String saveName = ((ConnDevFragment) mFragment).etDevName.getText().toString().trim();
                        // Sends the trimmed name. A success finishes the activity with an OK
                        // result, and any failure opens reTry.
                        changeDesc(deviceid, saveName);
                        break;
                    default:
                        break;
                }
            }
        });

        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the SDK setup module whenever the activity is destroyed, including after each
        // finish() call in this class.
        ErmuOpenSDK.newInstance().getSetupDevModule().quitSetupDev();
    }

    /**
     * A null configuration is ignored, leaving the current fragment, conf and step unchanged.
     */
    public void startScanDev(CamDevConf dev) {
        if (dev != null) {
            conf = dev;
            mFragment = ScanDevFragment.actionInstance(CmsSetupActivity.this,dev);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.framelayout, mFragment).commit();
        }
    }

    /**
     * Only relabels the title, tip and button with the "31" strings. The fragment and step are
     * left as they are.
     */
    public void ScanedDev() {
        mTitle.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t31", "string"));
        mTitleTip.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t31_tip", "string"));
        mBtnAction.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_s31", "string"));
    }


    /**
     * Rebuilds the step 1 transition: a new ScanWifiFragment, the Wi-Fi labels, and step 2, so the
     * next tap reads the new fragment's selection.
     */
    public void setReturnWifiDlg() {
        mFragment = ScanWifiFragment.actionInstance(CmsSetupActivity.this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.framelayout,mFragment).commit();
        mBtnAction.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_s2", "string"));
        mTitle.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t2", "string"));
        mTitleTip.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t2_tip", "string"));
        step = 2;
    }

    /**
     * Builds the exit dialog from a layout looked up by name. btn_ok only dismisses it and keeps
     * the wizard running, while btn_cancel stops the current stage's work and finishes the
     * activity.
     */
    private void showExitDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = LayoutInflater.from(CmsSetupActivity.this);
        final View textEntryView = factory.inflate(cmsUtils.getRes(CmsSetupActivity.this, "setdev_exit_dlg", "layout"), null);
        Button mBtn_ok = (Button) textEntryView.findViewById(cmsUtils.getRes(CmsSetupActivity.this, "btn_ok", "id"));
        Button mBtn_cancel = (Button) textEntryView.findViewById(cmsUtils.getRes(CmsSetupActivity.this, "btn_cancel", "id"));
        builder.setView(textEntryView);
        final Dialog dlg = builder.create();
        dlg.show();

        mBtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();


            }
        });

        mBtn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleanup depends on the fragment on screen. Preparation clears bGif, and both
                // scan fragments call quitScanWifi. On the connection screen the device is dropped
                // on the server and an OK result with deviceid is still set.
                if (mFragment instanceof PrepareFragment) {

                    ((PrepareFragment) mFragment).bGif = false;

                } else if (mFragment instanceof ScanWifiFragment) {

                    ((ScanWifiFragment) mFragment).devModule.quitScanWifi();
                } else if (mFragment instanceof ScanDevFragment) {

                    ((ScanDevFragment) mFragment).devModule.quitScanWifi();
                } else if (mFragment instanceof ConnDevFragment) {
                    // With a null callback the drop request is sent and its answer is closed
                    // unread.
                    FenvavelRequest.dropCam(ErmuOpenSDK.newInstance().getEndpoint(), ErmuOpenSDK.newInstance().getAccessToken(), deviceid, null);
                    preFinish();

                }
                dlg.dismiss();
                // finish runs for every fragment type, including types the chain above does not
                // list.
                CmsSetupActivity.this.finish();
            }
        });
    }


    /**
     * Shows the connection screen and moves to step 4 with fixed labels. With a device host, the
     * button is disabled and configDeviceOrg runs; only a bind result of 1 enables it again.
     * Without a host, the button is enabled immediately.
     */
    public void setSetupOk() {
        mFragment = ConnDevFragment.actionInstance(CmsSetupActivity.this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.framelayout,mFragment).commit();
        mBtnAction.setText("完成配置");
        if (deviceHost != null && deviceHost.length() > 0) {
            mTitle.setText("正在完成最后绑定");
            mTitleTip.setText("");
            mBtnAction.setEnabled(false);
            configDeviceOrg(deviceid);
        } else {
            mTitle.setText("连接设备成功!");
            mTitleTip.setText("");
            mBtnAction.setEnabled(true);
        }
        step = 4;

    }

    /**
     * Posts the rename, then reads the response body on the OkHttp thread and parses it on the UI
     * thread. optInt returns 0 for a missing error_code, so a body of {} counts as success and
     * finishes the activity. A body like {"error_code":5} opens reTry.
     */
    public void changeDesc(String deviceid, String desc){
        FenvavelRequest.changeDesc(ErmuOpenSDK.newInstance().getEndpoint(),
                ErmuOpenSDK.newInstance().getAccessToken(), deviceid, desc, new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reTry();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Reading the body is network I/O, so it happens on the callback thread.
                        // Android forbids network access on the main thread, so it is not done
                        // inside runOnUiThread.
                        final String body = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject json = new JSONObject(body);
                                    int errorCode = json.optInt("error_code");
                                    if (errorCode > 0) {
                                        reTry();
                                    } else {
                                        preFinish();
                                        CmsSetupActivity.this.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    reTry();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Only sets RESULT_OK with the DEV_ID extra and does not close the activity; each caller calls
     * finish() afterwards.
     */
    private void preFinish() {
        Intent intent = new Intent();
        intent.putExtra(CmsSetupActivity.DEV_ID, deviceid);
        CmsSetupActivity.this.setResult(RESULT_OK, intent);
    }

    /**
     * Asks whether to retry the rename. The exit button still returns an OK result with deviceid
     * and finishes. The retry button re-reads the name field and calls changeDesc again, with no
     * limit on attempts.
     */
    private void reTry() {
        new AlertDialog.Builder(CmsSetupActivity.this)
                .setMessage("修改名称失败，是否重试？")
                .setNegativeButton("直接退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preFinish();
                        CmsSetupActivity.this.finish();
                    }
                }).setPositiveButton("再试试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String saveName = ((ConnDevFragment) mFragment).etDevName.getText().toString().trim();
                changeDesc(deviceid, saveName);
            }
        }).show();
    }

    /**
     * Intent extra keys: onCreate reads the token, uid, endpoint, host and bind keys, and DEV_ID
     * carries the device id back in the result.
     */
    public static final String FENVAVEL_TOKEN = "fenvavel_token";
    public static final String FENVAVEL_UID = "fenvavel_uid";
    public static final String DEV_ID = "deviceid";
    public static final String BIND_ID = "bind_id";
    public static final String BIND_TYPE = "bind_type";
    public static final String END_POINT = "end_point";
    public static final String DEVICE_HOST = "device_host";

    public static final String TYPE_ORG = "1";
    public static final String TYPE_PERSON = "2";

    /**
     * Chains two requests. The first fetches the device list filtered by deviceId. The first
     * element of its "list" array is serialized and posted as dev_info to the bind host. An I/O
     * failure, an unparsable body, or a missing or empty list (getJSONObject(0) throws
     * JSONException) all open the bind error dialog with an empty object, which shows the default
     * message.
     */
    private void configDeviceOrg(String deviceId) {
        FenvavelRequest.getDeviceList(ErmuOpenSDK.newInstance().getEndpoint(), ErmuOpenSDK.newInstance().getAccessToken(), deviceId, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBindErrorDialog(deviceId, new JSONObject());
                    }
                });

            }

            @Override
            public void onResponse(Response response) throws IOException {

                final String body = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(body);
                            FenvavelRequest.bindDevice(deviceHost,
                                    json.getJSONArray("list").getJSONObject(0).toString(),
                                    bindType, bindId, new Callback() {
                                        @Override
                                        public void onFailure(Request request, IOException e) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showBindErrorDialog(deviceId, new JSONObject());
                                                }
                                            });

                                        }

                                        @Override
                                        public void onResponse(Response response) throws IOException {
                                            final String body = response.body().string();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        JSONObject json = new JSONObject(body);
                                                        // Only result 1 counts as bound; it updates the
                                                        // title and enables the button for the rename step.
                                                        // Any other value passes the server JSON to the
                                                        // dialog, so its "msg" text is shown.
                                                        int result = json.optInt("result");
                                                        if (result == 1) {
                                                            mTitle.setText("绑定成功");
                                                            mBtnAction.setEnabled(true);
                                                        } else {
                                                            showBindErrorDialog(deviceId, json);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        showBindErrorDialog(deviceId, new JSONObject());
                                                    }
                                                }
                                            });

                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showBindErrorDialog(deviceId, new JSONObject());
                        }
                    }
                });

            }
        });

    }

    /**
     * Confirming resets the wizard to step 1 with a new PrepareFragment and the step 1 labels, and
     * sends a drop request for deviceid with no callback.
     */
    private void showResetDialog() {
        new AlertDialog.Builder(CmsSetupActivity.this)
                .setMessage("未查询到设备，请重置设备后重新配置")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFragment = PrepareFragment.actionInstance(CmsSetupActivity.this);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.replace(R.id.framelayout,mFragment).commit();
                        step = 1;
                        mBtnAction.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_s1", "string"));
                        mTitle.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t1", "string"));
                        mTitleTip.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t1_tip", "string"));
                        mBtnAction.setEnabled(true);

                        FenvavelRequest.dropCam(ErmuOpenSDK.newInstance().getEndpoint(), ErmuOpenSDK.newInstance().getAccessToken(), deviceid, null);
                    }
                }).show();
    }

    /**
     * optString returns "" when "msg" is absent, so an empty JSONObject shows the fixed
     * network-check text. Cancel resets to step 1 and drops the device on the server. Retry reruns
     * the whole configDeviceOrg chain, including the list fetch.
     */
    private void showBindErrorDialog(final String deviceid, JSONObject json) {
        String msg = json.optString("msg");
        if (msg.equals("")) {
            msg = "请确认网络连接";
        }
        new AlertDialog.Builder(CmsSetupActivity.this)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFragment = PrepareFragment.actionInstance(CmsSetupActivity.this);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.replace(R.id.framelayout,mFragment).commit();
                        step = 1;
                        mBtnAction.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_s1", "string"));
                        mTitle.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t1", "string"));
                        mTitleTip.setText(cmsUtils.getRes(CmsSetupActivity.this, "fenvavel_add_t1_tip", "string"));
                        mBtnAction.setEnabled(true);

                        FenvavelRequest.dropCam(ErmuOpenSDK.newInstance().getEndpoint(), ErmuOpenSDK.newInstance().getAccessToken(), deviceid, null);
                    }
                }).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                configDeviceOrg(deviceid);
            }
        }).show();
    }

    /**
     * Back opens the exit confirmation and returns true, so the key is consumed and the activity
     * is not closed directly; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键弹出退出确认框
        boolean tag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDlg();
        } else {
            tag = super.onKeyDown(keyCode, event);
        }
        return tag;
    }
}
