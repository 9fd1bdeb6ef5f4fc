/*
 * Exposes methods to JavaScript in a WebView so that page actions can act on the host activity.
 * Each method hops to the UI thread, changes the shared user info or sends a login broadcast, and
 * then finishes the activity. pwdType, fixed at construction, decides whether a password change is
 * saved.
 */
package com.garderio.app_ajb.js;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.util.StringUtils;
import com.garderio.app_ajb.util.Toasts;

public class SollaRixSuccessBack {
    /**
     * The host that each bridge method finishes once its work is done.
     */
    Activity activity = null;
    /**
     * Stays 0 with the one-argument constructor. Only the value 1 makes modifyPassword show a
     * toast and store the password.
     */
    public int pwdType=0;
    public SollaRixSuccessBack(Activity activity) {
        this.activity = activity;
    }
    public SollaRixSuccessBack(Activity activity,int pwdType) {
        this.activity = activity;
        this.pwdType=pwdType;
    }
    @JavascriptInterface
    public void register(final String phone,final String password) {
        // JavaScript bridge calls arrive off the main thread, so UI work and finishing the
        // activity are posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 返回账号进行登录
                if (!StringUtils.isEmpty(phone)&&!StringUtils.isEmpty(password)) {
                    // Sent only when both values are non-empty, and limited to this package and to
                    // receivers holding the app's LOGIN permission. The activity finishes either
                    // way.
                    activity.sendBroadcast(new Intent("goLogin").setPackage(activity.getPackageName()).putExtra("username", phone).putExtra("pwd", password),
                            activity.getPackageName() + ".permission.LOGIN");
                }
                activity.finish();
                Log.d("TAG", phone+"---***");
            }
        });
    }

    @JavascriptInterface
    public void editUser(final String newUserName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG", "修改过后的昵称"+newUserName);
                // Updates the nickname in the shared user info and saves it, so Fragment_03 shows
                // the new name on its next resume.
                UserInfo userInfo = AppContext.getInstance().getUserInfo();
                userInfo.setNickName(""+newUserName);
                AppContext.getInstance().saveUserInfo(userInfo);
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void modifyPassword(final String newPassword, String TOKEN ) {
        Log.d("TAG", "modifyPassword");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For any pwdType other than 1, nothing is shown or saved, and the activity simply
                // finishes.
                if (pwdType==1){
                    Toasts.showTips(activity, R.drawable.tips_success, "修改成功!");
                    // The success toast appears even for an empty password, but only a non-empty
                    // one replaces the stored password.
                    if (!StringUtils.isEmpty(newPassword)) {
                        UserInfo userInfo=AppContext.getInstance().getUserInfo();
                        userInfo.setPwd(newPassword);
                        AppContext.getInstance().saveUserInfo(userInfo);
                    }
                }
                activity.finish();
            }
        });
    }
}
