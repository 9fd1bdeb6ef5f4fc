/*
 * Binds a list of camera records to list rows, each showing a network thumbnail, the camera's
 * description and an online or offline badge. The constructor sets up a Volley request queue and
 * an inflater, and computes a fixed thumbnail height from the screen width that getView applies
 * once to each newly inflated row. getView reuses rows through a ViewHolder kept in the row's tag.
 * When the app runs in the inside URL mode, getView rewrites part of the record's thumbnail URL
 * before loading it.
 */
package cn.sollarix.device.config.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollarix.device.config.R;
import cn.sollarix.device.config.bean.FenvavelCam;
import cn.sollarix.http.HttpClient;
import cn.sollarix.widget.pickimage.utils.ScreenUtils;

import com.android.volley.BitmapCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class CameraAdapter extends BaseAdapter {
	private Context mContext;
	private List<FenvavelCam> mMyCameras;
	private LayoutInflater mInflater;
	private RequestQueue mQueue;
    /**
     * Thumbnail height in pixels, fixed at construction and shared by every row.
     */
    private final int HEIGHT;
	Bitmap iconBitmap;

	public CameraAdapter(Context context, List<FenvavelCam> list) {
		mContext = context;
        mMyCameras = list;
		// With a null context the queue and inflater stay null, and getView then hands back
		// convertView without binding anything.
		if(mContext != null){
			mQueue = Volley.newRequestQueue(mContext);
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		ScreenUtils.initScreen((Activity) context);
		// Half the screen width at a 16:9 ratio, with integer division at each step: a 1080-pixel
		// screen gives 1080/2 = 540, then 540*9 = 4860, then 4860/16 = 303.
		HEIGHT = ScreenUtils.getScreenW()/2*9/16;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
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
		if (mContext != null) {
			final FenvavelCam rec = mMyCameras.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_camera, null);
                holder.mImage = (NetworkImageView) convertView.findViewById(R.id.my_vedio_rec_img);
				holder.mNameTv = (TextView) convertView.findViewById(R.id.my_vedio_name_tv);
                holder.status = (TextView)convertView.findViewById(R.id.status);
				convertView.setTag(holder);
                // The height is set only when a row is inflated; recycled rows keep it from their
                // first bind.
                holder.mImage.getLayoutParams().height = HEIGHT;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mNameTv.setText(rec.description);
            // in URL mode 1 the thumbnail is fetched through the internal address
            if(rec.thumbnail!=null){
                if(HttpClient.URL_MODE_INSIDE == HttpClient.getUrlMode(mContext)) {
                    // The replacement is written back into the record, so later binds of the same
                    // record already see the rewritten URL.
                    rec.thumbnail= rec.thumbnail.replace("203.0.113.10", "10.88.201.195");
                }
            }
            // Any positive status counts as online; zero or a negative value shows the offline
            // text and background.
            if(rec.status>0){
                holder.status.setText("在线");
                holder.status.setBackgroundResource(R.drawable.login_btn_n);
            }else{
                holder.status.setText("离线");
                holder.status.setBackgroundResource(R.drawable.status_outline);
            }
            // A new ImageLoader with its own BitmapCache is built on each bind, sharing only the
            // adapter's request queue.
            holder.mImage.setImageUrl(rec.thumbnail,new ImageLoader(mQueue, new BitmapCache()));
		}
		return convertView;
	}
	
	private static class ViewHolder {
		private NetworkImageView mImage;
		private TextView mNameTv;
        private TextView status;
	}
}
