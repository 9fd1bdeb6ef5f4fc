/*
 * Shows the user's cameras in a pull-to-refresh list, loaded page by page with the account and
 * password passed in the starting intent. A pull down resets to page 1 and clears the list, and a
 * pull up fetches the next page. Each reply appends its devices and stores the tokens and ids that
 * item taps and camera setup later pass on. A tap opens VideoPlayerActivity for that camera. The
 * add button opens CmsSetupActivity, and a successful result from it starts a refresh.
 */
package cn.sollarix.device.config.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollarix.device.config.R;
import cn.sollarix.device.config.activity.BaseActivity;
import cn.sollarix.device.config.adapter.CameraAdapter2;
import cn.sollarix.device.config.bean.FenvavelCam;
import cn.sollarix.http.HttpClient;
import cn.sollarix.http.JsonResponseHandler;
import cn.sollarix.http.dao.HttpDaoImpl;
import cn.sollarix.http.util.ToastUtil;
import cn.sollarix.iermulib.CmsSetupActivity;
import cn.sollarix.widget.NavigationBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraListActivity2 extends BaseActivity {

	private CameraAdapter2 mAdapter;
	private NavigationBar mNav;
	/**
	 * Backing list shared with the adapter; it is changed in place, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<FenvavelCam> mData = new ArrayList<FenvavelCam>();

	public PullToRefreshListView mPullRefreshListView;
	private ListView mListView;

	/**
	 * These are set from each reply, success or failure, and stay null until the first reply
	 * arrives.
	 */
	private String fenvavelToken, fenvavelUid, sollarixUid;// 通过接口获取，用于后面相关操作
	private String account, password;
	/**
	 * Next page to request: it starts at 1, is reset by a pull down and is advanced only when a
	 * page brings devices.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cameras2);
		mAdapter = new CameraAdapter2(this, mData);
		account = getIntent().getStringExtra("account");
		password = getIntent().getStringExtra("password");
		initView();
		showEmptyView();
		// Starts the first load: the manual refresh state it sets is routed by the pull event
		// listener in initView to the pull down handler.
		mPullRefreshListView.setRefreshing(false);
	}

	private void initView() {
		mNav = (NavigationBar) findViewById(R.id.nav_bar);
		mNav.setTitle("我的摄像机");
		mNav.setLeftImgListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CameraListActivity2.this.finish();
			}
		});
		mNav.setRightButtonImage(R.drawable.add_camera);
		mNav.hideRightImgButton(false);
		mNav.setRightImgListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				configureVedio();
			}
		});
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		mListView = mPullRefreshListView.getRefreshableView();
		final PullToRefreshBase.OnRefreshListener2<ListView> refreshListener =
				new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mNav.hideRightImgButton(false);
						// Resetting page and clearing mData before getData makes the reload start
						// from the first page with no leftover rows.
						page = 1;
						mData.clear();
						mAdapter.notifyDataSetChanged();
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull up reuses the current page value, which the last non-empty reply
						// has already advanced.
						getData();
					}
				};
		mPullRefreshListView.setOnRefreshListener(refreshListener);
		// setRefreshing only shows the spinner; a refresh started from the code loads as a pull down does.
		mPullRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
					PullToRefreshBase.Mode direction) {
				if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
					refreshListener.onPullDownToRefresh(refreshView);
				}
			}
		});
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 清空上次的录像列表
				VideoPlayerActivity.recs = null;
				Intent intent = new Intent(CameraListActivity2.this,
						VideoPlayerActivity.class);
				// Rows are offset by one, so position 1 maps to mData index 0.
				intent.putExtra("id", mData.get(position - 1).deviceid);
				intent.putExtra("name", mData.get(position - 1).description);
				intent.putExtra("fenvavelToken", fenvavelToken);
				startActivity(intent);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so it is not also handled as a click.
				return true;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the setup screen started in configureVedio; a successful setup
		// triggers a reload.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			mPullRefreshListView.setRefreshing(true);
		}
	}

	private void getData() {
		HttpDaoImpl userInfoDao = new HttpDaoImpl();
		userInfoDao.getDeviceForPerson(this, account, password, page,
				new JsonResponseHandler(this) {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {
						// Gson turns the JSON array string in the device field into FenvavelCam
						// objects; an empty or missing field gives a null list, which the check
						// below handles.
						List<FenvavelCam> list = new Gson()
								.fromJson(
										((JSONObject) object)
												.optString("device"),
										new TypeToken<List<FenvavelCam>>() {
										}.getType());
						fenvavelToken = ((JSONObject) object)
								.optString("fenvavel_token");
						fenvavelUid = ((JSONObject) object).optString("fenvavel_uid");
						sollarixUid = ((JSONObject) object)
								.optString("sollarix_uid");
						// A token longer than ten characters counts as usable: the add button is
						// shown and the adapter receives the token and the sollarix uid.
						if (fenvavelToken.length() > 10) {
							mNav.showRightImgButton(false);
							mAdapter.setToken(fenvavelToken);
							mAdapter.setSollaRixUid(sollarixUid);
						}
						// An empty page, or a reply without devices, leaves page unchanged, so
						// the next pull up asks for the same page again.
						if (list != null && list.size() > 0) {
							page++;
							mData.addAll(list);
						}
						mAdapter.notifyDataSetChanged();
						// onRefreshComplete hides the spinner so the list can be pulled again.
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(String error) {
						try {
							// The error text is parsed as JSON too: its device field becomes the
							// toast, and the token and ids are taken from it as on success, so
							// setup can still start.
							Toast.makeText(CameraListActivity2.this,
									new JSONObject(error).optString("device"),
									Toast.LENGTH_SHORT).show();
							fenvavelToken = new JSONObject(error)
									.optString("fenvavel_token");
							fenvavelUid = new JSONObject(error)
									.optString("fenvavel_uid");
							sollarixUid = new JSONObject(error)
									.optString("sollarix_uid");
							if (fenvavelToken.length() > 10) {
								mNav.showRightImgButton(false);
								mAdapter.setToken(fenvavelToken);
								mAdapter.setSollaRixUid(sollarixUid);
							}
						} catch (JSONException e) {
							// If the error text is not JSON, the raw text is shown instead, and
							// the token and ids keep their earlier values.
							ToastUtil.toast(CameraListActivity2.this, error);
							e.printStackTrace();
						}
						// This runs on both failure paths, so the spinner stops either way.
						mPullRefreshListView.onRefreshComplete();
					}
				});
	}

	private void showEmptyView() {
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("无数据，请下拉刷新");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(0xff999999);
		// The grey 16 sp hint is shown whenever the list has no rows.
		mPullRefreshListView.setEmptyView(tv);
	}

	// 添加摄像机
	private void configureVedio() {
		Intent intent = new Intent(this, CmsSetupActivity.class);
		// The setup screen receives both service endpoints, the token and uid from the latest
		// reply, bind type "2" and the sollarix uid as bind id; request code 2 matches the check
		// in onActivityResult.
		intent.putExtra("end_point", HttpClient.getFenvavelUrl(this));
		intent.putExtra("fenvavel_token", fenvavelToken);
		intent.putExtra("fenvavel_uid", fenvavelUid);
		intent.putExtra("device_host", HttpClient.getDeviceUrl(this));
		intent.putExtra("bind_type", "2");
		intent.putExtra("bind_id", sollarixUid);
		startActivityForResult(intent, 2);
	}

}
