/*
 * Checks a phone number and password on the device, then calls UserApi.login. On success it saves
 * a UserInfo built from the entered credentials, the returned uid and the locally cached account
 * name, then closes. A "goLogin" broadcast, accepted only from senders holding the package's LOGIN
 * permission, fills both fields and runs the same onLogin path. The receiver is registered in
 * onCreate and removed in onDestroy. The register and forgot-password links open WebActivity with
 * a title and a URL taken from AppConfig.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.util.AppConfig;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 登录页面
 */
public class LoginActivity extends Activity {
    private EditText et_phone, et_pwd;
    private LinearLayout ll_back;
    private TextView tv_title, tv_goreg, tv_go_pwd;
    /**
     * Uid returned by the last successful login. When it is empty, the "ref" broadcast is skipped.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        registerBoradcastReceiver();

    }
    public void registerBoradcastReceiver() {
        // 注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("goLogin");
        // The permission argument limits senders to apps that hold <package>.permission.LOGIN. The
        // null scheduler makes onReceive run on the main thread, which it needs because it writes
        // to views.
        registerReceiver(mBroadcastReceiver, myIntentFilter, getPackageName() + ".permission.LOGIN", null);
    }
    // 广播接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals("goLogin")) {
                // A missing key gives null, and the "" + concatenation below puts the text "null"
                // into the field instead.
                String username = intent.getExtras().getString("username");
                String pwd = intent.getExtras().getString("pwd");
                et_phone.setText(""+username);
                et_pwd.setText(""+pwd);
                // onLogin never reads its View argument, so passing null runs the same validation,
                // dialog and login as a button tap.
                onLogin(null);
            }
        }
    };
    public void  initView(){
        tv_go_pwd = (TextView) findViewById(R.id.tv_go_pwd);
        tv_goreg=(TextView) findViewById(R.id.tv_goreg);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_pwd=(EditText)findViewById(R.id.et_pwd);
        ll_back=(LinearLayout) findViewById(R.id.ll_back);
        tv_title=(TextView) findViewById(R.id.tv_title);

        tv_title.setText("登录");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_goreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,WebActivity.class).putExtra("title","注册").putExtra("url", AppConfig.request_reg));
            }
        });
        tv_go_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the register link, this one also adds a "tag" extra of 1.
                startActivity(new Intent(LoginActivity.this,WebActivity.class).putExtra("title","忘记密码").putExtra("url", AppConfig.request_wj_pwd).putExtra("tag", 1));
            }
        });
    }
    /**
     * 登录
     */
    public void onLogin(View view) {

        // Checks run in this order: empty phone, phone format, empty password. Only the first
        // failing check shows a tip, and the server is called only after all three pass.
        final String username=et_phone.getText().toString();
        final String pwd=et_pwd.getText().toString();
        if(StringUtils.isEmpty(username)){
            Toasts.showTips(LoginActivity.this,R.drawable.tips_error,"请输入手机号码");
        }else if(!StringUtils.isMobileNum(username)){
            Toasts.showTips(LoginActivity.this,R.drawable.tips_error,"请输入正确的手机号码");
        }else if(StringUtils.isEmpty(pwd)){
            Toasts.showTips(LoginActivity.this,R.drawable.tips_error,"请输入密码");
        }else{
            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
            // 设置ProgressDialog 提示信息
            progressDialog.setMessage("正在登录中...");
            // Outside taps cannot close the spinner. Otherwise it is closed only at the top of the
            // result callback.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The second argument is null and the fourth is 0. The result code in the returned
            // BaseEvent picks the branch below.
            UserApi.login(username,null,pwd,0, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    // The dialog is dismissed before any branch, so every outcome clears the
                    // spinner.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Result 0 is the only success path. Codes 6, 12, 8, 9 and 25 each show their
                    // own tip, and any other code shows the generic failure tip.
                    if (event.getResult() == 0) {
                        uid= event.getUid();

                        // The nickname is copied from the locally cached account for this
                        // username. The "" + prefix turns a null name into the text "null".
                        Account accout = LocalDataApi.getAccount(username);
                        UserInfo userInfo=new UserInfo();
                        userInfo.setUsername(username);
                        userInfo.setPwd(pwd);
                        userInfo.setuId(uid);
                        userInfo.setNickName("" + accout.getUserName());
                        Log.d("TAG", "登陆成功后：" + accout.getUserName());
                        // The user info is saved before "ref" is sent, so a receiver that reads
                        // AppContext's user info sees the new login.
                        AppContext.getInstance().saveUserInfo(userInfo);
                        // "ref" is sent only when the server returned a non-empty uid. finish()
                        // runs either way.
                        if(!StringUtils.isEmpty(uid)){
                            sendBroadcast(new Intent("ref"));
                        }
                        finish();

                    } else if (event.getResult() == 6) {
                        Toasts.showTips(LoginActivity.this, R.drawable.tips_error, "HiHome智能网关未绑定用户信息或者绑定信息已经被重置");
                    } else if (event.getResult() == 12) {
                        Toasts.showTips(LoginActivity.this, R.drawable.tips_error, "用户名或者密码错误");
                    }else if(event.getResult()==8){
                        Toasts.showTips(LoginActivity.this, R.drawable.tips_error, "HiHome智能网关不在线");
                    }else if(event.getResult()==9){
                        Toasts.showTips(LoginActivity.this, R.drawable.tips_error, "该用户名未绑定到HiHome智能网关");
                    }else if (event.getResult() == 25) {
                        Toasts.showTips(LoginActivity.this, R.drawable.tips_error, "管理员登录失败，同一时间只允许一个管理员登录和配置");
                    } else {
                        Toasts.showTips(LoginActivity.this, R.drawable.tips_error, "登录失败");
                    }
                }
            });
        }
    }

    /**
     * 绑定网关
     */
    private void bindVicenter() {
        // Only logs the result code and uid. No view or stored state changes.
        DeviceApi.bindVicenter(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                Log.d("TAG",""+"cmd="+baseEvent.getResult()+"  uid="+baseEvent.getUid());
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered.
        unregisterReceiver(mBroadcastReceiver);

    }
}
