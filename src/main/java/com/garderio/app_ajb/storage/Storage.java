package com.garderio.app_ajb.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.garderio.app_ajb.entity.UserInfo;
import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Keeps the signed-in user as JSON in the app's private "user_info" preferences, through the
 * application context that AppContext hands the SDK at start.
 */
public class Storage {
    /**
     * One key holds the whole user, so each save replaces the whole user.
     */
    private static final String KEY = "user";

    private static SharedPreferences prefs() {
        return ViHomeApplication.getAppContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /**
     * @return the stored user, null when none is stored
     */
    public static UserInfo GetUserInfo() {
        String json = prefs().getString(KEY, null);
        // Stored text that fastjson cannot parse throws here; it does not give null.
        return json == null ? null : JSON.parseObject(json, UserInfo.class);
    }

    public static void saveUsersInfo(UserInfo user) {
        // The whole user is written as one JSON string, password and device list included.
        // commit() blocks until the write ends.
        prefs().edit().putString(KEY, JSON.toJSONString(user)).commit();
    }

    public static void ClearUserInfo() {
        // Removes only the user key; any other entries in the file stay.
        prefs().edit().remove(KEY).commit();
    }
}
