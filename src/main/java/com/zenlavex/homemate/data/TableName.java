/*
 * Names of the data tables the loader works with, plus lists that group them. LOAD_TABLES is the
 * full set to load. IMPORTANT_TABLES is the priority subset, SORT_TABLES lists tables to sort, and
 * LOAD_SINGLE_TABLES is a separate group. The three ArrayList groups are public, static and not
 * final and are filled in anonymous subclasses, so any code can replace or change them for the
 * whole process.
 */
package com.zenlavex.homemate.data;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class TableName {
    /**
     * USER is one of eight names absent from LOAD_TABLES, along with MESSAGE, GATEWAYSERVER,
     * QR_CODE, PEOPLE_LOCATION, GREETINGS, DEVICE_DESC and DEVICE_LANGUAGE.
     */
    public static final String USER = "user";//用户数据
    public static final String AUTHORITY = "authority";//权限相关数据
    public static final String DEVICE_STATUS = "deviceStatus";//设备状态同步数据
    public static final String DEVICE_JOININ = "deviceJoinIn";//用户设备和房间分组数据
    /**
     * DEVICE, ACCOUNT, SCENE, TIMING, LINKAGE, GATEWAY and SECURITY share their strings with
     * same-named fields of Constant, so changing one side alone makes them differ.
     */
    public static final String DEVICE = "device";//设备数据
    public static final String FLOOR = "floor";//楼层数据
    public static final String ROOM = "room";//房间数据
    public static final String ACCOUNT = "account";//账户信息

    public static final String SCENE = "scene";//场景数据
    public static final String SCENE_BIND = "sceneBind";
    public static final String REMOTE_BIND = "remoteBind";//遥控表
    public static final String STANDARD_IRDEVICE = "standardIrDevice";//标准品类数据
    public static final String STANDARD_IR = "standardIr";//红外按键码库

    public static final String DEVICE_IR = "deviceIr";//用户添加的红外设备的红外数据
    public static final String CAMERAINFO = "cameraInfo";//摄像机

    /**
     * 倒计时。
     */
    public static final String COUNTDOWN = "countdown";

    public static final String TIMING = "timing";
    /**
     * 联动规则。
     */
    public static final String LINKAGE = "linkage";
    /**
     * 联动条件。
     */
    public static final String LINKAGE_CONDITION = "linkageCondition";
    /**
     * 联动输出。
     */
    public static final String LINKAGE_OUTPUT = "linkageOutput";
    /**
     * 报警消息。
     */
    public static final String ALARM_MESSAGE = "alarmMessage";
    /**
     * 消息。
     */
    public static final String MESSAGE = "message";
    /**
     * 我的网关。
     */
    public static final String GATEWAY = "gateway";
    /**
     * 合作方用户绑定关系表。
     */
    public static final String USER_GATEWAYBIND = "userGatewayBind";

    /**
     * 消息推送
     */
    public static final String MESSAGE_PUSH = "messagePush";

    /**
     * 晾衣机状态
     */
    public static final String CLOTHE_SHORSE_STATUS = "clotheShorseStatus";
    /**
     * 晾衣机倒计时
     */
    public static final String CLOTHE_SHORSE_COUNTDOWN = "clotheShorseCountdown";
    /**
     * 服务器环境
     */
    public static final String GATEWAYSERVER = "gatewayServer";
    /**
     * 二维码
     */
    public static final String QR_CODE = "qrCode";
    /**
     * 门锁相关APP请求验证
     */
    public static final String AUTHORIZED_UNLOCK = "authorizedUnlock";
    /**
     * 门锁常用用户
     */
    public static final String FREQUENTLY_MODE = "frequentlyMode";

    /**
     * 门锁用户表
     */
    public static final String DOOR_USER = "doorUser";
    /**
     * 门锁日志
     */
    public static final String DOOR_LOCK_RECORD = "doorLockRecord";
    /**
     * 人员定位报表
     */
    public static final String PEOPLE_LOCATION = "peopleLocation";

    /**
     * 联动状态表常量
     */
    public static final String D_STATUS = "dStatus";
    /**
     * 安防状态表常量
     */
    public static final String M_STATUS = "mStatus";
    /**
     * 情景模式状态表常量
     */
    public static final String R_STATUS = "rStatus";
    /**
     * 安防信息表常量
     */
    public static final String SECURITY = "security";
    /**
     * 招呼语表
     */
    public static final String GREETINGS = "greetings";
    /**
     * 第三方账号
     */
    public static final String THIRD_ACCOUNT = "thirdAccount";
    /**
     * 第三方红外设备
     */
    public static final String KK_DEVICE = "kkDevice";
    /**
     * 第三方红外按键
     */
    public static final String KK_IR = "kkIr";

    /**
     * LOAD_TABLES lists the remaining 36 names; a new table name must also be added there to be
     * loaded.
     */
    public static final String DEVICE_DESC = "deviceDesc";
    /**
     * 设备在各个语言下的描述
     */
    public static final String DEVICE_LANGUAGE = "deviceLanguage";

    /**
     * 需要加载的表。
     */
    public static final String[] LOAD_TABLES = {ACCOUNT, AUTHORITY, DEVICE_STATUS, DEVICE_JOININ, DEVICE, FLOOR, ROOM, SCENE, SCENE_BIND, REMOTE_BIND,

            STANDARD_IRDEVICE, STANDARD_IR, DEVICE_IR, TIMING, CAMERAINFO, LINKAGE, LINKAGE_CONDITION, LINKAGE_OUTPUT, ALARM_MESSAGE, GATEWAY,

            USER_GATEWAYBIND, MESSAGE_PUSH, CLOTHE_SHORSE_STATUS, CLOTHE_SHORSE_COUNTDOWN, AUTHORIZED_UNLOCK, FREQUENTLY_MODE, COUNTDOWN, DOOR_USER, DOOR_LOCK_RECORD, D_STATUS, M_STATUS, R_STATUS, SECURITY,

            THIRD_ACCOUNT, KK_DEVICE, KK_IR

    };
    /**
     * 优先加载表。
     */
    public static ArrayList<String> IMPORTANT_TABLES = new ArrayList<String>() {
        {
            // The five priority tables are also the first five entries of SORT_TABLES, in the same
            // order.
            add(GATEWAY);
            add(DEVICE);
            add(DEVICE_STATUS);
            add(SCENE);
            add(LINKAGE);
        }
    };

    /**
     * 需要排序的表。
     */
    public static ArrayList<String> SORT_TABLES = new ArrayList<String>() {
        {
            // Holds 20 names, all of which also appear in LOAD_TABLES.
            add(GATEWAY);
            add(DEVICE);
            add(DEVICE_STATUS);
            add(SCENE);
            add(LINKAGE);
            add(USER_GATEWAYBIND);

            add(FLOOR);
            add(ROOM);
            add(ALARM_MESSAGE);
            add(SECURITY);
            add(TIMING);

            add(SCENE_BIND);
            add(LINKAGE_CONDITION);
            add(LINKAGE_OUTPUT);
            add(AUTHORIZED_UNLOCK);
            add(DOOR_USER);
            add(DOOR_LOCK_RECORD);
            add(CLOTHE_SHORSE_STATUS);
            add(CLOTHE_SHORSE_COUNTDOWN);
            add(ACCOUNT);
        }
    };

    /**
     * MESSAGE is the only entry outside LOAD_TABLES; R_STATUS, D_STATUS and M_STATUS appear in
     * both lists.
     */
    public static ArrayList<String> LOAD_SINGLE_TABLES = new ArrayList<String>() {
        {
            add(MESSAGE);
            add(R_STATUS);
            add(D_STATUS);
            add(M_STATUS);
        }
    };
}
