/*
 * Builds form parameters for three device-management endpoints and sends each map to
 * HttpClient.postCrypt, with the endpoint URL resolved through HttpClient.getDeviceUrl. Nothing is
 * returned, so results arrive only through the caller's handler. The methods keep no state and may
 * be called in any order.
 */
package cn.sollarix.http.dao;

import android.content.Context;

import cn.sollarix.http.HttpClient;
import cn.sollarix.http.JsonResponseHandler;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Http 数据处
 */
public class HttpDaoImpl {
    private static final String TAG = HttpDaoImpl.class.getSimpleName();

    public void getDevices(Context context,String TOKEN, int orgId, int page, final JsonResponseHandler resultCallBack) {
        String restURL = HttpClient.getDeviceUrl(context,"Manage/getDevices");
        Map<String, String> commitParams = new HashMap<String, String>();//提交参
        commitParams.put("TOKEN", TOKEN);
        commitParams.put("orgId", "" + orgId);
        // Page size is fixed at 20 rows, so callers move through results only by changing the page
        // number.
        commitParams.put("rows", "20");
        // Integers become strings by concatenation with an empty string, so page 3 is sent as "3".
        commitParams.put("page", "" + page);
        HttpClient.postCrypt(restURL,commitParams,resultCallBack);
    }

    public void getDeviceForPerson(Context context,String account, String password, int page, final JsonResponseHandler resultCallBack) {
        String restURL = HttpClient.getDeviceUrl(context,"Manage/getDeviceForPerson");
        Map<String, String> commitParams = new HashMap<String, String>();//提交参
        commitParams.put("account", account);
        commitParams.put("password", password);
        commitParams.put("rows", "20");
        commitParams.put("page", "" + page);
        HttpClient.postCrypt(restURL,commitParams,resultCallBack);
    }

    /**
     * The device id is sent under the key dev_uid, and the binding type and id are passed as
     * given, with no checks for null or empty values here.
     */
    public void dropDevice(Context context,String deviceId, String bind_type, String bind_id, final JsonHttpResponseHandler handler) {
        String url = HttpClient.getDeviceUrl(context, "Manage/dropDevice");
        Map<String, String> params = new HashMap<String, String>();
        params.put("dev_uid",deviceId);
        params.put("bind_type",bind_type);
        params.put("bind_id",bind_id);
        HttpClient.postCrypt(url,params,handler);
    }
}
