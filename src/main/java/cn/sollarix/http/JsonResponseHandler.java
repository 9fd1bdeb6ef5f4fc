/*
 * Turns a JSON reply into two simpler callbacks, onSuccess(Object msg) and onFailure(String
 * error). A "result" of 1 passes msg, with "成功" filled in when it is empty, and then tries
 * pageResult with pageCount. A result of 2 reports a failure and then shows the re-login dialog.
 * Any other value reports msg, or a generic error when msg is empty. Transport failures report
 * "请检查网络".
 */
package cn.sollarix.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends JsonHttpResponseHandler {
	private Context mContext;

	public static final int RESULT_FAIL = 0;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_RELOGIN = 2;
	public static final String KEY_RESULT = "result";
	public static final String KEY_MSG = "msg";
	public static final String KEY_PAGE_COUNT = "pageCount";

	public JsonResponseHandler(Context context) {
		mContext = context;
	}

	public abstract void onSuccess(Object msg);

	public abstract void onFailure(String error);

//访问网络返回数据
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.i("Result", response.toString());

		// Any other status, such as 204, is reported as a network error that includes the code.
		if (statusCode == 200) {
			try {

				// getInt throws JSONException when "result" is missing or not numeric, which ends
				// in "数据解析错误".
				if (response.getInt(KEY_RESULT) == RESULT_SUCCESS) {//成功标示
					if (response.optString(KEY_MSG).equals("")) {
						response.put(KEY_MSG, "成功");
					}

					onSuccess(response.get(KEY_MSG));
					try {
						// A missing pageCount yields "", so Integer.valueOf throws. The exception
						// is swallowed and pageResult is skipped; onSuccess has already run.
						pageResult(Integer.valueOf(response
								.optString(KEY_PAGE_COUNT)));
					} catch (Exception e) {
					}

				} else if (response.getInt(KEY_RESULT) == RESULT_RELOGIN) {
					onFailure("请重新登录");
					reLogin();
				} else {
					if (response.optString(KEY_MSG).equals("")) {
						onFailure("请求发生错误");
					} else {
						if (response.opt(KEY_MSG).equals("")) {
							response.put(KEY_MSG, "失败");
						}
						onFailure(response.get(KEY_MSG).toString());
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				onFailure("数据解析错误");
			}

		} else {
			onFailure("网络错误 代码:" + statusCode);
		}
	}

	/**
	 * No-op by default; subclasses override it to get the page count.
	 */
	public void pageResult(int pagecount) {
	}

//访问网络失败后执行的方法
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure("请检查网络");
		// The simple callback runs first, then the library's own handling.
		super.onFailure(statusCode, headers, throwable, errorResponse);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure("请检查网络");
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	public void reLogin() {
		// Shows the shared dialog using this handler's context.
		ReLoginModel.getInstance().reLogin(mContext);
	}

}
