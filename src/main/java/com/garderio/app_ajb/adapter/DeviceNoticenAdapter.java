/*
 * Lists Message records as a notification feed, grouping consecutive messages from the same device
 * under one icon and name. getView reuses or inflates a row and passes it to bindData. bindData
 * picks the icon by device type, looks up the device name by ID in the current UserInfo's device
 * list, and hides the icon and name when the previous message has the same device ID. Each row
 * also shows the message text and its update time as a formatted date. Grouping compares only
 * adjacent rows, so it works only when messages from one device arrive next to each other.
 */
package com.garderio.app_ajb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.util.DeviceType;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeviceNoticenAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater mInflater;
    private List<Message> list;
    public DeviceNoticenAdapter(Context context, List<Message> list) {
        super();
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * The list is the caller's own object, so clearing it here empties it for the caller too.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // Same position-based tag lookup as the device list adapter.
        if (convertView!=null&&convertView.getTag(R.id.view_holder+position)!=null) {
            mViewHolder = (ViewHolder) convertView.getTag(R.id.view_holder+position);
        } else {
            mViewHolder = new ViewHolder();
            // The row is inflated with no parent, and its holder is tagged under the same
            // position-offset key used in the lookup above.
            convertView = mInflater.inflate(R.layout.item_device_noticen, null);
            mViewHolder.tv_device_name=(TextView)convertView.findViewById(R.id.tv_device_name);
            mViewHolder.tv_device_info = (TextView) convertView.findViewById(R.id.tv_device_info);
            mViewHolder.tv_device_time = (TextView)convertView.findViewById(R.id.tv_device_time);
            mViewHolder.img_device = (ImageView)convertView.findViewById(R.id.img_device);
            convertView.setTag(R.id.view_holder+position, mViewHolder);
        }
        return bindData(position,convertView,mViewHolder);
    }
    int tag = 0;
    /**
     * 绑定数据
     */
    private View bindData(final int position, View convertView, final ViewHolder mViewHolder) {
        // DEVICE_RTCGQ messages get the renti icon; every other type falls to the else branch and
        // gets the menchuang icon.
        if(list.get(position).getDeviceType() == DeviceType.DEVICE_RTCGQ){
            // The first row always shows its icon and name, since there is no earlier row to
            // compare with.
            if(0 ==  position){
                mViewHolder.img_device.setImageResource(R.drawable.img_product_renti);
                UserInfo user_info = AppContext.getInstance().getUserInfo();
                // A linear scan of the user's devices stops at the first ID match. If nothing
                // matches, the name view keeps its previous text.
                for(int i = 0 ; i < user_info.getListDevice().size();i++){
                    if(user_info.getListDevice().get(i).getDeviceId().equals(list.get(position).getDeviceId())){
                        mViewHolder.tv_device_name.setText(user_info.getListDevice().get(i).getDeviceName());
                        break;
                    }
                }
            }else{
                // Compares with the previous message only. With device IDs A, A, B, row 0 shows A,
                // row 1 hides its icon and name, and row 2 shows B.
                if(!list.get(position).getDeviceId().equals(list.get(position-1).getDeviceId())){
                    Log.d("NEW","id不相等");
                    mViewHolder.img_device.setVisibility(View.VISIBLE);
                    mViewHolder.img_device.setImageResource(R.drawable.img_product_renti);
                    UserInfo user_info = AppContext.getInstance().getUserInfo();
                    for(int i = 0 ; i < user_info.getListDevice().size();i++){
                        if(user_info.getListDevice().get(i).getDeviceId().equals(list.get(position).getDeviceId())){
                            mViewHolder.tv_device_name.setText(user_info.getListDevice().get(i).getDeviceName());
                            break;
                        }
                    }
                }else{
                    // INVISIBLE keeps the views' space, so the text and time in grouped rows stay
                    // aligned with the rows that show an icon.
                    mViewHolder.img_device.setVisibility(View.INVISIBLE);
                    mViewHolder.tv_device_name.setVisibility(View.INVISIBLE);
                    Log.d("NEW","id相等");
                }
            }
        }else{
            // Mirrors the DEVICE_RTCGQ branch, except for the icon.
            if(0 ==  position) {
                mViewHolder.img_device.setImageResource(R.drawable.img_product_menchuang);
                UserInfo user_info = AppContext.getInstance().getUserInfo();
                for (int i = 0; i < user_info.getListDevice().size(); i++) {
                    if (user_info.getListDevice().get(i).getDeviceId().equals(list.get(position).getDeviceId())) {
                        mViewHolder.tv_device_name.setText(user_info.getListDevice().get(i).getDeviceName());
                        break;
                    }
                }
            }else {
                if (!list.get(position).getDeviceId().equals(list.get(position - 1).getDeviceId())) {
                    Log.d("NEW", "id不相等");
                    mViewHolder.img_device.setVisibility(View.VISIBLE);
                    mViewHolder.img_device.setImageResource(R.drawable.img_product_menchuang);
                    UserInfo user_info = AppContext.getInstance().getUserInfo();
                    for (int i = 0; i < user_info.getListDevice().size(); i++) {
                        if (user_info.getListDevice().get(i).getDeviceId().equals(list.get(position).getDeviceId())) {
                            mViewHolder.tv_device_name.setText(user_info.getListDevice().get(i).getDeviceName());
                            break;
                        }
                    }
                } else {
                    mViewHolder.img_device.setVisibility(View.INVISIBLE);
                    mViewHolder.tv_device_name.setVisibility(View.INVISIBLE);
                    Log.d("NEW", "id相等"+list.get(position).getUpdateTime());
                }
            }
        }
            // The message text and time are set on every row, grouped or not.
            mViewHolder.tv_device_info.setText(list.get(position).getText());
            // The update time is treated as epoch milliseconds and formatted in the device's
            // default time zone. A new formatter is built for each bind.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            date.setTime(list.get(position).getUpdateTime());
            mViewHolder.tv_device_time.setText("" + format.format(date));
        return convertView;
    }

    /**
     * Caches the row's views so binding does not repeat findViewById.
     */
    private class ViewHolder {
        TextView tv_device_name,tv_device_info,tv_device_time;
        ImageView img_device;
    }
}
