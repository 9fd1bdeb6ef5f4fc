/*
 * Hosts three fragments declared in the layout and switches among them from a bottom menu. Each
 * switch shows one fragment and hides the other two in a single transaction. A tab tap also sets
 * its icon to the pressed image and its label to blue, and resets the other two to normal icons
 * and gray labels. Every onResume runs the version check in AppConfig and the UpdateUtil update
 * check, each with false as its flag.
 */
package com.garderio.app_ajb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollarix.http.util.UpdateUtil;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.util.AppConfig;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;

public class MainActivity extends FragmentActivity {

    /**
     * Found by layout id. Indexes 0, 1 and 2 match tabs ll_01, ll_02 and ll_03.
     */
    private Fragment[] mFragment;
    private FragmentManager mFragmentManager;
    private ImageView imgMenu1,imgMenu2,imgMenu3;
    private TextView tv_01,tv_02,tv_03;
    /**
     * A fresh transaction is started on every switch, because a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction mFragmentTransaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();

        // Both checks run on every resume, not only at first launch, so returning to this screen
        // repeats them.
        AppConfig.checkVersions(this, new Handler(),false); // 检测版本升级
        UpdateUtil.getInstance(MainActivity.this).umsappCheck(false);  //检测更新app
    }

    public void  initView(){
        mFragment = new Fragment[3];
        mFragmentManager = getSupportFragmentManager();
        mFragment[0] =  mFragmentManager.findFragmentById(R.id.fragement_01);
        mFragment[1] =  mFragmentManager.findFragmentById(R.id.fragement_02);
        mFragment[2] =  mFragmentManager.findFragmentById(R.id.fragement_03);

        // Hides all three and keeps the transaction open. Showing the first fragment and
        // committing happen at the end of initView.
        mFragmentTransaction = mFragmentManager.beginTransaction().hide(mFragment[0]).hide(mFragment[1]).hide(mFragment[2]);

        imgMenu1 = (ImageView)findViewById(R.id.imgMenu1);
        imgMenu2 = (ImageView)findViewById(R.id.imgMenu2);
        imgMenu3 = (ImageView)findViewById(R.id.imgMenu3);
        tv_01 = (TextView)findViewById(R.id.tv_01);
        tv_02 = (TextView)findViewById(R.id.tv_02);
        tv_03 = (TextView)findViewById(R.id.tv_03);
       // Only the fragment is switched here. The menu icons and labels keep their layout state
       // until a tab is tapped.
       mFragmentTransaction.show(mFragment[0]).commit();   //初始显示第一个

    }



    /*
      主页点击事件
     */
    public void onClickByMain(View v){
        // Each tap first hides all three, so each case only shows one. An id outside the three
        // cases leaves this transaction uncommitted and the screen unchanged.
        mFragmentTransaction = mFragmentManager.beginTransaction().hide(mFragment[0]).hide(mFragment[1]).hide(mFragment[2]);
        switch (v.getId()){
            case R.id.ll_01:

                mFragmentTransaction.show(mFragment[0]).commit();
                // All three icons and labels are set on every tap, so the previously selected tab
                // is reset without tracking which one it was.
                imgMenu1.setBackground(getResources().getDrawable(R.drawable.img_bottom_01_pre));
                imgMenu2.setBackground(getResources().getDrawable(R.drawable.img_bottom_02_nor));
                imgMenu3.setBackground(getResources().getDrawable(R.drawable.img_bottom_03_nor));

                tv_01.setTextColor(getResources().getColor(R.color.text_color_blue));
                tv_02.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_03.setTextColor(getResources().getColor(R.color.text_color_gray));

                break;
            case R.id.ll_02:
                mFragmentTransaction.show(mFragment[1]).commit();
                imgMenu1.setBackground(getResources().getDrawable(R.drawable.img_bottom_01_nor));
                imgMenu2.setBackground(getResources().getDrawable(R.drawable.img_bottom_02_pre));
                imgMenu3.setBackground(getResources().getDrawable(R.drawable.img_bottom_03_nor));

                tv_01.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_02.setTextColor(getResources().getColor(R.color.text_color_blue));
                tv_03.setTextColor(getResources().getColor(R.color.text_color_gray));

                break;
            case R.id.ll_03:
                mFragmentTransaction.show(mFragment[2]).commit();
                imgMenu1.setBackground(getResources().getDrawable(R.drawable.img_bottom_01_nor));
                imgMenu2.setBackground(getResources().getDrawable(R.drawable.img_bottom_02_nor));
                imgMenu3.setBackground(getResources().getDrawable(R.drawable.img_bottom_03_pre));

                tv_01.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_02.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_03.setTextColor(getResources().getColor(R.color.text_color_blue));

                break;


        }
    }

    public void Del(){
        // Calls DeviceApi.deleteDevice with fixed literal arguments and only logs the result code.
        // Nothing on screen changes.
        DeviceApi.deleteDevice("13800000000", "5cffff295334", "af48bc68bf4446e48ec10e6434098c24", "", 33, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                Log.d("TAG", "deleteDevice：" + baseEvent.getResult());

            }
        });
    }

}
