/*
 * Lists one camera's recordings for a single day, chosen with a week-mode date pager. Each date
 * change empties the list, shows the progress bar and asks FenvavelRequest.getPlayList for
 * recordings between that day's start and end seconds, both shifted by eight hours. The reply
 * arrives off the UI thread and is handled on it. There each [start, end] pair becomes a
 * cmsRecStruct shown through VideoRecordAdapter. Replies for a date no longer shown are dropped by
 * comparing them with dayShown.
 */
package cn.sollarix.device.config.activity.device;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sollarix.device.config.R;
import cn.sollarix.device.config.activity.BaseActivity;
import cn.sollarix.device.config.adapter.VideoRecordAdapter;
import cn.sollarix.device.config.bean.cmsRecStruct;
import cn.sollarix.http.HttpClient;
import cn.sollarix.iermulib.FenvavelRequest;
import cn.sollarix.util.LogUtil;
import cn.sollarix.util.MessageHandler;
import cn.sollarix.util.TimeUtil;
import cn.sollarix.widget.DatePagerView;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class CameraVideoActivity extends BaseActivity {

	private PinnedHeaderListView mVideoListView;
	private DatePagerView mDatePager;
	private TextView mTip;
	private ProgressBar mProgress;

	private Handler messageHandler;
	String deviceId, devDesc, fenvavelToken;
	List<cmsRecStruct> recs;
	/**
	 * Start second of the day last requested, used to tell whether a reply is still current.
	 */
	long dayShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_video);
		fenvavelToken = getIntent().getStringExtra("fenvavelToken");
		deviceId = getIntent().getStringExtra("deviceId");
		devDesc = getIntent().getStringExtra("devDesc");
		messageHandler = new MessageHandler(Looper.getMainLooper());
		initView();
	}

	private void initView() {
		mDatePager = (DatePagerView) findViewById(R.id.date_pager);
		mDatePager.setMode(TimeUtil.WEEK);
		mTip = (TextView) findViewById(R.id.tip);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mVideoListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		// Change selector to transparent
		mVideoListView.setSelector(new ColorDrawable());
		mVideoListView
				.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

					@Override
					public void onSectionClick(AdapterView<?> adapterView,
							View view, int section, long id) {

					}

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int section, int position, long id) {

					}
				});

		mDatePager.setOnDateChangedListener(new DatePagerView.OnDateChangedListener() {

			@Override
			public void onDateChanged(Date date) {
				refresh(date);
			}

		});
		// Loads today's recordings as soon as the screen opens.
		refresh(new Date());
	}

	private void refresh(Date date) {
		// Setting an adapter over a null list empties the view at once, before the reply for the
		// new day arrives.
		recs = null;
		mVideoListView.setAdapter(new VideoRecordAdapter(this, fenvavelToken,
				deviceId, devDesc, recs));
		mProgress.setVisibility(View.VISIBLE);
		mTip.setVisibility(View.GONE);
		getAllDayVedio(date);
	}

	@SuppressLint("SimpleDateFormat")
	private void getAllDayVedio(Date date) {
		LogUtil.info("date : " + date);
		// Index 0 of the returned pair is the day's start and index 1 its end, both in seconds.
		long[] time = TimeUtil.getDaySecond(date);
		LogUtil.info(time[0] + ", " + time[1]);
		getPlayList(time[0], time[1]);
	}

	/**
	 * begin_time is final so the callback can compare it with dayShown; e.g. a begin of 1000000
	 * and an end of 1086399 are sent as 1028800 and 1115199.
	 */
	private void getPlayList(final long begin_time, long end_time) {
		// This is recorded before sending, so the reply for this day can match it later.
		dayShown = begin_time;
		// 起止时间各加8小时(28800秒)
		FenvavelRequest.getPlayList(HttpClient.getFenvavelUrl(this), fenvavelToken,
				deviceId, begin_time + 28800, end_time + 28800,
				new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						// OkHttp calls back off the UI thread, so the view changes are posted with
						// runOnUiThread; unlike onResponse, this path does not check whether the
						// date has changed since.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mTip.setVisibility(View.VISIBLE);
								Snackbar.make(mTip, "请求失败", Snackbar.LENGTH_SHORT)
										.show();
								mProgress.setVisibility(View.GONE);
							}
						});
					}

					@Override
					public void onResponse(Response response)
							throws IOException {
						// The body is read on the callback thread before switching to the UI
						// thread.
						final String body = response.body().string();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A reply for a day no longer chosen is dropped.
								if (begin_time != dayShown) {
									return;
								}
								mProgress.setVisibility(View.GONE);
								try {
									JSONObject jsonObject = new JSONObject(body);
									// A positive error_code shows the tip and leaves the list
									// empty; a missing code reads as 0 and counts as success.
									if (jsonObject.optInt("error_code") > 0) {
										mTip.setVisibility(View.VISIBLE);
									} else {
										mTip.setVisibility(View.GONE);
										JSONArray resultsArray = jsonObject
												.getJSONArray("results");
										recs = new ArrayList<cmsRecStruct>();
										for (int i = 0; i < resultsArray
												.length(); i++) {
											// Each result is an array whose first two entries
											// become the record's start and end, and a missing
											// entry reads as 0.
											JSONArray resultArray = resultsArray
													.getJSONArray(i);
											recs.add(new cmsRecStruct(
													resultArray.optLong(0),
													resultArray.optLong(1)));
										}
										// A fresh adapter is set rather than updating the old one,
										// which was built on a null list.
										mVideoListView
												.setAdapter(new VideoRecordAdapter(
														CameraVideoActivity.this, fenvavelToken,
														deviceId, devDesc, recs));
									}
								} catch (JSONException e) {
									// Malformed JSON or a missing results array also shows the
									// tip.
									e.printStackTrace();
									mTip.setVisibility(View.VISIBLE);
								}

							}
						});
					}
				});
	}

}
