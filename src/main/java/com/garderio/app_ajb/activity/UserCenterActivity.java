/*
 * Profile screen that shows the logged-in user's phone number and nickname and offers rows for
 * nickname change, password change and logout. The phone comes once from the locally stored
 * account, while the nickname is reread from AppContext on every resume. A single click listener
 * dispatches on view id. The nickname and password rows open WebActivity with a title and a URL
 * built from the username. Logout asks for confirmation, clears the stored user, broadcasts "ref"
 * and closes the screen.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.util.AppConfig;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.util.MD5;

/**
 * 个人资料
 */
public class UserCenterActivity extends Activity implements View.OnClickListener{
    private RelativeLayout rl_nickname;
    private RelativeLayout rl_update_pwd;
    private RelativeLayout rl_exit;
    private TextView tv_title;
    private TextView tv_nick_name;
    private LinearLayout ll_back;
    private TextView tv_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiti_user_center);
        // initView must run first because initData writes into tv_phone, which initView looks up.
        initView();
        initData();
    }

    public void initView(){
        tv_nick_name= (TextView) findViewById(R.id.tv_nick_name);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        rl_update_pwd= (RelativeLayout) findViewById(R.id.rl_update_pwd);
        rl_update_pwd.setOnClickListener(this);

        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人信息");

        rl_exit= (RelativeLayout) findViewById(R.id.rl_exit);
        rl_exit.setOnClickListener(this);

        rl_nickname= (RelativeLayout) findViewById(R.id.rl_nickname);
        rl_nickname.setOnClickListener(this);
    }

    public void initData(){
        // The account is looked up by the username currently held in AppContext.
        Account account = LocalDataApi.getAccount(AppContext.getInstance().getUserInfo().getUsername());
        tv_phone.setText(account.getPhone());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so a changed nickname shows up when the user returns
        // to this screen.
        String nickName=AppContext.getInstance().getUserInfo().getNickName();
        tv_nick_name.setText(""+nickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_exit:
                exit();
                break;
            case R.id.rl_update_pwd:
                // The URL is the configured base with the raw username appended; the tag extra 2
                // is passed on to WebActivity.
                startActivity(new Intent(this,WebActivity.class).putExtra("title","修改密码").putExtra("url",AppConfig.request_up_pwd+AppContext.getInstance().getUserInfo().getUsername()).putExtra("tag",2));
                break;

            case R.id.rl_nickname:
                // The stored password is hashed with the library MD5 and sent in the query string
                // together with the phone and device_type=android.
                String pwd= MD5.encryptMD5(AppContext.getInstance().getUserInfo().getPwd());
                Log.d("TAG","----"+AppContext.getInstance().getUserInfo().getUsername());
                startActivity(new Intent(this,WebActivity.class).putExtra("title","修改昵称").putExtra("url",AppConfig.request_up_nickname+"phone="+AppContext.getInstance().getUserInfo().getUsername()+"&password="+pwd+"&device_type=android"));
                break;
        }
    }
    public void exit(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("退出登录后将无法操作您的设备,确定要退出登录吗?").setTitle("退出登录");
        // The positive button only dismisses the dialog; logout is attached to the negative
        // button.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                logout();
                dialog.dismiss();
            }
        });
        // Skips showing the dialog when the activity is already finishing, since showing a dialog
        // on a closing window can fail.
        if (!isFinishing()) {
            AlertDialog dialog = builder.create();
            // Both cancel paths are off, so the user must press one of the two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void logout(){
        // Runs before cleanUserInfo because it reads the username and uid that the clear removes.
        Log.d("TAG", "logout:" + AppContext.getInstance().getUserInfo().getUsername() + "---" + AppContext.getInstance().getUserInfo().getuId());
        Toasts.showTips(UserCenterActivity.this, R.drawable.tips_success, "退出登录成功!");
        AppContext.getInstance().cleanUserInfo();
        // The "ref" broadcast lets listening screens refresh for the logged-out state before this
        // screen finishes.
        sendBroadcast(new Intent("ref"));
        finish();
    }
}
