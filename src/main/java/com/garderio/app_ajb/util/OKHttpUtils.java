package com.garderio.app_ajb.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * HTTP requests of the app on one OkHttp client. Each answer reaches its HttpCallBack on the main
 * thread: true with the body of a successful response, false with the status or error otherwise.
 */
public class OKHttpUtils {
    /**
     * Created lazily; getInstance is synchronized so two threads never create two instances.
     */
    private static OKHttpUtils instance;
    /**
     * One client serves every request, so all requests share its connection pool and settings.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread started the
     * call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface HttpCallBack {
        void onResult(boolean isSuccess, String result);
    }

    public static synchronized OKHttpUtils getInstance() {
        if (instance == null) {
            instance = new OKHttpUtils();
        }
        return instance;
    }

    public void get(String url, HttpCallBack callBack) {
        enqueue(new Request.Builder().url(url).build(), callBack);
    }

    /**
     * Posts the params form-encoded (an empty body when there are none); unless isCache, the answer
     * is taken from the network, never from a cache.
     */
    public void post(String url, Map<String, Object> params, HttpCallBack callBack, boolean isCache) {
        // OkHttp needs a body for POST, so an empty one is used when there are no params.
        RequestBody body = RequestBody.create(null, new byte[0]);
        if (params != null && !params.isEmpty()) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Values go through String.valueOf, so a null value is sent as the text "null".
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            body = form.build();
        }
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (!isCache) {
            // FORCE_NETWORK skips any cache, so the answer always comes from the server.
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        enqueue(request.build(), callBack);
    }

    private void enqueue(Request request, final HttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // getMessage can be null; String.valueOf turns it into "null" so the callback
                // never receives null.
                deliver(callBack, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here, off the main thread, because it can be read only once.
                // Reading it also closes it.
                String body = response.body().string();
                // A non-2xx answer reports false with, for example, "404 Not Found"; its body is
                // dropped.
                deliver(callBack, response.isSuccessful(), response.isSuccessful() ? body : response.code() + " " + response.message());
            }
        });
    }

    private void deliver(final HttpCallBack callBack, final boolean isSuccess, final String result) {
        // Posting to the main handler means the callback runs later, never inside the network
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // callBack must not be null; it is called exactly once for each request.
                callBack.onResult(isSuccess, result);
            }
        });
    }
}
