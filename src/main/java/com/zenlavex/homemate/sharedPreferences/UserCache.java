package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user, kept in the private "user_cache" preferences file: the current user name, user
 * id and main gateway uid, plus per-user values (MD5 password, user id and main uid by user name)
 * and the gateway last logged in to.
 */
public class UserCache {

    private static final String FILE = "user_cache";

    private static final String CURRENT_USER_NAME = "currentUserName";
    private static final String CURRENT_USER_ID = "currentUserId";
    private static final String CURRENT_MAIN_UID = "currentMainUid";
    private static final String LAST_LOGIN_GATEWAY = "lastLoginGateway";
    /**
     * Per-user keys are these prefixes followed by the user name.
     */
    private static final String MD5_PASSWORD_PREFIX = "md5Password_";
    private static final String USER_ID_PREFIX = "userId_";
    private static final String MAIN_UID_PREFIX = "mainUid_";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getCurrentUserName(Context context) {
        return getPrefs(context).getString(CURRENT_USER_NAME, null);
    }

    /**
     * Remembers who logs in, and the MD5 of their password.
     */
    public static void saveLoginUser(Context context, String userName, String md5Password) {
        // One commit writes both entries, so the current user name and its password are saved
        // together.
        getPrefs(context).edit().putString(CURRENT_USER_NAME, userName)
                .putString(MD5_PASSWORD_PREFIX + userName, md5Password).commit();
    }

    /**
     * MD5 of the password of userName, as saved at login; null when none is saved.
     */
    public static String getMd5Password(Context context, String userName) {
        return getPrefs(context).getString(MD5_PASSWORD_PREFIX + userName, null);
    }

    public static String getCurrentUserId(Context context) {
        return getPrefs(context).getString(CURRENT_USER_ID, null);
    }

    public static void setCurrentUserId(Context context, String userId) {
        // A single key, overwritten on each call, unlike the per-user id that saveUserId keeps.
        getPrefs(context).edit().putString(CURRENT_USER_ID, userId).commit();
    }

    /**
     * Remembers userId as the id of userName.
     */
    public static void saveUserId(Context context, String userName, String userId) {
        getPrefs(context).edit().putString(USER_ID_PREFIX + userName, userId).commit();
    }

    public static String getCurrentMainUid(Context context) {
        return getPrefs(context).getString(CURRENT_MAIN_UID, null);
    }

    public static void setCurrentMainUid(Context context, String uid) {
        getPrefs(context).edit().putString(CURRENT_MAIN_UID, uid).commit();
    }

    /**
     * Remembers uid as the main gateway of user, by user name.
     */
    public static void saveMainUid(Context context, String user, String uid) {
        // user is a user name, as in the other per-user keys.
        getPrefs(context).edit().putString(MAIN_UID_PREFIX + user, uid).commit();
    }

    public static void saveLastLoginGateway(Context context, String uid) {
        // Only the latest gateway is kept.
        getPrefs(context).edit().putString(LAST_LOGIN_GATEWAY, uid).commit();
    }
}
