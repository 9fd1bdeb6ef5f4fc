/*
 * Shows the signed-in user's devices and a status banner on a home screen. On resume it rebuilds
 * one row per device from local data for the user's uId, or shows an empty placeholder, and asks
 * the server whether the camera list may be opened, keeping the answer in isGoSxt. A receiver
 * registered in onActivityCreated and unregistered in onDestroy handles three actions: newDiv
 * updates one device row and two message texts, ref rebuilds the list, and showLayout picks one of
 * three banner layouts from the stored message count. Each rebuild broadcasts refFragment_02 with
 * a hide extra of 1 when there are no devices and 0 otherwise.
 */
package com.garderio.app_ajb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sollarix.device.config.activity.device.CameraListActivity2;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.activity.DeviceNoticenActivity;
import com.garderio.app_ajb.activity.DeviceWelcomeActivity;
import com.garderio.app_ajb.activity.LoginActivity;
import com.garderio.app_ajb.activity.ProductActivity;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.http.ApiClient;
import com.garderio.app_ajb.http.ResultListener;
import com.garderio.app_ajb.util.AppConfig;
import com.garderio.app_ajb.util.DensityUtils;
import com.garderio.app_ajb.util.DeviceType;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.garderio.app_ajb.view.ItemDerivs;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.util.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_01 extends Fragment implements View.OnClickListener{
	
	/**
	 * 添加设备
	 */
	private TextView tv_add_zj;
	private LinearLayout ll_go_sxt;
	LinearLayout ll_rongqi;
	/**
	 * Set only by the checkSXT callbacks and read when ll_go_sxt is tapped; it stays false until a
	 * success reply arrives, so an early tap takes the other branch.
	 */
	public boolean isGoSxt = false;
	private ImageView img_wenhao,img_dun;
	View ll_quan;
	/**
	 * Stays null until startAnim runs; stopAnim treats a non-null value as a sign that an
	 * animation was started.
	 */
	Animation operatingAnim_01;
	String uid;
	int i=0;
	private TextView tv_msginfo_01,tv_msginfo_02,tv_hulue_01,tv_hulue_02;
	private TextView tv_stauts;
	private LinearLayout ll_null,ll__warning_main,ll__abnormal_main;
	private ScrollView my_scrollview;
	private RelativeLayout rl_f01_main,rl_abnormal_main;
	/**
	 * Only inflates the layout; views are looked up later in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_01, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lookups go through the activity's hierarchy, not the fragment's own view, so every id
		// below must be reachable from the activity once the fragment is attached.
		ll_go_sxt=(LinearLayout) getActivity().findViewById(R.id.ll_go_sxt);
		ll_rongqi=(LinearLayout) getActivity().findViewById(R.id.ll_rongqi);
		ll_quan= getActivity().findViewById(R.id.ll_quan);
		my_scrollview=(ScrollView) getActivity().findViewById(R.id.my_scrollview);
		ll_null=(LinearLayout) getActivity().findViewById(R.id.ll_null);
		tv_add_zj=(TextView) getActivity().findViewById(R.id.tv_add_zj);
		img_wenhao=(ImageView) getActivity().findViewById(R.id.img_wenhao);
		img_dun=(ImageView) getActivity().findViewById(R.id.img_dun);
		rl_abnormal_main=(RelativeLayout) getActivity().findViewById(R.id.rl_abnormal_main);
		ll__abnormal_main=(LinearLayout) getActivity().findViewById(R.id.ll__abnormal_main);
		ll__warning_main=(LinearLayout) getActivity().findViewById(R.id.ll__warning_main);
		rl_f01_main=(RelativeLayout) getActivity().findViewById(R.id.rl_f01_main);
		
		// Both images become a square whose side is the width DensityUtils returns, e.g. 1080
		// gives 1080x1080.
		img_wenhao.setLayoutParams(new RelativeLayout.LayoutParams((int)DensityUtils.getWidthInPx(getActivity()), (int)DensityUtils.getWidthInPx(getActivity())));
		img_dun.setLayoutParams(new RelativeLayout.LayoutParams((int)DensityUtils.getWidthInPx(getActivity()), (int)DensityUtils.getWidthInPx(getActivity())));
		tv_add_zj.setOnClickListener(this);
		tv_hulue_01=(TextView) getActivity().findViewById(R.id.tv_hulue_01);
		tv_hulue_02=(TextView) getActivity().findViewById(R.id.tv_hulue_02);
		tv_hulue_01.setOnClickListener(this);
		tv_hulue_02.setOnClickListener(this);
		ll_go_sxt.setOnClickListener(this);
		tv_msginfo_01=(TextView) getActivity().findViewById(R.id.tv_msginfo_01);
		tv_msginfo_02=(TextView) getActivity().findViewById(R.id.tv_msginfo_02);
		tv_stauts=(TextView) getActivity().findViewById(R.id.tv_stauts);
		// Registration here must stay paired with the unregister in onDestroy; unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		registerBoradcastReceiver();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopAnim();
	}

	/**
	 * 检查当前用户是否已有摄像头
	 */
	public void checkSXT() {
		// With no username no request is made and isGoSxt keeps its previous value.
		if (!StringUtils.isEmpty(AppContext
				.getInstance().getUserInfo().getUsername())) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("account", AppContext
					.getInstance().getUserInfo().getUsername());
			// The password is sent as the lowercase MD5 hex of the stored pwd, the same form
			// passed to the camera list at the ll_go_sxt tap.
			params.put("password",
					MD5.encryptMD5(AppContext.getInstance()
							.getUserInfo().getPwd())
							.toLowerCase());
			ApiClient.requestNetHandle(getActivity(),
					AppConfig.request_check_add_sxt, "", params,
					new ResultListener() {
						@Override
						public void onSuccess(String res) {
							// The reply arrives asynchronously, so it only affects the next tap on
							// ll_go_sxt.
							isGoSxt = true;
						}

						@Override
						public void onFailure(String error_msg) {
							isGoSxt = false;
						}
					});
		}
	}
	
	/**
	 *  停止动画
	 */
	public void stopAnim() {
		// clearAnimation runs only once startAnim has run at least once.
		if (operatingAnim_01 != null) {
			ll_quan.clearAnimation();
		}
	}
	
	/**
	 * 开始动画
	 */
	public void startAnim() {
		// The tip animation is reloaded on each call; the linear interpolator keeps its rate
		// constant.
		operatingAnim_01 = AnimationUtils.loadAnimation(getActivity(), R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim_01.setInterpolator(lin);
		if (operatingAnim_01 != null) {
			ll_quan.startAnimation(operatingAnim_01);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No username sends the user to login; a username without uId opens the welcome screen
		// with type 0; both present opens the product screen.
		case R.id.tv_add_zj:
			if (StringUtils.isEmpty(AppContext.getInstance()
					.getUserInfo().getUsername())) {
				Toasts.showTips(getActivity(), R.drawable.tips_error, "请您先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else if (StringUtils.isEmpty(AppContext.getInstance()
					.getUserInfo().getuId())) {

				Toasts.showTips(getActivity(), R.drawable.tips_success, "请先添加HiHome智能网关");
				startActivity(new Intent(getActivity(),
						DeviceWelcomeActivity.class).putExtra("type", 0));
			} else{
				startActivity(new Intent(getActivity(),
						ProductActivity.class));
			}
			break;
		// Both ignore buttons reset the message count the same way.
		case R.id.tv_hulue_01:
			cleanMsgNum();
			break;
		case R.id.ll_go_sxt:
			// Opens the camera list with the account and hashed password; otherwise a signed-in
			// user gets the notice screen with tag 0, and a signed-out user gets no response.
			if (isGoSxt) {
				Intent intent = new Intent(getActivity(),
						CameraListActivity2.class);
				intent.putExtra("account", AppContext.getInstance()
						.getUserInfo().getUsername());
				intent.putExtra("password",
						MD5.encryptMD5(AppContext.getInstance()
								.getUserInfo().getPwd()).toLowerCase());
				startActivity(intent);
			} else {
				if (!StringUtils.isEmpty(AppContext.getInstance()
						.getUserInfo().getUsername())) {
					startActivity(new Intent(getActivity(),
							DeviceNoticenActivity.class).putExtra("tag", 0));
				}
			}
			break;
		case R.id.tv_hulue_02:
			cleanMsgNum();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// These three action strings must match the ones senders use, since onReceive compares
		// them exactly.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("newDiv");
		myIntentFilter.addAction("ref");
		myIntentFilter.addAction("showLayout");
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The row is found by the tag set to the device id in getDevices; if no row matches,
			// nothing changes.
			if (action.equals("newDiv")) {
				int type = intent.getExtras().getInt("type");
				String id = intent.getExtras().getString("id");
				DeviceStatus deviceStatus = (DeviceStatus) intent.getExtras()
						.get("deviceStatus");
				View view = ll_rongqi.findViewWithTag(id);
				if (view != null) {
					TextView textView = (TextView) view.findViewById(R.id.time);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					// For the four DEVICE_MCGYQ types, value1 of 1 shows the open text and 0 the
					// closed text; any other value only updates the time view's tag.
					if (DeviceType.DEVICE_MCGYQ == type || type == DeviceType.DEVICE_MCGYQ_01 || type == DeviceType.DEVICE_MCGYQ_02 || type == DeviceType.DEVICE_MCGYQ_03) {
						textView.setTag(deviceStatus);

						if (1 == deviceStatus.getValue1()) {
							textView.setText("当前状态:打开");
							tv_msginfo_01.setText(tv_name.getText()+":"
									+ "当前状态:打开");
							tv_msginfo_02.setText(tv_name.getText()+":"
									+ "当前状态:打开"+"\n请立即查看监控画面");
						} else if (deviceStatus.getValue1() == 0) {
							textView.setText("当前状态:关闭");
							tv_msginfo_01.setText(tv_name.getText()+":"
									+ "当前状态:关闭");
							tv_msginfo_02.setText(tv_name.getText()+":"
									+ "当前状态:关闭"+"\n请立即查看监控画面");
						}

					}else if (DeviceType.DEVICE_RTCGQ == type) {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"MM月dd日 HH:mm:ss ");
						Date curDate = new Date(System.currentTimeMillis());
						String str = formatter.format(curDate);
						textView.setText(str + "有人经过");
						textView.setTag(str + "有人经过," + deviceStatus.getValue4());
						tv_msginfo_01.setText(tv_name.getText()+":"
								+ "有人经过");
						tv_msginfo_02.setText(tv_name.getText()+":"
								+ "有人经过"+"\n请立即查看监控画面");
					}
				}
			} else if (action.equals("ref")) {
				// Rebuilds the rows from local data, as onResume does.
				initDervice();
			} else if(action.equals("showLayout")){
				// The stored errorInfo text is parsed as an int: 0 shows the main layout, 1 the
				// abnormal layout, 2 or more the warning layout, e.g. "3" shows warning; a
				// negative count leaves visibility as it was.
				int msgNun = Integer.parseInt(AppContext.getInstance().getUserInfo().getErrorInfo());
				Log.d("NEW", "内存中的消息数量:"+msgNun);
				if(msgNun==0){
					rl_f01_main.setVisibility(View.VISIBLE);
					ll__abnormal_main.setVisibility(View.GONE);
					ll__warning_main.setVisibility(View.GONE);
				}else if(msgNun==1){
					ll__abnormal_main.setVisibility(View.VISIBLE);
					rl_f01_main.setVisibility(View.GONE);
					ll__warning_main.setVisibility(View.GONE);
				}else if(msgNun>=2){
					ll__warning_main.setVisibility(View.VISIBLE);
					ll__abnormal_main.setVisibility(View.GONE);
					rl_f01_main.setVisibility(View.GONE);
				}
			}
			

		}

	};
	
	/**
	 * 清除数量
	 */
	public void cleanMsgNum() {
		// Storing "0" means a later showLayout broadcast also picks the main layout.
		UserInfo userInfo=AppContext.getInstance().getUserInfo();
		userInfo.setErrorInfo("0");
		AppContext.getInstance().saveUserInfo(userInfo);
		rl_f01_main.setVisibility(View.VISIBLE);
		ll__abnormal_main.setVisibility(View.GONE);
		ll__warning_main.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered with the activity it was registered with in onActivityCreated.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt before the camera check, so the rows appear without waiting for the
		// server reply.
		initDervice();
		checkSXT();
	}

	public void initDervice() {
		// No uId means no gateway is bound: rows are cleared, the placeholder is shown and the
		// other screen is told to hide with 1.
		if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo()
				.getuId())) {
			if(ll_rongqi!=null){
				ll_rongqi.removeAllViews();
			}
			my_scrollview.setVisibility(View.GONE);
			ll_null.setVisibility(View.VISIBLE);
			getActivity().sendBroadcast(new Intent("refFragment_02").putExtra("hide", 1));
		} else {
			getDevices(AppContext.getInstance().getUserInfo().getuId());
		}
	}
	

	/**
	 * 获取设备列表
	 * 
	 * @param uid
	 */
	private void getDevices(String uid) {
		// hide=0 is sent at once and sent again, or replaced by hide=1, after loading, so the last
		// broadcast reflects the loaded result.
		getActivity().sendBroadcast(new Intent("refFragment_02").putExtra("hide", 0));
		if(ll_rongqi!=null){
			// Clearing first keeps repeated rebuilds from stacking duplicate rows.
			ll_rongqi.removeAllViews();
		}
		List<Device> devices = LocalDataApi.getAllDevices(uid);
		Log.d("TAG", "uid:"+uid +",设备数量："+devices.size());
		if (devices != null && devices.size() > 0) {
			my_scrollview.setVisibility(View.VISIBLE);
			ll_null.setVisibility(View.GONE);
			getActivity().sendBroadcast(new Intent("refFragment_02").putExtra("hide", 0));
			for (Device device : devices) {
				Log.d("TAG", "设备信息："+device.toString());
				ItemDerivs itemDerivs=new ItemDerivs(getActivity(), device);
				// The device id tag is what newDiv uses to find this row.
				itemDerivs.setTag(device.getDeviceId());
				ll_rongqi.addView(itemDerivs);
			}
			// The loaded list is saved into the stored user info each time devices are found.
			UserInfo userInfo=AppContext.getInstance().getUserInfo();
			userInfo.setListDevice(devices);
			AppContext.getInstance().saveUserInfo(userInfo);
		} else {
			// An empty list shows the placeholder with its status text and tells the other screen
			// to hide with 1.
			tv_stauts.setText("请先添加HiHome智能网关和设备");
			my_scrollview.setVisibility(View.GONE);
			ll_null.setVisibility(View.VISIBLE);
			getActivity().sendBroadcast(new Intent("refFragment_02").putExtra("hide", 1));
		}
	}
}
