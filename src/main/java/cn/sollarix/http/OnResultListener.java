/*
 * Converts a server JSONObject into T with Gson and hands it to onSuccess. T is read from the
 * generic superclass of the concrete subclass. onFailure shows a Toast unless the listener was
 * created with need false.
 */
package cn.sollarix.http;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

import org.json.JSONObject;

/**
 * 处理服务器返回的数据 转化为指定对象 
 */
public abstract class OnResultListener<T> {
	private Context mContext;
	private boolean needToast = true;
	
	public OnResultListener(Context context) {
	    mContext = context;
	}
	
	public OnResultListener(Context context, boolean need) {
	    mContext = context;
	    needToast = need;
	}
	
	public void success(JSONObject jObject) {
		// Needs a direct subclass with a concrete type argument, such as new
		// OnResultListener<User>(ctx){...}. A raw subclass makes the ParameterizedType cast throw.
		Class<T> entityClass = (Class<T>) ((ParameterizedType) this
				.getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		Gson gson = new Gson();
		onSuccess(gson.fromJson(jObject.toString(), entityClass));
	}

	public void pageResult(int pagecount) {
	}

	public void onFailure(String error){
	    if (needToast) {
	        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
	    }
	}
	
	public abstract void onSuccess(T t);
	
	public void reLogin() {
		ReLoginModel.getInstance().reLogin(mContext);
	}

}
