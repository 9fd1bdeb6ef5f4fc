/*
 * Turns a list of Device objects into rows showing a name, an image and a status line, and opens
 * the matching detail screen when a row is tapped. getView reuses or inflates a row and hands it
 * to bindData. bindData sets the name, calls getDeviceStauts and attaches the click handler.
 * getDeviceStauts reads the device's status from local data, then fills the status text and image
 * and stores a tag on the status TextView. The click handler reads that tag back to pass the
 * status on to MCActivity or RTActivity, so a click carries whatever getDeviceStauts last stored.
 * The list is held by reference, so clear() also empties the caller's list.
 */
package com.garderio.app_ajb.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.activity.MCActivity;
import com.garderio.app_ajb.activity.MSActivity;
import com.garderio.app_ajb.activity.RTActivity;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.storage.Preference;
import com.garderio.app_ajb.util.DeviceType;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;

import java.util.List;

public class DevicListAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater mInflater;
    private List<Device> list;
    public DevicListAdapter(Context context,List<Device> list) {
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
        // The row position doubles as the item ID.
        return position;
    }
    /**
     * Notifies observers only when something was actually removed; a null or already empty list
     * leaves the adapter untouched.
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
        // The holder is stored under the key view_holder plus position, so a recycled view is
        // reused only if it was tagged for this same position. For example, a view tagged at
        // position 2 and handed back for position 5 has nothing under the +5 key, so a fresh row
        // is inflated.
        if (convertView!=null&&convertView.getTag(R.id.view_holder+position)!=null) {
            mViewHolder = (ViewHolder) convertView.getTag(R.id.view_holder+position);
        } else {
            mViewHolder = new ViewHolder();
            // The row is inflated with no parent, so it is built without the ListView's layout
            // parameters.
            convertView = mInflater.inflate(R.layout.item_device, null);
            mViewHolder.tv_device_name=(TextView)convertView.findViewById(R.id.tv_device_name);
            mViewHolder.tv_device_stauts = (TextView) convertView.findViewById(R.id.tv_device_stauts);
            mViewHolder.ll_item = (LinearLayout)convertView.findViewById(R.id.ll_item);
            mViewHolder.img_tupian = (ImageView)convertView.findViewById(R.id.img_tupian);
            convertView.setTag(R.id.view_holder+position, mViewHolder);
        }
        return bindData(position,convertView,mViewHolder);
    }
    /**
     * 绑定数据
     */
    private View bindData(final int position, View convertView, final ViewHolder mViewHolder) {
        // Every row gets the name, status and click handler again, because a reused view may still
        // hold values from an earlier bind.
        mViewHolder.tv_device_name.setText(list.get(position).getDeviceName());
        getDeviceStauts(context,list.get(position),mViewHolder.tv_device_stauts,mViewHolder.img_tupian);//获取设备状态
        // The handler reads the list and the status tag when the click happens, not when the row
        // is bound.
        mViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position) == null){
                    Toasts.showTips(context, R.drawable.tips_error, "暂无设备,请检查是否有设备存在!");
                }else{
                    Log.d("TAG","" + list.get(position).getDeviceType());
                    // The four DEVICE_MCGYQ types open MCActivity. The row position is put under
                    // the key "postion", and the receiving screen must use the same spelling.
                    if(list.get(position).getDeviceType() == DeviceType.DEVICE_MCGYQ || list.get(position).getDeviceType() == DeviceType.DEVICE_MCGYQ_01
                            || list.get(position).getDeviceType() == DeviceType.DEVICE_MCGYQ_02 || list.get(position).getDeviceType() == DeviceType.DEVICE_MCGYQ_03
                    ){
                        DeviceStatus deviceStatus=null;
                        // If the tag holds something other than a DeviceStatus, the cast exception
                        // is swallowed and null is sent as "initStauts".
                        try{
                            if (mViewHolder.tv_device_stauts.getTag() != null) {
                                deviceStatus = (DeviceStatus) mViewHolder.tv_device_stauts.getTag();
                            }
                        }catch (Exception e){

                        }
                        context.startActivity(new Intent(context, MCActivity.class)
                                .putExtra("device",list.get(position))
                                .putExtra("initStauts",deviceStatus)
                                .putExtra("postion",position));
                    }else if (list.get(position).getDeviceType() == DeviceType.DEVICE_RTCGQ){
                        //设备类型:人体
                        String stauts = "";
                        // The tag here is the string built by getDeviceStauts, either the offline
                        // text or "time有人经过,value4". It is empty when no tag was set.
                        if (mViewHolder.tv_device_stauts.getTag() != null){
                            stauts = mViewHolder.tv_device_stauts.getTag().toString();
                        }
                        context.startActivity(new Intent(context, RTActivity.class)
                                        .putExtra("device",list.get(position))
                                        .putExtra("message",stauts)
                                        .putExtra("postion",position)
                                       );

                    }else if (list.get(position).getDeviceType() == DeviceType.DEVICE_MS){
                        //门锁设备类型
                        context.startActivity(new Intent(context, MSActivity.class)
                                .putExtra("device",list.get(position))
                                .putExtra("postion",position));
                    }

                }
            }
        });
        return convertView;
    }
    /**
     * 获取设备状态
     */
    public void getDeviceStauts(Context mContext,Device device,TextView tv_time,ImageView img_tupian){
        // Fetches the status for the current uId and this device ID. Every branch below
        // dereferences deviceStatus, so local data must hold a status for each listed device.
        DeviceStatus deviceStatus = LocalDataApi.getDeviceStatus(AppContext.getInstance().getUserInfo().getuId(), device.getDeviceId());//获取设备状态
        if(device.getDeviceType() == DeviceType.DEVICE_MCGYQ || device.getDeviceType() == DeviceType.DEVICE_MCGYQ_01 || device.getDeviceType() == DeviceType.DEVICE_MCGYQ_02 || device.getDeviceType() == DeviceType.DEVICE_MCGYQ_03 ){
            // value1 of 1 means open and 0 closed while online; an offline device is marked
            // with value1 set to 3 in the tagged object.
            if(deviceStatus.getOnline() != 0 && 1 == deviceStatus.getValue1()){
                tv_time.setText("当前状态:打开");
            }else if(deviceStatus.getOnline() != 0 && deviceStatus.getValue1()==0){
                tv_time.setText("当前状态:关闭");
            }else{
                if(deviceStatus.getOnline() == 0) {
                    tv_time.setText("当前状态:离线");
                    deviceStatus.setValue1(3);
                }
            }
            // The tag is set for every DEVICE_MCGYQ status, including the value1 = 3 offline
            // marker. When the device is online with a value1 other than 0 or 1, the text keeps
            // its earlier value but the tag is still set.
            tv_time.setTag(deviceStatus);
            img_tupian.setImageResource(R.drawable.img_product_menchuang);
        }else{
            if(device.getDeviceType() == DeviceType.DEVICE_RTCGQ){//人体
                Log.d("TAG","26---"+deviceStatus.toString());
                // Returning early when offline skips the image and the final log line.
                if(deviceStatus.getOnline() == 0){
                    tv_time.setText("当前状态:离线");
                    tv_time.setTag("当前状态:离线");
                    return;
                }
                // The last passing time is read from preferences under the device ID, defaulting
                // to "".
                String time = Preference.getStringPreferences(mContext,device.getDeviceId(),"");
                if(!StringUtils.isEmpty(time)){
                    tv_time.setText(time+"有人经过");
                    // The time and value4 are joined with a comma, and the click handler sends
                    // this string to RTActivity as "message".
                    tv_time.setTag(time+"有人经过,"+deviceStatus.getValue4());
                }else{
                    // With no stored time, the text is cleared but the tag keeps whatever it held
                    // before.
                    tv_time.setText("");
                }
                img_tupian.setImageResource(R.drawable.img_product_renti);

            }else if(device.getDeviceType() == DeviceType.DEVICE_MS){//门锁
                // Lock rows hide the status text; a row is reused only for the same position.
                tv_time.setVisibility(View.GONE);
                img_tupian.setImageResource(R.drawable.img_produc_ms);
            }

        }
        Log.d("TAG","设备状态:"+deviceStatus.getOnline());
    }
    /**
     * Caches the row's views so binding does not repeat findViewById.
     */
    private class ViewHolder {
        TextView tv_device_name,tv_device_stauts;
        LinearLayout ll_item;
        ImageView img_tupian;
    }
}
