/*
 * Splash screen that tries an automatic login with stored credentials and then opens MainActivity.
 * With no stored username it waits 2 seconds and goes straight on. Otherwise it calls
 * UserApi.login. On result 0 it saves the returned uid and the local account name as the nickname,
 * then opens the main screen. On a failed first try it waits 2 seconds and retries through
 * handler, and handlerMain performs the fallback navigation. Every path ends with MainActivity
 * started and this activity finished.
 */
package com.garderio.app_ajb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.util.StringUtils;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.event.BaseEvent;

public class WelcomeActivity extends Activity {
    /**
     * Captured once in onCreate; the retry handler reuses them.
     */
    String username;
    String pwd;

    // Retries the login once; result 12 clears the stored user; either way it moves on
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserApi.login(username, null, pwd, 0, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    Log.d("TAG", baseEvent.getResult() + "---" + baseEvent.getUid() + "--");
                    // Success handling matches the first attempt: uid and nickname are saved
                    // before moving on.
                    if (baseEvent.getResult() == 0) {
                        String uid = baseEvent.getUid();
                        Account accout = LocalDataApi.getAccount(username);
                        UserInfo userInfo = AppContext.getInstance().getUserInfo();
                        userInfo.setuId(uid);
                        // The nickname is taken from the local account's user name; the "" prefix
                        // turns it into a string.
                        userInfo.setNickName(""+accout.getUserName());
                        AppContext.getInstance().saveUserInfo(userInfo);
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    } else if (baseEvent.getResult() == 12) {
                        AppContext.getInstance().cleanUserInfo();
                        handlerMain.sendEmptyMessage(0);
                    } else {
                        handlerMain.sendEmptyMessage(0);
                    }
                }
            });
        }
    };

    /**
     * Only navigates: it opens MainActivity and finishes, whether reached from the empty-username
     * delay or a failed retry.
     */
    Handler handlerMain = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        username = AppContext.getInstance().getUserInfo().getUsername();
        pwd = AppContext.getInstance().getUserInfo().getPwd();
        // No stored username skips login entirely, and the splash stays up for 2 seconds.
        if (StringUtils.isEmpty(username)) {
            handlerMain.sendEmptyMessageDelayed(0, 2000);
        } else {
            UserApi.login(username, null, pwd, 0, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    Log.d("TAG", baseEvent.getResult() + "---" + baseEvent.getUid() + "--");
                    if (baseEvent.getResult() == 0) {
                        String uid = baseEvent.getUid();
                        Account accout = LocalDataApi.getAccount(username);
                        UserInfo userInfo = AppContext.getInstance().getUserInfo();
                        userInfo.setuId(uid);
                        userInfo.setNickName(""+accout.getUserName());
                        AppContext.getInstance().saveUserInfo(userInfo);
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    } else {
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }
                }
            });
        }

    }
}
