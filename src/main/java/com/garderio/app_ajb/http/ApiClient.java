/*
 * Posts form parameters through OKHttpUtils and turns the reply into a single success or failure
 * call on a ResultListener. Before sending, a request first checks connectivity and, when a log
 * message is given, shows a progress dialog that stays up until the reply arrives. The reply is
 * parsed into ServerData, and only a result field of "1" counts as success. The two method
 * families differ only in what they hand to onSuccess: the server message or the data field. The
 * overloads without isCache pass false.
 */
package com.garderio.app_ajb.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.ServerData;
import com.garderio.app_ajb.util.OKHttpUtils;
import com.garderio.app_ajb.util.StringUtils;

import java.util.Map;

public class ApiClient {


    public static void requestNetHandle(final Context context, String url, String log, Map<String, Object> mapP, final ResultListener listener) {
        requestNetHandle(context,url,log,mapP,listener,false);
    }
    public static void requestNetHandle01(final Context context, String url, String log, Map<String, Object> mapP, final ResultListener listener) {
        requestNetHandle01(context,url,log,mapP,listener,false);
    }

    /**
     * Ends in exactly one listener call on each path: offline, empty body, parse result, server
     * result, transport failure or setup exception.
     */
    public static void requestNetHandle(final Context context, String url, String log, Map<String, Object> mapP, final ResultListener listener, final boolean isCache) {


        // When offline, no request is made and onFailure is called at once with a network-error
        // message.
        if (!AppContext.getInstance().isNetworkConnected()) {
            listener.onFailure("网络连接异常,请检查您的网络设置");
            return;
        }
        try {
            // Each request has a loading message of its own.
            final ProgressDialog progressDialog = StringUtils.isEmpty(log) ? null : new ProgressDialog(context);
            // progressDialog stays null when log is empty, so both dismiss paths check for null
            // before touching it.
            if (!StringUtils.isEmpty(log)) {
                progressDialog.setMessage(log);
                // Touching outside does not dismiss the dialog, so it stays up until the callback
                // closes it.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            if (mapP!=null&&mapP.size()>0) {
                Log.d("TAG", "上传的参数:" + mapP.toString()+"请求地址:"+url);
            }
            OKHttpUtils.getInstance().post(url, mapP, new OKHttpUtils.HttpCallBack() {
                @Override
                public void onResult(boolean flag, String json) {
                    // flag true means the transport worked and json holds the body; false means
                    // json holds the error text, which is passed on as it is.
                    if (flag) {
                       if (progressDialog!=null&&progressDialog.isShowing()){
                           progressDialog.dismiss();
                       }
                        Log.d("TAG","返回的数据:"+json);

                        // An empty or null body becomes the generic "request data failed" message
                        // and is never parsed.
                        if (StringUtils.isEmpty(json)) {
                            listener.onFailure("请求数据失败");
                            return;
                        }
                        ServerData serverData = JSON.parseObject(json, ServerData.class);
                        if (serverData != null) {
                            Log.d("回调数据11:", "" + serverData.getMsg());
                            // Compared as a string with the constant first, so a null result also
                            // leads to failure. For example, result "0" with msg "x" calls
                            // onFailure("x").
                            if ("1".equals(serverData.getResult())) {
                                // This variant passes the server's msg to onSuccess, not its data.
                                listener.onSuccess(serverData.getMsg());
                            }  else {
                                listener.onFailure(serverData.getMsg());
                            }
                        } else {
                            listener.onFailure("请求数据失败");
                        }

                    } else {
                        listener.onFailure(json);
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }

            },isCache);
        } catch (Exception e) {
            // Only exceptions raised while setting up and sending the request reach this point.
            // Their message becomes the failure text.
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * Same flow as requestNetHandle, except that on success the listener receives
     * serverData.getData().
     */
    public static void requestNetHandle01(final Context context, String url, String log, Map<String, Object> mapP, final ResultListener listener, final boolean isCache) {


        if (!AppContext.getInstance().isNetworkConnected()) {
            listener.onFailure("网络连接异常,请检查您的网络设置");
            return;
        }
        try {
            // Each request has a loading message of its own.
            final ProgressDialog progressDialog = StringUtils.isEmpty(log) ? null : new ProgressDialog(context);
            if (!StringUtils.isEmpty(log)) {
                progressDialog.setMessage(log);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            if (mapP!=null&&mapP.size()>0) {
                Log.d("TAG", "上传的参数:" + mapP.toString()+"请求地址:"+url);
            }
            OKHttpUtils.getInstance().post(url, mapP, new OKHttpUtils.HttpCallBack() {
                @Override
                public void onResult(boolean flag, String json) {
                    if (flag) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Log.d("TAG","返回的数据:"+json);

                        if (StringUtils.isEmpty(json)) {
                            listener.onFailure("请求数据失败");
                            return;
                        }
                        ServerData serverData = JSON.parseObject(json, ServerData.class);
                        if (serverData != null) {
                            Log.d("回调数据11:", "" + serverData.getMsg());
                            if ("1".equals(serverData.getResult())) {
                                listener.onSuccess(serverData.getData());
                            }  else {
                                listener.onFailure(serverData.getMsg());
                            }
                        } else {
                            listener.onFailure("请求数据失败");
                        }

                    } else {
                        listener.onFailure(json);
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                }

            },isCache);
        } catch (Exception e) {
            listener.onFailure(e.getMessage());
        }
    }

}
