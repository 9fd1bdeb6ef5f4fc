/*
 * Notifies other parts of the app about login and data loading through Android intents, and orders
 * or checks table names against the lists in TableName. noticeLogin starts ViCenterService with
 * the credentials; the load, cancel-login and auto-login notices are broadcasts sent through
 * BroadcastUtil. Both load notices use the application context and are dropped, with an error log,
 * when that context is null or the network is unavailable. The other notices return silently on a
 * null context.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.TableName;
import com.zenlavex.homemate.model.login.LoginConfig;
import com.zenlavex.homemate.service.ViCenterService;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice loading the data from the server.
 * @see #noticeLoadData(String, int)
 * @see #noticeLoadTable(String, String)
 */
public class LoadUtil {

    private static final String TAG = "LoadUtil";

    public static void noticeLogin(Context context, String userName, String md5Password, LoginConfig loginConfig) {
        LogUtil.d(TAG, "noticeLogin()-userName:" + userName + ",config:" + loginConfig);
        if (context == null) {
            return;
        }
        // The service receives the login flag, the user name, the md5Password value and the config
        // as extras on this explicit intent.
        Intent intent = new Intent(context, ViCenterService.class);
        intent.putExtra("login", true);
        intent.putExtra("userName", userName);
        intent.putExtra("md5Password", md5Password);
        intent.putExtra("loginConfig", loginConfig);
        context.startService(intent);
    }

    public static void noticeLoadData(String uid, int serial) {
        LogUtil.d(TAG, "noticeLoadData()-Notice load " + uid + " data.");
        Context context = ViHomeApplication.getAppContext();
        if (context == null || !NetUtil.isNetworkEnable(context)) {
            LogUtil.e(TAG, "noticeLoadData()-context:" + context + " or NetWork error");
            return;
        }
        Intent intent = new Intent("LOAD_DATA");
        intent.putExtra("uid", uid);
        intent.putExtra("serial", serial);
        BroadcastUtil.sendBroadcast(context, intent);
    }

    public static void noticeLoadTable(String uid, String tableName) {
        LogUtil.d(TAG, "noticeLoadTable()-Notice load " + uid + " tableName" + tableName + " data.");
        Context context = ViHomeApplication.getAppContext();
        if (context == null || !NetUtil.isNetworkEnable(context)) {
            LogUtil.e(TAG, "noticeLoadTable()-context:" + context + " or NetWork error");
            return;
        }
        // The action string is literally "tableName", unlike the "LOAD_DATA" action of
        // noticeLoadData, so receivers must register for it separately.
        Intent intent = new Intent("tableName");
        intent.putExtra("uid", uid);
        intent.putExtra("tableName", tableName);
        BroadcastUtil.sendBroadcast(context, intent);
    }

    /**
     * 关于登录页面的登录以及取消登录发出的广播
     */
    public static void noticeCancelLogin(Context context) {
        LogUtil.w(TAG, "noticeCancelLogin()");
        if (context == null) {
            return;
        }
        Intent intent = new Intent("viCenter_action");
        intent.putExtra("cancelLogin365", true);
        BroadcastUtil.sendBroadcast(context, intent);
    }

    /**
     * 静默登录发送的广播。
     */
    public static void noticeAutoLogin(Context context) {
        LogUtil.d(TAG, "noticeAutoLogin()");
        if (context == null) {
            return;
        }
        Intent intent = new Intent("Login365");
        BroadcastUtil.sendBroadcast(context, intent);
    }

    /**
     * 判断表名是否为重要的表名
     *
     * @return true is the important tableName.
     * @see TableName#IMPORTANT_TABLES
     */
    public static boolean isImportantTable(String tableName) {
        return TableName.IMPORTANT_TABLES.contains(tableName);
    }

    /**
     * 是否包含重要的表名
     *
     * @return true is the important tableName.
     * @see TableName#IMPORTANT_TABLES
     */
    public static boolean isContainImportantTable(List<String> tableNames) {
        if (tableNames == null || tableNames.isEmpty()) {
            return false;
        }
        // Returns true as soon as any name from TableName.IMPORTANT_TABLES appears in the list;
        // null or empty input gives false.
        for (String tableName : TableName.IMPORTANT_TABLES) {
            if (tableNames.contains(tableName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Sort the tables.
     *
     * @param tables The tableNames list.
     */
    public static List<String> sortTables(List<String> tables) {
        // Tables named in TableName.SORT_TABLES come first, in that list's order, then the rest in
        // input order, and a name repeated in the input is kept once. With SORT_TABLES [a, b], the
        // input [c, b, a, c] gives [a, b, c]. Null or empty input is returned unchanged.
        if (tables != null && !tables.isEmpty()) {
            List<String> sortedTables = new ArrayList<>();
            for (String sortTable : TableName.SORT_TABLES) {
                if (tables.contains(sortTable)) {
                    sortedTables.add(sortTable);
                }
            }
            for (String table :
                    tables) {
                if (!sortedTables.contains(table)) {
                    sortedTables.add(table);
                }
            }
            tables = sortedTables;
        }
        LogUtil.i(TAG, "sortTables()-tables:" + tables);
        return tables;
    }
}
