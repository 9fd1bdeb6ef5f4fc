/*
 * Shared values used across the app: string keys, server and gateway ports, timeouts, slider and
 * value ranges, length limits, and class names written as strings. Most members are compile-time
 * constants, so code that uses them keeps the value it was built with. CLIENT_TYPE, SDK and SOURCE
 * are plain static fields instead; assigning one changes it for every reader in the process.
 * Several keys share strings with table names in TableName, such as device, scene, gateway,
 * timing, linkage, security and account.
 */
package com.zenlavex.homemate.data;

@SuppressWarnings("UnusedDeclaration")
public class Constant {

    /**
     * 控制相关
     */
    public static int CLIENT_TYPE = 0;
    /**
     * Like CLIENT_TYPE and SOURCE, this is not final and starts at 0 until code assigns it.
     */
    public static int SDK = 0;
    public static String SOURCE = "ZhiJia365";
    public static final String UPDATETIME = "updateTime";
    public static final String UPDATETIMESEC = "updateTimeSec";

    public static final String UID = "uid";
    public static final String HAS_LINKAGEOUTPUT = "hasLinkageOutput";
    public static final String ZENLAVEX_UPDATE_URL = "http://203.0.113.10:8080/update.json";
    /**
     * 联动常用
     */
    public static final String EVENT = "event";
    public static final int MAX_UNLOCKTIME = 5;


    /**
     * 定时常用
     */

    public static final String WEEK = "week";


    /**
     * 常量
     */

    public static final String CHARSET = "utf-8";
    /**
     * String keys; changing one changes what any stored or parsed data keyed by it must use.
     */
    public static final String ALL_ROOM = "allRoom";
    public static final String ACCOUNT = "account";
    public static final String PWD = "pwd";
    public static final String NICKNAME = "nickname";

    public static final String DEVICE = "device";
    public static final String EMPTY_FLOOR = "emptyFloor";
    public static final String NULL_DATA = "";

    public static final int RECONNECT_SOCKET_TIMEOUT = 20000;

    /**
     * scene
     */
    public static final int SCENE_COUNT_MAX = 60;//最大场景个数

    /**
     * Progress runs between 121 and 170, a span of 49 steps.
     */
    public static final int PROGRESS_MAX = 170;
    public static final int PROGRESS_MIN = 121;

    /**
     * -1 marks an invalid or unset number; DEFAULT_NUM_LONG is the long form of the same value.
     */
    public static final int INVALID_NUM = -1;

    public static final int NEW_DEVICE = 0;
    public static final boolean NEW_DEVICE_FAIL = false;
    public static final boolean NEW_DEVICE_SUCCESS = true;

    public static final long DEFAULT_NUM_LONG = -1L;
    public static final int IDENTIFY_TIME = 100;

    /**
     * Server port 10001, gateway UDP port 10000 and gateway port 8088 are three separate ports.
     */
    public static final String SERVER_DOMAIN = "cloud.example";
    public static final int SERVER_PORT = 10001;
    public static final int GATEWAY_UDP_PORT = 10000;
    public static final int GATEWAY_PORT = 8088;

    public static final String COCO = "COCO";
    public static final String ViHome = "ViHome";
    public static final String SCENE = "scene";
    public static final String SECURITY = "security";
    public static final String GATEWAY = "gateway";
    public static final String DEVICE_ADD_POSITION = "device_add_position";
    public static final String WEEKS = "weeks";
    public static final String TIMING = "timing";
    public static final String LINKAGE = "linkage";
    public static final String LINKAGE_CONDITIONS = "linkageConditions";
    public static final String SECURITY_CONDITIONS = "securityConditions";
    public static final String CONDITION_TYPE = "conditionType";
    public static final String GET_SMS_TYPE = "get_sms_type";
    public static final String GET_EMAIL_TYPE = "get_email_type";

    /**
     * 色温灯相关参数
     */
    public static final int COLOR_TEMPERATURE_MIN = 2700;
    public static final int COLOR_TEMPERATURE_MAX = 6500;

    public static final int COLOR_TEMP_LIGHT_MIN = 154;
    public static final int COLOR_TEMP_LIGHT_MAX = 370;
    /**
     * RGB
     */
    public static final int RGB_SEEKBAR_MAX = 255;
    public static final int W_SEEKBAR_MAX = 240;
    public static final int RGB_LIGHT_MIN = 3;
    public static final int DIMMER_MAX = 255;

    public static final int REGISTER_AUTO_CODE_LENGTH = 4;

    public static final int NAME_MAX_LENGTH = 24;

    public static final String LOGIN_ENTRY = "login_entry";

    public static final String SPF_NAME = "ViHome_SPF";

    /**
     * Written as 15 * 1000, giving 15000.
     */
    public static final int TIME_REFRESH_DEVICE_STATUS = 15 * 1000;

    public static final String IS_LOGIN = "is_login";

    public static final int IR_KEY_MAX = 30;
    public static final String REGISTER_TYPE = "register_type";

    public static final String THIRD_ACCOUNT = "third_account";

    public static final String MAIN_ACTIVITY = "mainActivity";
    public static final String USER_BIND_TYPE = "user_bind_type";
    public static final String USER_CONTACT = "user_contact";
    public static final String LOCATION_CITY = "location_city";
    public static final String CONFIG_TITLE = "config_title";
    public static final String OS = "Android";

    public static final int LAUNCH_TIME = 1600; // 启动APP的时间
    /**
     * Derived from LAUNCH_TIME, giving 1600 + 200 = 1800, so changing LAUNCH_TIME moves this value
     * too.
     */
    public static final int LOGIN_BACKGROUND_TIME = LAUNCH_TIME + 200;

    public static final String EN = "en";
    public static final String ZH_HANS = "zh-Hans";
    public static final String EN_GB = "en-GB";

    public static final String appFileName = "HomeMate.apk";

    /**
     * Fully qualified activity names kept as plain strings; renaming or moving those classes will
     * not update them.
     */
    public static final String ACTIVITY_NAME_MESSAGE = "com.zenlavex.homemate.messagepush.MessageActivity";
    public static final String ACTIVITY_NAME_MAIN = "com.zenlavex.homemate.common.MainActivity";
    public static final String ACTIVITY_NAME_FAMILYINVITE = "com.zenlavex.homemate.user.family.FamilyInviteDialogActivity";



    /**
     * Simple class names kept as strings, so they must be edited by hand if a class is renamed.
     */
    public static final String Launcher4Fragment = "Launcher4Fragment";
    public static final String RegisterEmailActivity = "RegisterEmailActivity";
    public static final String PasswordForgotSetActivity = "PasswordForgotSetActivity";
    public static final String UserPasswordChangeActivity = "UserPasswordChangeActivity";
    public static final String AccountActivity = "AccountActivity";
    public static final String CocoPersonalFragment = "CocoPersonalFragment";
    public static final String LaunchActivity = "LaunchActivity";
    public static final String GuideActivity = "GuideActivity";
    public static final String RegisterActivity = "RegisterActivity";

    public static final String NEED_SET_PASSORD = "need_set_password";
}
