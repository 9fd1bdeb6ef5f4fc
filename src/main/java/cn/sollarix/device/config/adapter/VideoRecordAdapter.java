/*
 * Groups a list of cmsRecStruct recordings into hour sections for a pinned-header list and shows
 * each section as one row holding a grid. The constructor builds sectionList once through
 * initData. getSectionHeaderView labels each section with its hour. getItemView fills the row's
 * GridView with a VideoGridAdapter over that section's records, and a tap on a grid cell opens
 * VideoPlayerActivity with the device extras and the tapped index. sectionList is never rebuilt,
 * so later changes to the passed list do not regroup it.
 */
package cn.sollarix.device.config.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.sollarix.device.config.R;
import cn.sollarix.device.config.activity.device.VideoPlayerActivity;
import cn.sollarix.device.config.bean.cmsRecStruct;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class VideoRecordAdapter extends SectionedBaseAdapter {
	private Context mContext;

	/**
	 * Each entry maps "hour" to an Integer hour of day and "list" to that section's records, and
	 * its index in this list is the section index.
	 */
	List<Map<String, Object>> sectionList = new ArrayList<Map<String, Object>>();

	private String fenvavelToken;
	private String deviceId;
	private String devDesc;

	public VideoRecordAdapter(Context context,String fenvavelToken, String deviceId, String devDesc, List<cmsRecStruct> list) {
		mContext = context;
		this.fenvavelToken=fenvavelToken;
		this.deviceId=deviceId;
		this.devDesc=devDesc;
		inflator = LayoutInflater.from(context);
		this.list = list;
		mQueue = Volley.newRequestQueue(mContext);
		// A null list leaves sectionList empty. An empty list does the same, because initData
		// matches neither size branch.
		if (list != null) {
			initData();
		}
	}

	// 按小时分组；从第二条记录开始分组，第一条记录最后再单独归入分组
	private void initData() {
		Calendar calendar = Calendar.getInstance();
		Map<String, Object> itemMap = null;
		List<cmsRecStruct> listinhour = null;
		int lasttime = -1;

		// A single record becomes one section under its own hour.
		if (list.size() == 1) {
			itemMap = new HashMap<String, Object>();
			listinhour = new ArrayList<cmsRecStruct>();
			// rec_start_time is in seconds, so it is multiplied by 1000 to get milliseconds for
			// the Calendar, which uses the default time zone.
			calendar.setTimeInMillis(list.get(0).rec_start_time * 1000);
			itemMap.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
			listinhour.add(list.get(0));
			itemMap.put("list", listinhour);
			sectionList.add(0, itemMap);
		} else if (list.size() > 1) {
			// From index 1 on, a new section opens whenever a record's hour differs from the
			// previous record's hour, so only adjacent records share a section. For example,
			// 10:40, 11:10, 10:50 gives three sections: 10, 11 and 10.
			for (int i = 1; i < list.size(); i++) {
				calendar.setTimeInMillis(list.get(i).rec_start_time * 1000);
				
				final int index = calendar.get(Calendar.HOUR_OF_DAY);
				if (index != lasttime) {
					// itemMap is null only on the first pass, so nothing is flushed before the
					// first run exists.
					if (itemMap != null) {
						itemMap.put("list", listinhour);
						sectionList.add(itemMap);
					}
					itemMap = new HashMap<String, Object>();
					listinhour = new ArrayList<cmsRecStruct>();
				}

				lasttime = index;
				itemMap.put("hour", index);
				listinhour.add(list.get(i));
			}
			// Flushes the last open run. The loop runs at least once when size > 1, so itemMap is
			// set here.
			if (itemMap != null) {
				itemMap.put("list", listinhour);
				sectionList.add(itemMap);
			}
			// 第一条记录的日期
			calendar.setTimeInMillis(list.get(0).rec_start_time * 1000);
			int dayindex1 = calendar.get(Calendar.DAY_OF_MONTH);
			// 第二条记录的日期
			calendar.setTimeInMillis(list.get(1).rec_start_time * 1000);
			int dayindex2 = calendar.get(Calendar.DAY_OF_MONTH);
			// 第一个分组的小时
			int tempindex = Integer.parseInt(sectionList.get(0).get("hour").toString());
			// Only the day of month is compared. If the first record's day differs from the
			// second's, it is filed under hour 0 whatever its own hour: it is prepended to the
			// first section if that section is hour 0, otherwise a new hour-0 section goes in
			// front.
			if (dayindex1 != dayindex2) {
				if (tempindex == 0) {
					((List<cmsRecStruct>) sectionList.get(0).get("list")).add(0,
							list.get(0));
				} else {
					Map<String, Object> itemMap1 = new HashMap<String, Object>();
					List<cmsRecStruct> listinhour1 = new ArrayList<cmsRecStruct>();
					itemMap1.put("hour", 0);
					listinhour1.add(list.get(0));
					itemMap1.put("list", listinhour1);
					sectionList.add(0, itemMap1);
				}
			} else {
				// Example on one day: 10:05, 10:40, 11:10. The loop gives [10: 10:40] and [11:
				// 11:10]; 10:05 matches hour 10 and is prepended, giving [10: 10:05, 10:40] and
				// [11: 11:10]. A first record at 09:50 would get its own section 9 in front.
				calendar.setTimeInMillis(list.get(0).rec_start_time * 1000);
				if (tempindex == calendar.get(Calendar.HOUR_OF_DAY)) {
					((List<cmsRecStruct>) sectionList.get(0).get("list")).add(0,
							list.get(0));
				} else {
					Map<String, Object> itemMap1 = new HashMap<String, Object>();
					List<cmsRecStruct> listinhour1 = new ArrayList<cmsRecStruct>();
					itemMap1.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
					listinhour1.add(list.get(0));
					itemMap1.put("list", listinhour1);
					sectionList.add(0, itemMap1);
				}

			}

		}

	}

	LayoutInflater inflator;

	List<cmsRecStruct> list;

	private RequestQueue mQueue;

	/**
	 * Shared by every grid cell; it formats in the default time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
	private Handler mHandler = new Handler();

	public Object getItem(int section, int position) {
		return null;
	}

	public long getItemId(int section, int position) {
		// getCountForSection is 1, so position is 0 and the id is section*1000; section 3 gives
		// 3000.
		return (section * 1000 + position);
	}

	@Override
	public int getSectionCount() {
		return sectionList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// One row per section; that row's grid carries all of the section's records.
		return 1;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ClockHolder clockHolder = null;
		final List<cmsRecStruct> recs; 
		// Inflates the row once; a reused row gets its GridView back from the tag.
		if (convertView == null) {
			clockHolder = new ClockHolder();
			convertView = inflator.inflate(R.layout.video_clock_item, null);
			clockHolder.grid = (GridView) convertView.findViewById(R.id.grid);
			convertView.setTag(clockHolder);
		} else {
			clockHolder = (ClockHolder) convertView.getTag();
		}
		recs = (List<cmsRecStruct>) sectionList.get(section).get("list");

		// A new grid adapter is created on every bind, so a recycled row shows the current
		// section's records.
		clockHolder.grid.setAdapter(new VideoGridAdapter(clockHolder.grid, recs));
		clockHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, VideoPlayerActivity.class);
				intent.putExtra("id", deviceId);
				intent.putExtra("name", devDesc);
				intent.putExtra("fenvavelToken", fenvavelToken);
				// recs is final, so each listener keeps the list of its own section. The static
				// field is set before startActivity so the player can read it, and "index" is the
				// position within that list.
				VideoPlayerActivity.recs = recs;
				intent.putExtra("index", position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ClockHolder {
		public GridView grid;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		SectionHolder sectionHolder = null;
		if (convertView == null) {
			sectionHolder = new SectionHolder();
			convertView = inflator.inflate(R.layout.video_list_header_item, null);
			sectionHolder.clock = (TextView) convertView.findViewById(R.id.clock);
			sectionHolder.focus = convertView.findViewById(R.id.focus);
			convertView.setTag(sectionHolder);
		} else {
			sectionHolder = (SectionHolder) convertView.getTag();
		}

		// For example, hour 14 shows as "14点".
		sectionHolder.clock.setText(sectionList.get(section).get("hour") + "点");

		return convertView;
	}

	public class SectionHolder {
		public TextView clock;
		public View focus;

	}

	/**
	 * Supplies one section's records to the row's grid; each item is a cmsRecStruct.
	 */
	private class VideoGridAdapter extends BaseAdapter {
		private List<cmsRecStruct> listinhour;
		private GridView grid;

		public VideoGridAdapter(GridView grid, List<cmsRecStruct> list) {
			this.grid = grid;
			this.listinhour = list;
		}

		@Override
		public int getCount() {
			return listinhour.size();
		}

		@Override
		public Object getItem(int position) {
			return listinhour.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder gridHolder = null;
			if (convertView == null) {
				gridHolder = new GridHolder();
				convertView = inflator.inflate(R.layout.video_clock_grid_item, null);
				gridHolder.time = (TextView) convertView.findViewById(R.id.time);
				gridHolder.img = (NetworkImageView) convertView.findViewById(R.id.img);
				convertView.setTag(gridHolder);
				// Placeholder and error images are set only on inflation, since they stay on
				// reused cells.
				gridHolder.img.setDefaultImageResId(R.drawable.large);
				gridHolder.img.setErrorImageResId(R.drawable.large);
				
			} else {
				gridHolder = (GridHolder) convertView.getTag();
			}
			// Times are seconds turned into milliseconds with 1000L, giving for example "09:05 -
			// 09:30".
			gridHolder.time.setText(dateFormat.format(new Date(listinhour
					.get(position).rec_start_time * 1000L))
					+ " - "
					+ dateFormat.format(new Date(listinhour
							.get(position).rec_end_time * 1000L)));

			
			
			cmsRecStruct rec=listinhour.get(position);
			return convertView;
		}

		class GridHolder {
			public TextView time;
			public NetworkImageView img;
		}
		
	}
}
