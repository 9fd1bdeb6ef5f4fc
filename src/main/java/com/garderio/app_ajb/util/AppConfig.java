/*
 * Checks for a newer app build against one of two remote endpoints and, when the server reports a
 * higher version code than the installed one, shows an update dialog whose confirm button starts
 * an APK download through BaseAppUtils. On a successful reply the caller's Handler gets a Message
 * whose what is 0 for an available update and 1 for an up-to-date app; checkVersion also uses 2
 * when the server code equals the one saved as ignored. checkVersion reads a JSON reply through
 * OKHttpUtils and posts its dialog through the handler, while checkVersions goes through ApiClient
 * and parses a VerInfo with fastjson. Every call to checkVersion shares one static progress
 * dialog.
 */
package com.garderio.app_ajb.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.VerInfo;
import com.garderio.app_ajb.http.ApiClient;
import com.garderio.app_ajb.http.ResultListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Endpoint strings are public, static and not final, so any code may reassign them before a
     * request is made.
     */
    public static String request_reg = "http://ums.homecloud.example/Sms/registerSollaRixAnJiaBaoUser?device_type=android";
    public static String request_wj_pwd = "http://ums.homecloud.example/Sms/modifySollaRixPWD?device_type=android";
    /**
     * Ends with an empty phone parameter, so callers append the number before requesting.
     */
    public static String request_up_pwd = "http://ums.homecloud.example/Sms/modifySollaRixPWD?device_type=android&phone=";
    /**
     * Ends with a bare query separator; callers add their own parameters after it.
     */
    public static String request_up_nickname = "http://ums.homecloud.example/Sms/editSollaRixUser?";
    public static String request_check_add_sxt = "http://umsdevice.homecloud.example/Device/getUserVideoInfo";
    /**
     * Queried by checkVersions; its reply is parsed into VerInfo.
     */
    public static String checkVer = "http://203.0.113.49:3158/WLCloudServer/sollarix/getJson/verAjb";
    /**
     * Queried by checkVersion; its JSON reply supplies versionCode, versionName, versionDesc,
     * downUrl and versionImportant.
     */
    public static String checkVersion = "http://www.appupdate.example/checkVersion?entity.appCode=AnJiaBao&entity.appType=0";
    /**
     * Joined directly with VerInfo's APK name, so it keeps its trailing slash.
     */
    public static String URL_DOWNLOAD_APK = "http://203.0.113.49:3158/WLCloudServer/sollarix/getApk/";

    /**
     * Shared by all calls; it is created only when checkVersion gets showMessage 1, and dismissed
     * once a reply is handled or fails.
     */
    static ProgressDialog progressDialog;

    public static Dialog dialog =null;



    /**
     * Returns at once and reports only through handler. showMessage 1 shows a progress dialog that
     * ignores outside taps; any other value checks silently. With 1 it must be called on the UI
     * thread, because it creates and shows the dialog directly.
     */
    public static void checkVersion(final Context context, final Handler handler, int showMessage) {

        if (showMessage == 1) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("检测中");

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        // The request is started from a new thread, so the caller never blocks on the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    // Private preference file holding the ignoreVersion entry compared below.
                    final SharedPreferences sp = context.getSharedPreferences("versionData", Context.MODE_PRIVATE);
                    OKHttpUtils.getInstance().get(checkVersion,new OKHttpUtils.HttpCallBack(){

                        @Override
                        public void onResult(boolean isSuccess, String result) {
                            final JSONObject jsonObject;
                            try {
                                // A failed request sends no Message, so the caller hears nothing
                                // back.
                                if(isSuccess){
                                    jsonObject = new JSONObject(result);
                                    // versionCode is an int, widened to double so it compares
                                    // directly with the server's double; a failed package lookup
                                    // falls into the empty catch below and no Message is sent.
                                    final double currVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

                                    Message msg = new Message();
                                    // The server's version name travels in msg.obj for every
                                    // outcome.
                                    msg.obj = jsonObject.getString("versionName");

                                    // Defaults to 0.0 when nothing was saved; a value saved as a
                                    // double string such as 12.0 parses back to 12.0 and so
                                    // matches a server versionCode of 12 exactly.
                                    String ignoreVersion = sp.getString("ignoreVersion", "0.0");
                                    final double ignoreVersionDouble = Double.parseDouble(ignoreVersion);
                                    // A missing or non-numeric versionCode throws JSONException,
                                    // which the empty catch swallows, leaving handler without a
                                    // Message.
                                    final double serverVersionCode = jsonObject.getDouble("versionCode");
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // The ignore check wins even when the ignored version is newer
                                    // than the installed one.
                                    if (serverVersionCode == ignoreVersionDouble) {//忽略版本就不提示更新
                                        msg.what = 2;
                                    } else {
                                        Log.d("TAG","版本更新:"+"serverVersionCode"+serverVersionCode+"currVersionCode:"+currVersionCode);
                                        // The comparison is strictly greater: with 11 installed, a
                                        // server code of 12 gives what 0 and the dialog, while a
                                        // server code of 11 gives what 1 and no dialog.
                                        if (serverVersionCode > currVersionCode) {
                                            msg.what = 0;
                                            // The dialog is built inside handler.post, so it runs
                                            // on the thread that owns handler rather than on the
                                            // thread that delivers the network callback.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        LinkedHashMap<String, View.OnClickListener> menus = new LinkedHashMap<String, View.OnClickListener>();
                                                        menus.put("立即更新", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                //下载
                                                                handler.post(
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                try {
                                                                                    BaseAppUtils.downloadFile(context, jsonObject.getString("downUrl"),
                                                                                            BaseAppUtils.getApplicationName(context),
                                                                                            "正在下载" + BaseAppUtils.getApplicationName(context) + "中…");
                                                                                } catch (Exception e) {

                                                                                }

                                                                            }
                                                                        }
                                                                );
                                                            }
                                                        });

                                                        menus.put("以后再说", null);
                                                        if (jsonObject.getInt("versionImportant") == 0) {
                                                            menus.put("忽略此版本", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    SharedPreferences.Editor edit = sp.edit();
                                                                    edit.putString("ignoreVersion", serverVersionCode + "");
                                                                    edit.commit();
                                                                }
                                                            });
                                                        }
                                                        // Holo light theme; the message body is the server's
                                                        // versionDesc.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                                                        builder.setMessage(jsonObject.getString("versionDesc"));
                                                        builder.setTitle("版本更新");
                                                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                try {
                                                                    // Download errors are swallowed, and the dialog
                                                                    // closes either way.
                                                                    BaseAppUtils.downloadFile(context, jsonObject.getString("downUrl"),
                                                                            BaseAppUtils.getApplicationName(context),
                                                                            "正在下载" + BaseAppUtils.getApplicationName(context) + "中…");
                                                                } catch (Exception e) {

                                                                }
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                try {
                                                                    // versionImportant 1 marks a mandatory update:
                                                                    // declining ends the whole process through
                                                                    // System.exit.
                                                                    if(jsonObject.getInt("versionImportant") == 1){
                                                                        System.exit(0);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        android.app.AlertDialog dialog = builder.create();
                                                        // Neither the back key nor an outside touch closes
                                                        // it, so the user must pick one of the two buttons.
                                                        dialog.setCancelable(false);
                                                        dialog.setCanceledOnTouchOutside(false);
                                                        dialog.show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } else {
                                            msg.what = 1;

                                        }
                                    }
                                    // Reached for all three outcomes, with msg.what already set to
                                    // 0, 1 or 2.
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                            } finally {
                                // A failed check or an unreadable reply closes the message too.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Passes a progress text to ApiClient when log is true and an empty one otherwise. Unlike
     * checkVersion, it builds the dialog directly inside onSuccess, with no handler.post.
     */
    public static void checkVersions(final Context context, final Handler handler, boolean log) {
        Map<String, Object> params = new HashMap<>();
        ApiClient.requestNetHandle01(context, checkVer, log ? "检测中" : "", params, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Message msg = new Message();
                // fastjson maps the reply onto VerInfo; a null result or an empty verCode ends the
                // callback without a Message.
                final VerInfo verInfo = JSON.parseObject(json, VerInfo.class);
                if (verInfo != null && !StringUtils.isEmpty(verInfo.getVerCode())) {
                    // verCode must be a decimal integer string, or NumberFormatException escapes
                    // onSuccess. For example, verCode 12 against an installed code 11 gives what 0
                    // and the dialog.
                    int versionCode = Integer.parseInt(verInfo.getVerCode());
                    if (AppContext.getInstance().getVersionCode() < versionCode) {
                        msg.what = 0;
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, android.app.AlertDialog.THEME_HOLO_LIGHT);
                        builder.setTitle("版本更新");
                        builder.setMessage("最新版本:" + verInfo.getVerName());
                        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The download URL is the fixed prefix followed by the
                                    // server's APK name.
                                    BaseAppUtils.downloadFile(context,
                                            URL_DOWNLOAD_APK + verInfo.getApkName(),
                                            BaseAppUtils.getApplicationName(context),
                                            "正在下载" + BaseAppUtils.getApplicationName(context) + "中…");
                                } catch (Exception e) {

                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        android.app.AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        msg.what = 1;
                    }
                    // Sent for both outcomes; when an update exists, the dialog is already showing
                    // by now.
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure only shows a toast with ApiClient's message, and handler gets nothing.
                Toasts.showTips(context, R.drawable.tips_error, msg);
            }
        });
    }

}
