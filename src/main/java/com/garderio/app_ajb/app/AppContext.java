/*
 * Sets up app-wide services at startup and gives the rest of the app one shared place for user
 * data and device checks. onCreate stores itself in appContext, passes the application context to
 * ViHomeApplication, starts ViCenterService and registers two SDK listeners. A pushed info message
 * becomes a sound notification and a "newDiv" broadcast. A device property report becomes "newDiv"
 * and "refTXInfo" broadcasts, adds one to the counter kept in the stored UserInfo, and then sends
 * "showLayout". Other code reaches this object through getInstance for Storage-backed user info,
 * version data, network and location-provider checks and two open flags.
 */
package com.garderio.app_ajb.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.storage.Preference;
import com.garderio.app_ajb.storage.Storage;
import com.garderio.app_ajb.util.DeviceType;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.PushApi;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.service.ViCenterService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppContext extends Application {

	/**
	 * Set in onCreate and returned by getInstance, so it stays null until the Application has been
	 * created.
	 */
	public static AppContext appContext;

	public static OnPropertyReportListener onPropertyReportListener;

	public static String currentUserNick = "";

	public Boolean isOpen = false;
	private boolean otherOpen = false;

	@Override
	public void onCreate() {
		// 程序创建的时候执行
		super.onCreate();
		// Assigned before the listeners are registered, because the property-report callback
		// reaches this object through getInstance.
		appContext = this;
		// The SDK gets the context before its service is started and before any of its APIs are
		// called below.
		ViHomeApplication.context = this.getApplicationContext();
		startService(new Intent(getApplicationContext(), ViCenterService.class));
		PushApi.infoPush(new OnInfoPushListener() {
			@Override
			public void OnInfoPush(InfoPushMsg infoPushMsg) {
				String text = infoPushMsg.getText();
				InfoPushPropertyReportInfo info = infoPushMsg.getPushPropertyReportInfo();
				// The report time is in seconds and Date takes milliseconds, so a time of 60
				// becomes 60000 ms, one minute after the epoch.
				long loctime = info.getTime() * 1000L;
				/* 格式化日期输出 */
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = formatter.format(new Date(loctime));
				Log.d("TAG", "推送消息:" + time + " " + text + "\n---");
				createNotification(getApplicationContext(), "安家宝", text);
				sendBroadcast(new Intent("newDiv").putExtra("info", infoPushMsg));
			}
		});

		//监听设备状态改变
		DeviceApi.devicePropertyReport(new OnPropertyReportListener() {

			@Override
			public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
				Log.d("TAG", "Test:" + deviceType + "---" + value1 + " " + value2 + " " + value3 + " " + value4 + " " + alarmType);
				DeviceStatus deviceStatus = new DeviceStatus(); // 设备状态
				deviceStatus.setValue1(value1);
				deviceStatus.setValue2(value2);
				deviceStatus.setValue3(value3);
				deviceStatus.setValue4(value4);
				deviceStatus.setDeviceId(deviceId);
				// The same extras go out under two actions, so receivers listening for either one
				// get every report; value1 is also sent on its own as "kaiguan".
				sendBroadcast(new Intent("newDiv").putExtra("id", deviceId).putExtra("kaiguan", value1).putExtra("type", deviceType).putExtra("deviceStatus", deviceStatus));
				sendBroadcast(new Intent("refTXInfo").putExtra("id", deviceId).putExtra("kaiguan", value1).putExtra("type", deviceType).putExtra("deviceStatus", deviceStatus));

				// Only for this device type, the local time of the latest report is saved as
				// "MM月dd日 HH:mm:ss" text under the deviceId key, replacing any earlier value.
				if (deviceType == DeviceType.DEVICE_RTCGQ) {
					SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String str = formatter.format(curDate);
					Preference.saveStringPreferences(getApplicationContext(), deviceId, str);
				}

				UserInfo userInfo = AppContext.getInstance().getUserInfo();
				// errorInfo holds the count as decimal text, so "4" is saved back as "5"; parseInt
				// throws NumberFormatException if the text is not a whole number.
				int msgNum = Integer.parseInt(userInfo.getErrorInfo());
				msgNum += 1;
				userInfo.setErrorInfo(msgNum + "");
				AppContext.getInstance().saveUserInfo(userInfo);
				sendBroadcast(new Intent("showLayout"));
			}
		}, true);

		UserApi.init("YOUR_APP_ID",0);
	}
	/**
	 * Builds an auto-cancelling notification with the default sound, using msg for both the
	 * content text and the ticker.
	 */
	public void createNotification(Context context, String title, String msg) {
		Log.d("TAG", "createNotification");

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder ncBuilder = new NotificationCompat.Builder(context);
		ncBuilder.setContentTitle(title);
		ncBuilder.setContentText(msg);
		ncBuilder.setTicker(msg);
		ncBuilder.setSmallIcon(R.mipmap.ic_launcher);
		ncBuilder.setAutoCancel(true);
		ncBuilder.setDefaults(Notification.DEFAULT_SOUND);

		// The cast keeps the low 32 bits of the millisecond clock, so notifications posted in
		// different milliseconds get different ids and stack instead of replacing each other.
		nm.notify((int) System.currentTimeMillis(), ncBuilder.build());

	}

	/**
	 * Before onCreate has run, this returns a new instance on every call, so nothing set on it is
	 * kept.
	 */
	public static AppContext getInstance() {
		if (appContext == null) {
			return new AppContext();
		}
		return appContext;

	}

	public void setIsOpen(Boolean isopen) {
		isOpen = isopen;
	}

	public Boolean getIsOpen() {
		return isOpen;
	}

	public boolean getOtherOpen() {
		return otherOpen;
	}

	public void setOtherOpen(boolean otherOpen) {
		this.otherOpen = otherOpen;
	}

	public String getVersionName() {
		return this.getPackageInfo().versionName;
	}

	public int getVersionCode() {
		return this.getPackageInfo().versionCode;
	}

	/**
	 * Never returns null: if the package lookup fails, an empty PackageInfo is returned, so
	 * versionName is null and versionCode is 0.
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;

		try {
			PackageManager pm = this.getPackageManager();
			pi = pm.getPackageInfo(this.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		if (pi == null) {
			pi = new PackageInfo();
		}
		return pi;
	}

	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A connection that is still being set up counts as connected; with no active network the
		// result is false.
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * When nothing is stored, the empty UserInfo returned here is not saved.
	 */
	public UserInfo getUserInfo() {
		if (Storage.GetUserInfo() == null) {
			return new UserInfo();
		}
		return Storage.GetUserInfo();
	}

	/**
	 * A null user is ignored and the stored info is kept; otherwise the old entry is cleared
	 * before the new one is written.
	 */
	public void saveUserInfo(UserInfo user) {
		if (user != null) {
			Storage.ClearUserInfo();
			Storage.saveUsersInfo(user);
		}
	}

	public void cleanUserInfo() {
		Storage.ClearUserInfo();
	}

	/**
	 * Returns true if either the GPS provider or the network provider is enabled.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS定位
		boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络确定的位置
		boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}

		return false;
	}

}
