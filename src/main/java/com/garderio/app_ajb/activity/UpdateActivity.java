/*
 * Forgot-password screen that collects a phone number, a verification code and a new password.
 * Tapping the send-code text validates the phone and starts a 60-second countdown. The countdown
 * is driven by handler messages, and isSend blocks repeat sends until it ends. onReg validates
 * every field in turn and then calls checkCode, which shows a progress dialog and logs the code
 * and phone. A static md5 helper turns a string into a lowercase hex digest.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateActivity extends Activity {
    private TextView tv_title;
    private LinearLayout ll_back;
    private EditText et_yzm;
    private EditText et_phone;
    private EditText et_pwd;
    private TextView tv_send_yzm;
    /**
     * Seconds left before another code may be sent; the handler resets it to 60 when the countdown
     * ends.
     */
    public int time=60;
    /**
     * True while the countdown runs, which makes the send-code tap do nothing.
     */
    public Boolean isSend=false;
    /**
     * Created and shown in checkCode, then kept as a field.
     */
    ProgressDialog progressDialog;
    // Counts down the resend timer once per second
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick with time above zero decrements it and queues the next tick one second
            // later. Starting from 60, the first tick shows 59 at once, the label reads 0 after 59
            // seconds, and the tick at 60 seconds resets the state.
            if(time>0){
                // Set on every tick, so the guard is active from the very first message.
                isSend=true;
                time--;
                handler.sendEmptyMessageDelayed(0, 1000);
                tv_send_yzm.setText("重新发送("+time+")");
            }else{
                isSend=false;
                time=60;
                tv_send_yzm.setText("重新发送");
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initView();
    }

    public void initView(){
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_pwd= (EditText) findViewById(R.id.et_pwd);
        tv_title= (TextView) findViewById(R.id.tv_title);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_send_yzm= (TextView) findViewById(R.id.tv_send_yzm);
        et_yzm= (EditText) findViewById(R.id.et_yzm);
        tv_title.setText("忘记密码");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_send_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(StringUtils.isEmpty(et_phone.getText().toString())){
                    Toasts.showTips(UpdateActivity.this, R.drawable.tips_error, "请输入手机号码");
                }else if(!StringUtils.isMobileNum(et_phone.getText().toString())){
                    Toasts.showTips(UpdateActivity.this, R.drawable.tips_error, "请输入正确的手机号码");
                }else{
                   // During a countdown the tap is ignored without any tip.
                   if(!isSend){
                       // Cleared so the label is blank until the first tick writes the countdown
                       // text.
                       tv_send_yzm.setText("");
                       // Sent with no delay, so the countdown starts immediately rather than after
                       // a second.
                       handler.sendEmptyMessage(0);
                       sendCode(et_phone.getText().toString());
                   }
                }
            }
        });
    }

    /**
     * The View argument is unused. Fields are checked in order: phone present, phone format, code,
     * password present, then password length. Only the first failing check shows a tip.
     */
    public void onReg(View view){
        String username = et_phone.getText().toString();
        String pwd = et_pwd.getText().toString();
        String code = et_yzm.getText().toString();
        if (StringUtils.isEmpty(username)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入手机号码");
        } else if (!StringUtils.isMobileNum(username)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入正确的手机号码");
        } else if (StringUtils.isEmpty(code)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入验证码");
        } else if (StringUtils.isEmpty(pwd)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入密码");
        } else if (!(pwd.length() >= 6 && pwd.length() <= 12)) {
            Toasts.showTips(this, R.drawable.tips_error, "密码长度要求6~16位");
        } else {
            checkCode(code,username,pwd);
        }

    }

    public void sendCode(String phone){

    }

    public void checkCode(String code,String phone,String pwd){
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在修改中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Log.d("TAG",code+"---"+phone);

    }

    public void updatePwd(String username,String pwd){
        Log.d("TAG", "username:" + username);
    }


    /**
     * Encodes the string as UTF-8, digests it with MD5 and renders the 16 digest bytes as 32
     * lowercase hex characters.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops leading zeros, so byte 0x0A gives "a"; the extra "0" makes it "0a"
            // and keeps every byte at two characters.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

}
