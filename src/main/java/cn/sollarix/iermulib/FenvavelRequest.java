/*
 * Posts form-encoded requests to the device REST endpoint at host + "/rest/2.0/pcs/device" and to
 * a bind endpoint on a separate device host. Each helper fills a parameter map with a "method"
 * name and the access token, then hands it to request, which enqueues an asynchronous OkHttp call.
 * getVodUrl is the exception: it only builds a query-string URL and makes no network call.
 * bindDevice runs each of its four fields through CryptAES.encrypt before posting.
 */
package cn.sollarix.iermulib;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FenvavelRequest {

    /**
     * Every call builds a new OkHttpClient and posts the params form-encoded. The call is
     * asynchronous and callback runs on a background thread. A null callback sends the request
     * and leaves its answer unread.
     */
    public static void request(StringBuffer api, Map<String, String> params, Callback callback) {
        OkHttpClient client = new OkHttpClient();

        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Fields are added in HashMap iteration order, so their order in the form body is
        // unspecified.
        for(String key : params.keySet()){
            builder.add(key, params.get(key));
        }

        Request request = new Request.Builder()
                .url(api.toString())
                .post(builder.build())
                .build();

        Call call = client.newCall(request);

        call.enqueue(callback != null ? callback : NO_ANSWER);
    }

    /**
     * Shared callback for requests sent without one. Failures are ignored, and a response only has
     * its body closed so the connection is released.
     */
    private static final Callback NO_ANSWER = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
        }

        @Override
        public void onResponse(Response response) throws IOException {
            response.body().close();
        }
    };

    // 获取设备列表
    public static void getDeviceList(String fenvavelHost, String access_token, String deviceid, Callback callback) {
        StringBuffer api = new StringBuffer(fenvavelHost+"/rest/2.0/pcs/device");

        Map<String, String> params = new HashMap<String, String>();

        params.put("method", "list");
        params.put("access_token", access_token);

        // With a null deviceid the field is left out of the form entirely rather than sent empty.
        if (deviceid != null) {
            params.put("deviceid", deviceid);
        }

        request(api, params, callback);

    }

    // 修改设备名称
    public static void changeDesc(String fenvavelHost, String access_token, String deviceid, String desc, Callback callback) {

        StringBuffer api = new StringBuffer(fenvavelHost+"/rest/2.0/pcs/device");

        Map<String, String> params = new HashMap<String, String>();

        params.put("method", "update");
        params.put("access_token", access_token);
        params.put("deviceid", deviceid);
        params.put("desc", desc);

        request(api, params, callback);
    }

    // 删除设备
    public static void dropCam(String fenvavelHost, String access_token, String deviceid, Callback callback) {
        StringBuffer api = new StringBuffer(fenvavelHost+"/rest/2.0/pcs/device");

        Map<String, String> params = new HashMap<String, String>();

        params.put("method", "drop");
        params.put("access_token", access_token);
        params.put("deviceid", deviceid);

        request(api, params, callback);

    }

    // 获取播放列表
    public static void getPlayList(String fenvavelHost, String access_token, String deviceid, long st, long et, Callback callback) {

        StringBuffer api = new StringBuffer(fenvavelHost+"/rest/2.0/pcs/device");

        Map<String, String> params = new HashMap<String, String>();

        params.put("method", "playlist");
        params.put("access_token", access_token);
        params.put("deviceid", deviceid);
        // Times are sent as decimal strings, unchanged; getVodUrl is the only helper here that
        // shifts them.
        params.put("st", st + "");
        params.put("et", et + "");

        request(api, params, callback);
    }

    // 回放视频
    public static String getVodUrl(String fenvavelHost, String access_token, String deviceid, long st, long et) {
        // Builds the URL without sending anything. Values are appended as-is, and 28800 is added
        // to each time; for example, st=1000 and et=4600 become st=29800 and et=33400.
        StringBuffer api = new StringBuffer(fenvavelHost+"/rest/2.0/pcs/device");
        api.append("?method=vod&access_token=").append(access_token)
                .append("&deviceid=").append(deviceid)
                .append("&st=").append(st + 28800)
                .append("&et=").append(et + 28800);
        return api.toString();
    }

    public static void getLivePlayAddr(String fenvavelHost, String access_token, String deviceid, String netid, Callback callback) {
        StringBuffer api = new StringBuffer(fenvavelHost+"/rest/2.0/pcs/device");
        Map<String, String> params = new HashMap<String, String>();

        params.put("method", "liveplay");
        params.put("access_token", access_token);
        params.put("deviceid", deviceid);

        // netid is optional, and null omits the field.
        if (netid != null) {
            params.put("netid", netid);
        }

        request(api, params, callback);
    }

    // 绑定设备
    // dev_info 设备devicelist信息
    // bind_type 绑定的方式
    // bind_id 绑定组织id
    public static void bindDevice(String deviceHost, String dev_info, String bind_type, String bind_id, Callback callback) {
        // The endpoint is built on the separately supplied device host, not the REST endpoint used
        // by the other helpers.
        StringBuffer api = new StringBuffer(deviceHost+ "/Manage/bindDevice");

        Map<String, String> params = new HashMap<String, String>();

        // dev_type is always the string "1". All four values are encrypted with the same key
        // through CryptAES.encrypt before posting.
        params.put("dev_type", CryptAES.encrypt("YOUR_AES_KEY", "1"));
        params.put("dev_info", CryptAES.encrypt("YOUR_AES_KEY", dev_info));
        params.put("bind_type", CryptAES.encrypt("YOUR_AES_KEY", bind_type));
        params.put("bind_id", CryptAES.encrypt("YOUR_AES_KEY", bind_id));

        request(api, params, callback);

    }

}
