/*
 * Holds one process-wide SDK configuration. newInstance returns a shared instance, and the fluent
 * config methods store the endpoint, tokens and a log sink. init stores the Application and builds
 * the engine, so it must run before getSetupDevModule or isConnected. getSetupDevModule returns a
 * dynamic proxy over a SetupDevModule: void methods run on a background thread, and all others run
 * on the caller's thread.
 */
package com.fenvavel.opensdk;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvavel.opensdk.setup.ISetupDevModule;
import com.fenvavel.opensdk.setup.SetupDevModule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ErmuOpenSDK {
	public String accessToken;
	public String uid;
	private boolean connected;
	public String endpoint;

	private SDKEngine sdkEngine;
	private Log log;
	public String baiduUid;
	public String baiduToken;

	final static String THREAD_PREFIX = "OpenSDK-";
	final static String IDLE_THREAD_NAME = THREAD_PREFIX + "Idle";

	public static Application mContext;
	private static ErmuOpenSDK instance;

	public static ErmuOpenSDK newInstance() {

		// The outer test skips the lock once the instance exists; the inner test stops two threads
		// that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (ErmuOpenSDK.class) {
				if (instance == null) {
					instance = new ErmuOpenSDK();
				}
			}
		}
		return instance;
	}

	public ErmuOpenSDK init(Application context) {
		// mContext is static, so whichever Application was passed to the last init call is the one
		// every caller sees.
		this.mContext = context;
		// Each init builds a fresh engine and SetupDevModule; proxies obtained earlier keep
		// forwarding to the old one.
		this.sdkEngine = new SDKEngine();
		return this;
	}

	public ErmuOpenSDK configEndpoint(String endpoint) {
		this.endpoint = endpoint;
		return this;
	}

	public ErmuOpenSDK configToken(String accessToken, String uid) {
		this.accessToken = accessToken;
		this.uid = uid;
		return this;
	}

	public ErmuOpenSDK configBaiduToken(String baiduToken, String baiduUid) {
		this.baiduToken = baiduToken;
		this.baiduUid = baiduUid;
		return this;
	}

	public ErmuOpenSDK configLog(Log log) {
		this.log = log;
		return this;
	}

	public ISetupDevModule getSetupDevModule() {
		return sdkEngine.provideSetupDevBus();
	}

	public Application getContext() {
		return mContext;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getBaiduUid() {
		return baiduUid;
	}

	public String getBaiduToken() {
		return baiduToken;
	}

	Executor defaultHttpExecutor() {
		// Each call builds a new cached pool. Every thread lowers itself to background priority
		// before running its task, and all threads share the name IDLE_THREAD_NAME.
		return Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(final Runnable r) {
				return new Thread(new Runnable() {
					@Override
					public void run() {
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
						r.run();
					}
				}, IDLE_THREAD_NAME);
			}
		});
	}

	public Log Log() {
		return new Log();
	}

	class SDKEngine {
		SetupDevModule bus;

		SDKEngine() {
			this.bus = new SetupDevModule();
		}

		ISetupDevModule provideSetupDevBus() {
			ISetupDevModule proxy = (ISetupDevModule) Proxy.newProxyInstance(ISetupDevModule.class.getClassLoader(),
					new Class<?>[] { ISetupDevModule.class }, new SDKHandler(bus));
			return proxy;
		}

	}

	class SDKHandler implements InvocationHandler {

		private Object proxied;

		public SDKHandler(SetupDevModule bus) {
			this.proxied = bus;
		}

		@Override
		public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
			Object o = null;
			// The declaring-class check keeps methods declared on Object, such as toString,
			// synchronous. A void interface method is handed to a new executor and null is
			// returned at once, so the caller sees neither completion nor exceptions, which are
			// only printed.
			Class<?> returnClass = method.getDeclaringClass();
			// void methods run asynchronously on the executor and return null
			if (returnClass != Object.class && method.getGenericReturnType() == void.class) {
				defaultHttpExecutor().execute(new Runnable() {
					@Override
					public void run() {
						try {
							method.invoke(proxied, args);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				// An InvocationTargetException thrown here is checked and not declared by the
				// interface, so the caller receives it as an UndeclaredThrowableException.
				o = method.invoke(proxied, args);
			}
			return o;
		}
	}

	public class Log {
		public final void log(String text) {
			// Falls back to OSLog when no other Log was set through configLog.
			if (log != null && log != this) {
				log.log(text);
			} else {
				OSLog.i(text);
			}
		}
	}

	public boolean isConnected() {
		ConnectivityManager cManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which reports false.
		return nInfo != null && nInfo.isConnected();
	}
}
