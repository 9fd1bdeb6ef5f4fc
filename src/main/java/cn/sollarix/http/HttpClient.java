/*
 * Static wrapper around one shared AsyncHttpClient. At class load it sets the timeout and an SSL
 * socket factory. It forwards get and post calls, and the Crypt variants first replace each
 * parameter value with its CryptAES encoding. Base addresses are picked per call from the URL mode
 * saved in the "url_mode" preferences, where the default 0 means public. disconnect shuts down the
 * connection manager and swaps in a fresh client.
 */
package cn.sollarix.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.sollarix.http.util.CryptAES;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;

public class HttpClient {
	/**
	 * Used by every static method; disconnect replaces it, so callers should not keep the
	 * reference.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * In seconds; setTimeout takes milliseconds, so 30 becomes 30000.
	 */
	public static int timeoutSec = 30;
	public static final String URL_FENVAVEL_INSIDE = "http://10.88.201.196:8081/";
	public static String URL_FENVAVEL_PUBLIC = "https://camera-api.example/";
	public static final String SER_DEVICE_INSIDE = "http://10.88.201.195:88";
	public static String SER_DEVICE_PUBLIC = "http://device-server.example";
    /**
     * 返回值
     */
    public static final String SUCC = "1";
    public static final String FAIL = "0";
	/**
	 * getUrlMode returns 0 when nothing was saved, so public is the default.
	 */
	public static final int URL_MODE_PUBLIC = 0;
	public static final int URL_MODE_INSIDE = 1;

    static {
		client.setTimeout(timeoutSec * 1000);
		
		 try {
			 // No trust store of its own: the system's trusted certificates.
			 SSLSocketFactory sf = new SSLSocketFactory((KeyStore) null);
			 // Plain browser-compatible host name checking.
			 sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);  
			 client.setSSLSocketFactory(sf);  
		 } catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}  
	}

	public static RequestHandle get(String url, AsyncHttpResponseHandler responseHandler) {
		return client.get(url, responseHandler);
		
	}

	public static RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return client.get(url, params, responseHandler);
	}

	public static RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		return client.post(url, params, responseHandler);
	}

	public static RequestHandle getCrypt(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		// Changes the caller's map in place, so passing the same map twice encrypts the values
		// twice.
		encrypt(params);
		return client.get(url, new RequestParams(params), responseHandler);
	}

	public static RequestHandle postCrypt(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		encrypt(params);
		return client.post(url, new RequestParams(params), responseHandler);
	}

	public static RequestHandle getUnCrypt(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		return client.get(url, new RequestParams(params), responseHandler);
	}

	public static RequestHandle postUnCrypt(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		return client.post(url, new RequestParams(params), responseHandler);
	}

	private static void encrypt(Map<String, String > params) {
		// put on an existing key changes only a value, not the key set being iterated.
		for (String key : params.keySet()) {
			params.put(key, CryptAES.encode(params.get(key)));
		}
	}

	/**
	 * Example: params "a", "b" give base + "/a/b/", and getUrl trims the last slash to base/a/b.
	 * With no params the result is just the base.
	 */
	public static String getDeviceUrl(Context context, String... params) {
		String deviceUrl = "";
		if (getUrlMode(context) == URL_MODE_PUBLIC) {
			deviceUrl = SER_DEVICE_PUBLIC;
		} else {
			deviceUrl = SER_DEVICE_INSIDE;
		}
		StringBuffer buf = new StringBuffer();
		buf.append(deviceUrl).append("/");
		return getUrl(buf, params);
	}

	public static String getFenvavelUrl(Context context, String... params) {
		String fenvavelUrl = "";
		if (getUrlMode(context) == URL_MODE_PUBLIC) {
			fenvavelUrl = URL_FENVAVEL_PUBLIC;
		} else {
			fenvavelUrl = URL_FENVAVEL_INSIDE;
		}
		// The base constants for this server already end with a slash, so none is appended before
		// the params.
		StringBuffer buf = new StringBuffer(fenvavelUrl);
		return getUrl(buf, params);
	}

	private static String getUrl(StringBuffer buf, String... params) {
		for (String param : params) {
			buf.append(param).append("/");
		}
		// Drops the trailing slash added after the last param, or the base's own slash when there
		// are no params.
		String url = buf.substring(0, buf.length() - 1);
		Log.d("HttpClient", url);
		return url;
	}

	public static void setUrlMode(Context context, int mode) {
		SharedPreferences sp = context.getSharedPreferences("url_mode", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("mode", mode);
		// commit writes synchronously, so the next getUrlMode sees the new mode.
		editor.commit();
	}

	public static int getUrlMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences("url_mode", Context.MODE_PRIVATE);
		return sp.getInt("mode", 0);
	}

	public static void disconnect() {
		client.getHttpClient().getConnectionManager().shutdown();
		// Only the timeout is applied to the new client.
		client = new AsyncHttpClient();
		client.setTimeout(timeoutSec * 1000);
	}
}
