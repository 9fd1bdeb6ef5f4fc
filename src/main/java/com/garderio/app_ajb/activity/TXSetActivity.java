/*
 * Shows and edits the push-reminder settings of one device, identified by the "deviceId" intent
 * extra: an on/off switch, a start and end time, and a set of selected days. onCreate loads the
 * stored MessagePush, then initView binds the widgets and initData copies the stored values into
 * fields and views, with initTxTime turning the week value into per-day highlights. Two structures
 * hold the days and must stay in step: list, eight 0/1 digits sent to the server, and listTime,
 * the selected day codes "0" to "6" behind the label built by check. Each change made through the
 * switch, a time picker or a day toggle is sent at once through setDeviceTx, which shows a
 * progress dialog until PushApi answers.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.api.PushApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.event.BaseEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TXSetActivity extends Activity implements View.OnClickListener{



    private TextView tv_title;
    private String deviceId;
    /**
     * Stored settings for deviceId, read once in onCreate. When null, initData shows no day
     * selected, leaves beginTime and endTime empty and keeps the switch at its defaults.
     */
    MessagePush info;
    public LinearLayout ll_time_01, ll_time_02;
    private LinearLayout ll_back;
    /**
     * Summary of the whole time range, rewritten by initData and by both onTimeSet callbacks.
     */
    private TextView tv_sd;

    private LinearLayout ll_ri,ll_yi,ll_er,ll_san,ll_si,ll_wu,ll_liu;
    private TextView tv_ri,tv_yi,tv_er,tv_san,tv_si,tv_wu,tv_liu;
    /**
     * Day summary, written only by check.
     */
    private TextView tv_tx;
    /**
     * Only seeds the picker dialogs with the current clock time; updateTime then moves each dialog
     * to the stored hour and minute.
     */
    private Calendar c = null;
    private ImageView img_swich;
    /**
     * Kept as fields but rebuilt on every tap of their row.
     */
    TimePickerDialog dialog = null;
    TimePickerDialog dialog_02 = null;
    private TextView tv_time01;
    private TextView tv_time02;

    /**
     * "HH:mm" strings sent as they stand to PushApi. They stay "" when info is null, so a switch
     * tap in that case sends empty times.
     */
    private String beginTime = "";
    private String endTime = "";
    /**
     * Hour and minute the pickers open at, kept in step with beginTime and endTime by initData and
     * onTimeSet.
     */
    private int updateBeginHour = 0;
    private int updateBeginMinute = 0;
    private int updateEndHour = 0;
    private int updateEndMinute = 0;

    /**
     * Selected day codes "0" to "6" as strings, in tap order; check sorts a copy for display, and
     * onClickTime refuses to remove the last one.
     */
    private List<String> listTime = new ArrayList<String>();
    /**
     * The isPush value sent to the server: 0 pairs with img_kai and unlocks editing, 1 pairs with
     * img_guan and locks it. A stored isPush other than 0 or 1 leaves this at 1.
     */
    private int tagSwich = 1;
    /**
     * True exactly when tagSwich is 0; the time rows and onClickTime ignore taps while it is
     * false.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txset);
        // The launching intent must carry extras holding "deviceId"; getExtras returns null when
        // the intent has none.
        deviceId = getIntent().getExtras().getString("deviceId");
        info = LocalDataApi.getMessagePushByDeviceId(deviceId);
        // initView must run before initData, which writes into the views it binds.
        initView();
        initData();
    }

    /**
     * Binds the widgets and makes this activity the click listener of the two time rows and the
     * switch only; the back row finishes the activity.
     */
    public void initView(){
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提醒设置");
        tv_sd = (TextView) findViewById(R.id.tv_sd);
        ll_time_01 = (LinearLayout) findViewById(R.id.ll_time_01);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_time_01.setOnClickListener(this);
        ll_time_02 = (LinearLayout) findViewById(R.id.ll_time_02);
        ll_time_02.setOnClickListener(this);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        tv_time01 = (TextView) findViewById(R.id.tv_time01);
        tv_time02 = (TextView) findViewById(R.id.tv_time02);
        ll_ri = (LinearLayout) findViewById(R.id.ll_ri);
        ll_yi = (LinearLayout) findViewById(R.id.ll_yi);
        ll_er = (LinearLayout) findViewById(R.id.ll_er);
        ll_san = (LinearLayout) findViewById(R.id.ll_san);
        ll_si = (LinearLayout) findViewById(R.id.ll_si);
        ll_wu = (LinearLayout) findViewById(R.id.ll_wu);
        ll_liu = (LinearLayout) findViewById(R.id.ll_liu);
        tv_ri = (TextView) findViewById(R.id.tv_ri);
        tv_yi = (TextView) findViewById(R.id.tv_yi);
        tv_er = (TextView) findViewById(R.id.tv_er);
        tv_san = (TextView) findViewById(R.id.tv_san);
        tv_si = (TextView) findViewById(R.id.tv_si);
        tv_wu = (TextView) findViewById(R.id.tv_wu);
        tv_liu = (TextView) findViewById(R.id.tv_liu);
        tv_tx = (TextView) findViewById(R.id.tv_tx);
        img_swich = (ImageView) findViewById(R.id.img_swich);
        img_swich.setOnClickListener(this);
    }

    /**
     * The switch image and tagSwich are set only for a stored isPush of 0 or 1.
     */
    public void initData(){
        if(info!=null){
            if(info.getIsPush()==0){
                tagSwich = 0;
                img_swich.setImageResource(R.drawable.img_kai);
                isClick = true;
            }else if(info.getIsPush()==1){
                tagSwich = 1;
                img_swich.setImageResource(R.drawable.img_guan);
                isClick = false;
            }
            // Stored times are first cut to "HH:mm", e.g. "22:30:00" becomes "22:30", and an empty
            // stored time becomes "00:00"; the result is then split again into hour and minute.
            beginTime = formatDate(info.getStartTime());
            endTime = formatDate(info.getEndTime());
            // The hour part falls back to "00" when blank or not all digits, so a stored "ab:15"
            // opens the picker at hour 0.
            updateBeginHour = Integer.parseInt(formatDate(beginTime, 1));
            updateBeginMinute = Integer.parseInt(formatDate(beginTime, 2));
            updateEndHour = Integer.parseInt(formatDate(endTime, 1));
            updateEndMinute = Integer.parseInt(formatDate(endTime, 2));
            tv_time01.setText(formatDate(beginTime, 1) + ":" + formatDate(beginTime, 2));
            tv_time02.setText(formatDate(endTime, 1)+":"+formatDate(endTime, 2));
            tv_sd.setText("提醒时间段：" + formatDate(beginTime, 1) + ":" + formatDate(beginTime, 2)  + "至次日" + formatDate(endTime, 1)+":"+formatDate(endTime, 2));
            // The week value is narrowed to a byte and turned into a digit string by StringUtils;
            // initTxTime reads that string one character at a time.
            initTxTime(StringUtils.byte2BinaryString((byte) info.getWeek()));
        } else {
            // Without stored settings, initTxTime falls back to eight zeros, so no day is
            // highlighted.
            initTxTime("");
        }
    }

    /**
     * The pattern allows zero or more digits and matches must cover the whole string, so "08" and
     * "" both give true while "8a" gives false.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Returns one part of an "HH:mm" string: tag 1 gives the part before the first colon, any
     * other tag the part after it. It gives "00" when that part is not all digits, and for the
     * hour also when it is blank. The log reads timeArray[1] for both tags, so time must contain a
     * colon followed by at least one character. Example: "7x:05" gives "00" for tag 1 and "05" for
     * tag 2.
     */
    public String formatDate(String time, int tag){
        String[] timeArray = time.split(":");
        Log.d("NEW", timeArray[0]+"---"+timeArray[1]);
        String s = "";
        if (tag == 1){
            if (StringUtils.isEmpty(timeArray[0])){
                s = "00";
            }else {
                boolean flag = isNumeric(timeArray[0]);
                Log.d("NEW", flag+"");
                if (flag){
                    s = timeArray[0];
                }else {
                    s = "00";
                }
            }
        }else {
            boolean flag = isNumeric(timeArray[1]);
            Log.d("NEW", flag+"1");
            if (flag){
                s = timeArray[1];
            }else {
                s = "00";
            }
        }
        return s;
    }

    /**
     * Keeps the first two colon-separated parts, so "22:30:00" gives "22:30"; an empty string
     * gives "00:00". A non-empty value needs a colon with text after it, or timeArray[1] is out of
     * range.
     */
    public String formatDate(String time){
        String s = "";
        if (StringUtils.isEmpty(time)){
            s = "00:00";
        }else {
            String[] timeArray = time.split(":");
            s = timeArray[0]+":"+timeArray[1];
        }
        return s;
    }

    /**
     * One digit per character of the week string. Index 0 is not shown; indexes 1 to 7 back ll_ri,
     * ll_liu, ll_wu, ll_si, ll_san, ll_er and ll_yi. onClickTime writes indexes 1 to 7 with set,
     * so the list needs at least eight entries.
     */
    List<Integer> list = new ArrayList<>();
    /**
     * Fills list from the digit string and, for each 1 at indexes 1 to 7, adds the matching day
     * code to listTime and highlights its cell; any other digit paints the cell unselected.
     * listTime is only appended to here, never cleared. Example: "01000001" selects code "0"
     * (index 1, ll_ri) and code "1" (index 7, ll_yi), and check then shows 周日周一.
     */
    public void initTxTime(String str){
        list.clear();
        if (!StringUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                // Each character must be a digit, or parseInt throws.
                list.add(Integer.parseInt(str.substring(i, i + 1)));
            }
        }else {
            // Eight zeros give indexes 0 to 7, which onClickTime later writes with set.
            list.add(0);
            list.add(0);
            list.add(0);
            list.add(0);
            list.add(0);
            list.add(0);
            list.add(0);
            list.add(0);
        }
        // Day codes run in reverse across indexes 2 to 7: index i maps to code 8 - i, while index
        // 1 maps to code "0".
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                // index 0 is not a weekday
            } else if (i == 1) {
                if(list.get(i)==1){
                    listTime.add("0");
                    ll_ri.setBackgroundResource(R.color.colorPrimary);
                    tv_ri.setTextColor(getResources().getColor(R.color.color_while));
                }else {
                    ll_ri.setBackgroundResource(R.color.color_while);
                    tv_ri.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            } else if (i == 2) {
                if(list.get(i)==1){
                    listTime.add("6");
                    ll_liu.setBackgroundResource(R.color.colorPrimary);
                    tv_liu.setTextColor(getResources().getColor(R.color.color_while));
                }else {
                    ll_liu.setBackgroundResource(R.color.color_while);
                    tv_liu.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            } else if (i == 3) {
                if(list.get(i)==1){
                    listTime.add("5");
                    ll_wu.setBackgroundResource(R.color.colorPrimary);
                    tv_wu.setTextColor(getResources().getColor(R.color.color_while));
                }else {
                    ll_wu.setBackgroundResource(R.color.color_while);
                    tv_wu.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            } else if (i == 4) {
                if(list.get(i)==1){
                    listTime.add("4");
                    ll_si.setBackgroundResource(R.color.colorPrimary);
                    tv_si.setTextColor(getResources().getColor(R.color.color_while));
                }else {
                    ll_si.setBackgroundResource(R.color.color_while);
                    tv_si.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            } else if (i == 5) {
                if(list.get(i)==1){
                    listTime.add("3");
                    ll_san.setBackgroundResource(R.color.colorPrimary);
                    tv_san.setTextColor(getResources().getColor(R.color.color_while));
                }else {
                    ll_san.setBackgroundResource(R.color.color_while);
                    tv_san.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            } else if (i == 6) {
                if(list.get(i)==1){
                    listTime.add("2");
                    ll_er.setBackgroundResource(R.color.colorPrimary);
                    tv_er.setTextColor(getResources().getColor(R.color.color_while));
                }else {
                    ll_er.setBackgroundResource(R.color.color_while);
                    tv_er.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            } else if (i == 7) {
                if(list.get(i)==1){
                    listTime.add("1");
                    ll_yi.setBackgroundResource(R.color.colorPrimary);
                    tv_yi.setTextColor(getResources().getColor(R.color.color_while));
                }else {
                    ll_yi.setBackgroundResource(R.color.color_while);
                    tv_yi.setTextColor(getResources().getColor(R.color.text_color_gray));
                }
            }
        }
        // Refreshes tv_tx from the listTime just built.
        check();
    }

    /**
     * Joins list back into a digit string in index order, e.g. [0,1,0,0,0,0,0,1] gives "01000001",
     * which setDeviceTx converts with StringUtils.binaryStringToInt. An empty list gives "".
     */
    public String toWeekbString(){
        String str = "";
        if(list!=null && list.size()>0){
            for (int i=0;i<list.size();i++){
                str+=(String.valueOf(list.get(i)));
            }
        }
        Log.d("NEW", str+"--"+list.size());
        return str;
    }


    @Override
    public void onClick(View v) {
        // Handles the switch and the two time rows; the day cells go through onClickTime instead.
        switch (v.getId()){
            case R.id.img_swich:
                Log.d("NEW", "tagSwich"+tagSwich);
                // Flips between the two states and sends the new isPush at once with the current
                // times and days; the image and isClick change before the server answers.
                if(tagSwich==1){
                    img_swich.setImageResource(R.drawable.img_kai);
                    tagSwich = 0;
                    isClick = true;
                    setDeviceTx(0, beginTime, endTime, toWeekbString(), true);
                }else{
                    img_swich.setImageResource(R.drawable.img_guan);
                    tagSwich = 1;
                    isClick = false;
                    setDeviceTx(1, beginTime, endTime, toWeekbString(), true);
                }
                break;
            case R.id.ll_time_01:

                // The row does nothing while editing is locked.
                if (isClick){
                    c = Calendar.getInstance();
                    // Resets tag so a dialog opened after an earlier cancel still applies its
                    // picked time.
                    tag = 0;
                    // Built with the current clock time, then updateTime moves it to the stored
                    // start time.
                    dialog = new TimePickerDialog(TXSetActivity.this,
                            TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Skipped once this dialog's cancel button has set tag to 1.
                            if(tag==0){
                                Date date = new Date();
                                date.setHours(hourOfDay);
                                date.setMinutes(minute);
                                // Formatting through "HH:mm" pads both parts, so hour 7 and minute
                                // 5 become "07:05", the form shown in the rows and sent to the
                                // server.
                                SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");
                                String pickedTime = sdformat.format(date);
                                beginTime = pickedTime;
                                updateBeginHour = hourOfDay;
                                updateBeginMinute = minute;
                                tv_sd.setText("提醒时间段：" + beginTime  + "至次日" + endTime);
                                tv_time01.setText(beginTime);
                                // The new start time is sent at once, together with the unchanged
                                // switch state and days.
                                setDeviceTx(tagSwich, beginTime, endTime, toWeekbString(), true);
                            }
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                    dialog.updateTime(updateBeginHour, updateBeginMinute);
                    dialog.setTitle("请选择开始时间");
                    // These buttons only set tag: 0 lets onTimeSet apply a picked time, 1 makes it
                    // ignore one.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("NEW", "onClick");
                            tag=0;
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tag=1;
                            Log.d("NEW", "oncanle");
                        }
                    });
                    dialog.show();
                }


                break;
            case R.id.ll_time_02:
                // Same flow as the start row, but it writes endTime, updateEndHour,
                // updateEndMinute and tv_time02.
                if (isClick) {
                    c = Calendar.getInstance();
                    tag = 0;
                    dialog_02 = new TimePickerDialog(this,
                            TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (tag == 0) {
                                Date date = new Date();
                                date.setHours(hourOfDay);
                                date.setMinutes(minute);
                                SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");
                                String pickedTime = sdformat.format(date);
                                endTime = pickedTime;
                                updateEndHour = hourOfDay;
                                updateEndMinute = minute;
                                Log.d("NEW", "onTimeSet" + pickedTime);
                                tv_sd.setText("提醒时间段：" + beginTime  + "至次日" + endTime);
                                tv_time02.setText(endTime);
                                setDeviceTx(tagSwich, beginTime, endTime, toWeekbString(), true);
                            }
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                    dialog_02.updateTime(updateEndHour, updateEndMinute);
                    dialog_02.setTitle("请选择结束时间");
                    dialog_02.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("NEW", "onClick");
                            tag = 0;
                        }
                    });
                    dialog_02.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tag = 1;
                            Log.d("NEW", "oncanle");
                        }
                    });
                    dialog_02.show();
                }
                break;
        }
    }

    /**
     * 0 as a time dialog opens, 1 once its cancel button is pressed. onTimeSet only applies a
     * picked time while this is 0.
     */
    int tag = 0;
    /**
     * Toggles one day cell by its view id, keeping listTime, list and the cell colours in step,
     * then sends the whole setting. Removing the only selected day returns early with nothing
     * changed or sent, so once a day is selected at least one stays selected. Each code maps to a
     * fixed list index: "0" to 1, and "1" to "6" to 8 minus the code, e.g. "2" to 6. Taps are
     * ignored while isClick is false.
     */
    public void onClickTime(View view){
        if(isClick){
            switch (view.getId()){
                case R.id.ll_ri:
                    if(listTime.contains("0")){
                        if(listTime.size()==1){
                            return;
                        }
                        // remove with a String argument removes by value, not by position.
                        listTime.remove("0");
                        ll_ri.setBackgroundResource(R.color.color_while);
                        tv_ri.setTextColor(getResources().getColor(R.color.text_color_gray));
                        list.set(1, 0);
                    }else {
                        listTime.add("0");
                        list.set(1, 1);
                        ll_ri.setBackgroundResource(R.color.colorPrimary);
                        tv_ri.setTextColor(getResources().getColor(R.color.color_while));
                    }
                    Log.d("NEW", listTime.toString());
                    check();
                    break;
                case R.id.ll_yi:
                    if(listTime.contains("1")){
                        if(listTime.size()==1){
                            return;
                        }
                        listTime.remove("1");
                        list.set(7, 0);
                        ll_yi.setBackgroundResource(R.color.color_while);
                        tv_yi.setTextColor(getResources().getColor(R.color.text_color_gray));
                    }else {
                        listTime.add("1");
                        list.set(7, 1);
                        ll_yi.setBackgroundResource(R.color.colorPrimary);
                        tv_yi.setTextColor(getResources().getColor(R.color.color_while));
                    }
                    Log.d("NEW", listTime.toString());
                    check();

                    break;
                case R.id.ll_er:
                    if(listTime.contains("2")){
                        if(listTime.size()==1){
                            return;
                        }
                        listTime.remove("2");
                        list.set(6, 0);
                        ll_er.setBackgroundResource(R.color.color_while);
                        tv_er.setTextColor(getResources().getColor(R.color.text_color_gray));
                    }else {
                        listTime.add("2");
                        list.set(6, 1);
                        ll_er.setBackgroundResource(R.color.colorPrimary);
                        tv_er.setTextColor(getResources().getColor(R.color.color_while));
                    }
                    Log.d("NEW", listTime.toString());
                    check();
                    break;
                case R.id.ll_san:
                    if(listTime.contains("3")){
                        if(listTime.size()==1){
                            return;
                        }
                        listTime.remove("3");
                        list.set(5, 0);
                        ll_san.setBackgroundResource(R.color.color_while);
                        tv_san.setTextColor(getResources().getColor(R.color.text_color_gray));
                    }else {
                        listTime.add("3");
                        list.set(5, 1);
                        ll_san.setBackgroundResource(R.color.colorPrimary);
                        tv_san.setTextColor(getResources().getColor(R.color.color_while));
                    }
                    Log.d("NEW", listTime.toString());
                    check();
                    break;
                case R.id.ll_si:
                    if(listTime.contains("4")){
                        if(listTime.size()==1){
                            return;
                        }
                        listTime.remove("4");
                        list.set(4, 0);
                        ll_si.setBackgroundResource(R.color.color_while);
                        tv_si.setTextColor(getResources().getColor(R.color.text_color_gray));
                    }else {
                        listTime.add("4");
                        list.set(4, 1);
                        ll_si.setBackgroundResource(R.color.colorPrimary);
                        tv_si.setTextColor(getResources().getColor(R.color.color_while));
                    }
                    Log.d("NEW", listTime.toString());
                    check();
                    break;
                case R.id.ll_wu:
                    if(listTime.contains("5")){
                        if(listTime.size()==1){
                            return;
                        }
                        listTime.remove("5");
                        list.set(3, 0);
                        ll_wu.setBackgroundResource(R.color.color_while);
                        tv_wu.setTextColor(getResources().getColor(R.color.text_color_gray));
                    }else {
                        listTime.add("5");
                        list.set(3, 1);
                        ll_wu.setBackgroundResource(R.color.colorPrimary);
                        tv_wu.setTextColor(getResources().getColor(R.color.color_while));
                    }
                    Log.d("NEW", listTime.toString());
                    check();
                    break;
                case R.id.ll_liu:
                    if(listTime.contains("6")){
                        if(listTime.size()==1){
                            return;
                        }
                        listTime.remove("6");
                        list.set(2, 0);
                        ll_liu.setBackgroundResource(R.color.color_while);
                        tv_liu.setTextColor(getResources().getColor(R.color.text_color_gray));
                    }else {
                        listTime.add("6");
                        list.set(2, 1);
                        ll_liu.setBackgroundResource(R.color.colorPrimary);
                        tv_liu.setTextColor(getResources().getColor(R.color.color_while));
                    }
                    Log.d("NEW", listTime.toString());
                    check();
                    break;
            }

            // Runs after every toggle that gets past the early return, and also for a view id not
            // matched above.
            setDeviceTx(tagSwich, beginTime, endTime, toWeekbString(), true);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }





    /**
     * Writes the day summary to tv_tx: all seven codes give the 全天 text; otherwise the codes are
     * parsed and sorted so labels follow code order 0 to 6, whatever the tap order. Example:
     * listTime ["3","0"] sorts to [0,3] and shows 周日周三. An empty listTime leaves just the prefix.
     */
    public void check(){
        String str = "";
        if(listTime.size()==7){
            tv_tx.setText("提醒周期:全天");
        }else{
            // This local list shadows the field list, which stays untouched.
            List<Integer> list = new ArrayList<>();
            for (int i=0;i<listTime.size();i++){
                list.add(Integer.parseInt(listTime.get(i)));
            }
            Collections.sort(list);
            for (int i=0;i<list.size();i++){
                if(list.get(i)==0){
                    str+="周日";
                }else if(list.get(i)==1){
                    str+="周一";
                }else if(list.get(i)==2){
                    str+="周二";
                }else if(list.get(i)==3){
                    str+="周三";
                }else if(list.get(i)==4){
                    str+="周四";
                }else if(list.get(i)==5){
                    str+="周五";
                }else if(list.get(i)==6){
                    str+="周六";
                }
            }
            tv_tx.setText("提醒周期:"+str);
        }
    }

    /**
     * Sends the switch state, both times and the week bits to PushApi, with the week string turned
     * into a number by StringUtils.binaryStringToInt. The progress dialog is created on every
     * call, but it is shown, and the success toast given, only when isShowLog is true; every
     * caller here passes true.
     */
    public void setDeviceTx(int isPush, String startTime, String endTime, String week, boolean isShowLog) {
        final ProgressDialog progressDialog = new ProgressDialog(this,
                ProgressDialog.THEME_HOLO_LIGHT);
        if(isShowLog) {
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("正在修改中...");
            progressDialog.show();
        }
        Log.d("NEW", "即将上传的参数"+isPush+"---"+startTime+"---"+endTime+"---"+StringUtils.binaryStringToInt(week));

        // Callers have already updated fields and views, so the request carries the state already
        // on screen.
        PushApi.sensorTimerPushSetting(3,deviceId,0,isPush,startTime,endTime,StringUtils.binaryStringToInt(week),
                new BaseResultListener.DataListListener(){
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object[] dateList) {
                // Only result 0 shows the toast; any other result goes unreported, and fields and
                // views keep the values already set.
                if (baseEvent.getResult()==0) {
                    if(isShowLog) {
                        Toasts.showTips(TXSetActivity.this, R.drawable.tips_success, "修改成功!");
                    }
                }
                // Dismissed for every result, including when isShowLog kept it from being shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
