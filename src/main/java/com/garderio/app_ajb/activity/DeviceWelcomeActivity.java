/*
 * Guide screen for adding one of four kinds of device, picked by the type extra: 0, 1, 2 or 3.
 * initData sets the title, chooses which of ll_01 and ll_02 is visible, and shows either a still
 * image or a frame animation. tv_lvdeng opens a DemoDialog for the same type. tv_add opens
 * SOSODeviceActivity only after checking the user's uId. A type outside 0 to 3 leaves the layout
 * exactly as it was inflated.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.dialog.DemoDialog;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;

public class DeviceWelcomeActivity extends Activity implements View.OnClickListener {


    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_add;
    private TextView tv_lvdeng;
    private LinearLayout ll_01;
    private LinearLayout ll_02;
    private TextView tv_01;
    private TextView tv_02;


    /**
     * Defaults to 0 when the launching intent has no extras, so the type 0 page is shown.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_welcome);
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
        }
        initView();
        initData();
    }


    public void initView() {
        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        ll_01 = (LinearLayout) findViewById(R.id.ll_01);
        ll_02 = (LinearLayout) findViewById(R.id.ll_02);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        // img_tupian and tv_msg are declared further down the class, but they must be bound here,
        // before initData uses them.
        img_tupian = (ImageView) findViewById(R.id.img_tupian);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_lvdeng = (TextView) findViewById(R.id.tv_lvdeng);
        tv_lvdeng.setOnClickListener(this);
    }



    public void initData() {
        if (type == 0) {
            ll_01.setVisibility(View.VISIBLE);
            ll_02.setVisibility(View.GONE);
            tv_title.setText("添加HiHome智能网关");
            img_tupian.setImageResource(R.drawable.img_zhineng_zhuji);
        } else if (type == 1) {
            ll_01.setVisibility(View.GONE);
            ll_02.setVisibility(View.VISIBLE);
            tv_title.setText("添加门窗传感器");
            img01();
        }else if (type==2){
            ll_01.setVisibility(View.GONE);
            ll_02.setVisibility(View.VISIBLE);
            tv_title.setText("添加人体传感器");
            img02();
        } else if (type == 3) {
            ll_01.setVisibility(View.GONE);
            ll_02.setVisibility(View.VISIBLE);
            // Type 3 hides tv_lvdeng, so its DemoDialog cannot be reached for that type, and it
            // also replaces the tv_msg text.
            tv_lvdeng.setVisibility(View.GONE);
            tv_msg.setText("安装电池,等待红灯闪烁");
            tv_title.setText("添加智能门锁");
            img03();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_lvdeng:
                DemoDialog demoDialog=new DemoDialog(this,type);
                demoDialog.show();
                break;
            case R.id.tv_add:
                // Type 0 is allowed only while the user's uId is empty and is blocked with an
                // error tip otherwise. Types 1 to 3 require a non-empty uId and show a short toast
                // when it is missing.
                if (type == 0) {
                    if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                        Toasts.showTips(this, R.drawable.tips_error, "已经添加过HiHome智能网关,请删除后在进行添加");
                        return;
                    }
                    startActivity(new Intent(this, SOSODeviceActivity.class).putExtra("type",0));
                } else if (type == 1) {
                    if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                        Toast.makeText(this, "请先添加HiHome智能网关", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(new Intent(this, SOSODeviceActivity.class).putExtra("type",1));
                } else if (type == 2) {
                    if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                        Toast.makeText(this, "请先添加HiHome智能网关", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(new Intent(this, SOSODeviceActivity.class).putExtra("type",1));
                } else if (type == 3) {
                    if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getuId())) {
                        Toast.makeText(this, "请先添加HiHome智能网关", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startActivity(new Intent(this, SOSODeviceActivity.class).putExtra("type",1));
                }
                break;
        }
    }

    /**
     * Shared by img01, img02 and img03; only the animation set by the most recent call is kept.
     */
    private AnimationDrawable mAnimation;
    private TextView tv_msg;
    private ImageView img_tupian;
    public void img01() {
        Log.d("TAG","showLoad");
        img_tupian.setBackgroundResource(0);
        // The frame resource must inflate to an AnimationDrawable, otherwise the cast on the next
        // line throws a ClassCastException.
        img_tupian.setBackgroundResource(R.drawable.frame_men_chuang);
        mAnimation = (AnimationDrawable) img_tupian.getBackground();
        // start is posted to the view's message queue so that it runs after the view is attached;
        // calling start directly during onCreate may leave the animation stuck on its first frame.
        img_tupian.post(new Runnable() {
            public void run() {
                mAnimation.start();
            }

        });
    }




    /**
     * Same steps as img01, with a different frame resource, and it replaces whatever animation
     * mAnimation held before.
     */
    public void img02() {
        Log.d("TAG","showLoad");
        img_tupian.setBackgroundResource(0);
        img_tupian.setBackgroundResource(R.drawable.frame_ren_ti);
        mAnimation = (AnimationDrawable) img_tupian.getBackground();
        img_tupian.post(new Runnable() {
            public void run() {
                mAnimation.start();
            }

        });
    }

    /**
     * Same steps as img01 with the frame resource for type 3; the posted start again waits for the
     * view to be attached.
     */
    public void img03() {
        Log.d("TAG","showLoad");
        img_tupian.setBackgroundResource(0);
        img_tupian.setBackgroundResource(R.drawable.frame_mensuo);
        mAnimation = (AnimationDrawable) img_tupian.getBackground();
        img_tupian.post(new Runnable() {
            public void run() {
                mAnimation.start();
            }

        });
    }

}
