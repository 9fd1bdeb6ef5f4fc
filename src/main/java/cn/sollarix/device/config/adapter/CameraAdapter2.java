/*
 * Binds camera records to list rows that show a 16:9 network thumbnail and a description, plus two
 * buttons: one opens the video screen for that camera, the other offers renaming or unbinding. The
 * rename and unbind choices go through goAction, which asks for input or confirmation in a dialog
 * and then calls changeDesc or dropCam. These send requests with the token set through setToken
 * and report the result in a dialog. Unbinding runs in two steps: a FenvavelRequest call and, if
 * that is accepted, a dropDevice call that also carries the uid from setSollaRixUid. After a
 * parsed rename reply, and after either outcome of the second unbind step, the hosting
 * CameraListActivity2's pull-to-refresh list is set refreshing.
 */
package cn.sollarix.device.config.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sollarix.device.config.R;
import cn.sollarix.device.config.activity.device.CameraListActivity2;
import cn.sollarix.device.config.activity.device.CameraVideoActivity;
import cn.sollarix.device.config.bean.FenvavelCam;
import cn.sollarix.http.HttpClient;
import cn.sollarix.http.JsonResponseHandler;
import cn.sollarix.http.dao.HttpDaoImpl;
import cn.sollarix.iermulib.FenvavelRequest;
import cn.sollarix.widget.pickimage.utils.ScreenUtils;

import com.android.volley.BitmapCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<FenvavelCam> mMyCameras;
	private LayoutInflater mInflater;
	private RequestQueue mQueue;
	/**
	 * Read when a button is clicked or a request is sent, not when the row is bound, so setToken
	 * must be called before the user acts.
	 */
	private String token;
	/**
	 * Passed to the second unbind step, so set it through setSollaRixUid before any unbind.
	 */
	private String sollarixUid;
	/**
	 * An 8dp side margin converted to pixels and taken off both sides of the screen width to size
	 * each thumbnail.
	 */
	private int padding ;
	public void setToken(String token){
		this.token =token;
	}
	public void setSollaRixUid(String uid){ this.sollarixUid =uid;}
	public CameraAdapter2(Context context, List<FenvavelCam> list) {
		mContext = context;
        mMyCameras = list;
		if(mContext != null){
			mQueue = Volley.newRequestQueue(mContext);
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		ScreenUtils.initScreen((Activity) context);
		// The int cast truncates the converted value: at density 3, 8dp becomes 24 pixels.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8, context.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		return mMyCameras == null ? 0 : mMyCameras.size();
	}

	@Override
	public Object getItem(int position) {
		return mMyCameras == null ? null : mMyCameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without a context nothing is bound and convertView is returned as given.
		if (mContext != null) {
			final FenvavelCam rec = mMyCameras.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_camera2, null);
                holder.mImage = (NetworkImageView) convertView.findViewById(R.id.my_vedio_rec_img);
				holder.mNameTv = (TextView) convertView.findViewById(R.id.my_vedio_name_tv);
				holder.mTapeBtn = convertView.findViewById(R.id.videotape);
				holder.mStarBtn = convertView.findViewById(R.id.my_star);
				convertView.setTag(holder);
				// With a 1080-pixel screen and 24-pixel padding the image is 1080 - 48 = 1032 wide
				// and 1032*9/16 = 580 tall after integer division.
				int viewWidth = (ScreenUtils.getScreenW()-padding*2);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth,viewWidth*9/16);
				holder.mImage.setLayoutParams(layoutParams);
				holder.mImage.setDefaultImageResId(R.drawable.large);
				holder.mImage.setErrorImageResId(R.drawable.large);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mNameTv.setText(rec.description);

            // A null thumbnail shows the default image, so a recycled row drops the previous
            // camera's image.
            holder.mImage.setImageUrl(rec.thumbnail,new ImageLoader(mQueue, new BitmapCache()));
			// Listeners are replaced on every bind, so a recycled row acts on the record it now
			// shows, captured through the final rec.
			holder.mTapeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The video screen receives the token current at click time, together with the
					// camera's id and description.
					Intent intent = new Intent(mContext,CameraVideoActivity.class);
					intent.putExtra("fenvavelToken",token);
					intent.putExtra("deviceId",rec.deviceid);
					intent.putExtra("devDesc", rec.description);
					mContext.startActivity(intent);
				}
			});
			holder.mStarBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(mContext).setTitle(rec.description)
							.setItems(new String[] { "修改名称", "解绑设备"},
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											String id = rec.deviceid;
											String desc = rec.description;
											// Item 0 renames with the current description
											// prefilled; item 1 unbinds and passes no description.
											switch (which) {
												case 0:
													goAction(1,id,desc);
													break;
												case 1:
													goAction(2,id,null);
													break;
                                            default:
												break;
										}
										}
									}).show();
				}
			});
		}
		return convertView;
	}
	
	private static class ViewHolder {
		private NetworkImageView mImage;
		private TextView mNameTv;
		private View mTapeBtn;
		private View mStarBtn;
	}
    /**
     * Action 1 shows a single-line editor prefilled with desc and renames on confirm, action 2
     * asks for confirmation and then unbinds, and any other value does nothing. Cancel buttons
     * have no listener and only close the dialog.
     */
    private void goAction(int action,final String deviceId,final String desc){
		switch (action){
			case 1:
				final EditText et =new EditText(mContext);
				et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				et.setSingleLine();
				et.setHint("请输入名称");
				et.setText(desc);
				new AlertDialog.Builder(mContext).setTitle("修改名称").setView(et)
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The text is sent as typed, including an empty entry.
							changeDesc(deviceId,et.getText().toString());
						}
					}).show();
				break;
			case 2:
				new AlertDialog.Builder(mContext)
				.setTitle("提示").setMessage("确认解绑设备？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dropCam(deviceId);
						}
					}).show();
				break;
			default:
				break;
		}
	}

	private void showChangeFailDialog(){
		new AlertDialog.Builder(mContext).setMessage("修改失败")
		.setPositiveButton("确定", null).show();
	}
	private void showDropFailDialog(){
		new AlertDialog.Builder(mContext).setMessage("解绑失败")
		.setPositiveButton("确定", null).show();
	}

	private void changeDesc(final String deviceId,final String desc){
		// Each UI-thread runnable below dismisses this dialog before it reports the result.
		final ProgressDialog pd =ProgressDialog.show(mContext, null, "正在修改设备描述");
		FenvavelRequest.changeDesc(HttpClient.getFenvavelUrl(mContext), token, deviceId, desc, new Callback() {
			// OkHttp calls back off the main thread, so each result is posted to the activity's UI
			// thread before any dialog is touched; mContext must therefore be an Activity.
			@Override
			public void onFailure(Request request, IOException e) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						showChangeFailDialog();
					}
				});
			}
			@Override
			public void onResponse(Response response) throws IOException {
				// The body is read here on the callback thread, and only the resulting string
				// crosses to the UI thread.
				final String body = response.body().string();
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						try {
							JSONObject jo = new JSONObject(body);
							// Success needs an absent or empty error_code and a deviceid longer
							// than five characters in the reply; any other parsed reply counts as
							// a failure but still refreshes the list.
							if("".equals(jo.optString("error_code"))&&jo.optString("deviceid").length()>5){
								new AlertDialog.Builder(mContext).setMessage("修改成功")
								.setPositiveButton("确定", null).show();
								((CameraListActivity2)mContext).mPullRefreshListView.setRefreshing(true);
							}else{
								showChangeFailDialog();
								((CameraListActivity2)mContext).mPullRefreshListView.setRefreshing(true);
							}
						} catch (JSONException e) {
							// A reply that is not JSON shows the failure dialog without refreshing
							// the list.
							e.printStackTrace();
							showChangeFailDialog();
						}
					}
				});
			}
		});
	}
	private void dropCam(final String deviceId){
		final ProgressDialog pd =ProgressDialog.show(mContext, null, "正在解绑设备");
		FenvavelRequest.dropCam(HttpClient.getFenvavelUrl(mContext), token, deviceId, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						pd.dismiss();
						showDropFailDialog();
					}
				});
				
			}
			
			@Override
			public void onResponse(Response response) throws IOException {
				final String body = response.body().string();
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// optInt gives 0 for a missing or non-numeric error_code, so such replies
						// go on to the second step.
						try {
							JSONObject jo = new JSONObject(body);
							// error 31354 still counts as unbound on the camera side
							if(jo.optInt("error_code")>0&&jo.optInt("error_code")!= 31354){
								pd.dismiss();
								showDropFailDialog();
							}else{
								// The progress dialog stays open through this second request and
								// is dismissed by whichever handler runs.
								new HttpDaoImpl().dropDevice(mContext, deviceId, "2",sollarixUid, new JsonResponseHandler(mContext){
									@Override
									public void onSuccess(Object result) {
										pd.dismiss();
										new AlertDialog.Builder(mContext).setMessage("解绑成功")
											.setPositiveButton("确定", null).show();
										((CameraListActivity2)mContext).mPullRefreshListView.setRefreshing(true);
									}

									@Override
									public void onFailure(String error) {
										// This failure still refreshes the list, because the first
										// step has already been accepted.
										pd.dismiss();
										new AlertDialog.Builder(mContext).setMessage("解绑异常，请检查网络后重试")
										.setPositiveButton("确定", null).show();
										((CameraListActivity2)mContext).mPullRefreshListView.setRefreshing(true);
									}
									
								});
							}
						} catch (JSONException e) {
							// A reply that is not JSON counts as a failed unbind and skips the
							// second step.
							e.printStackTrace();
							pd.dismiss();
							showDropFailDialog();
						}
						
						
					}
				});
			}
		});
	}
}
