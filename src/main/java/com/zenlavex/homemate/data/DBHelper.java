/*
 * Builds the user database schema by reflection. TABLES pairs each table name with a bo class,
 * createTableSql turns that class's stored fields from columns() into a create statement, and
 * onCreate runs one statement per table. getInstance caches one helper per application context,
 * and getDatabase hands out that helper's writable database, which creates the tables on first
 * open. A version bump drops and recreates every table in TABLES. DeviceDescDBHelper reuses
 * createTableSql and closeCursor for its own file.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Authority;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.DayStatus;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.MonthStatus;
import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.StandardIr;
import com.zenlavex.homemate.bo.StandardIrDevice;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.application.ViHomeApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's local copy of the user's tables: one database, opened lazily from the application
 * context. Each table's columns are the stored fields of its bo class (column name = field name).
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * This is the database file name; SQLiteOpenHelper opens or creates the file under this name
     * in the app's databases directory.
     */
    private static final String DB_NAME = "vihome.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops every
     * table.
     */
    private static final int DB_VERSION = 1;

    /**
     * Table name to the bo class whose fields are its columns.
     */
    public static final Map<String, Class<?>> TABLES = new LinkedHashMap<String, Class<?>>();

    static {
        // A LinkedHashMap keeps this insertion order, so tables are created and dropped in the
        // order listed. A table added here is created only when the file is first made or after a
        // version bump, because onCreate runs only in those cases.
        TABLES.put(TableName.ACCOUNT, Account.class);
        TABLES.put(TableName.AUTHORITY, Authority.class);
        TABLES.put(TableName.DEVICE_STATUS, DeviceStatus.class);
        TABLES.put(TableName.DEVICE_JOININ, DeviceJoinIn.class);
        TABLES.put(TableName.DEVICE, Device.class);
        TABLES.put(TableName.FLOOR, Floor.class);
        TABLES.put(TableName.ROOM, Room.class);
        TABLES.put(TableName.SCENE, Scene.class);
        TABLES.put(TableName.SCENE_BIND, SceneBind.class);
        TABLES.put(TableName.REMOTE_BIND, RemoteBind.class);
        TABLES.put(TableName.STANDARD_IRDEVICE, StandardIrDevice.class);
        TABLES.put(TableName.STANDARD_IR, StandardIr.class);
        TABLES.put(TableName.DEVICE_IR, DeviceIr.class);
        TABLES.put(TableName.CAMERAINFO, CameraInfo.class);
        TABLES.put(TableName.COUNTDOWN, Countdown.class);
        TABLES.put(TableName.TIMING, Timing.class);
        TABLES.put(TableName.LINKAGE, Linkage.class);
        TABLES.put(TableName.LINKAGE_CONDITION, LinkageCondition.class);
        TABLES.put(TableName.LINKAGE_OUTPUT, LinkageOutput.class);
        TABLES.put(TableName.MESSAGE, Message.class);
        TABLES.put(TableName.GATEWAY, Gateway.class);
        TABLES.put(TableName.USER_GATEWAYBIND, UserGatewayBind.class);
        TABLES.put(TableName.MESSAGE_PUSH, MessagePush.class);
        TABLES.put(TableName.AUTHORIZED_UNLOCK, AuthUnlockData.class);
        TABLES.put(TableName.FREQUENTLY_MODE, FrequentlyMode.class);
        TABLES.put(TableName.DOOR_USER, DoorUserData.class);
        TABLES.put(TableName.DOOR_LOCK_RECORD, DoorLockRecordData.class);
        TABLES.put(TableName.D_STATUS, DayStatus.class);
        TABLES.put(TableName.M_STATUS, MonthStatus.class);
        TABLES.put(TableName.R_STATUS, RealTimeStatus.class);
        TABLES.put(TableName.SECURITY, Security.class);
        TABLES.put(TableName.THIRD_ACCOUNT, ThirdAccount.class);
        TABLES.put(TableName.KK_DEVICE, KKDevice.class);
        TABLES.put(TableName.KK_IR, KKIr.class);
    }

    /**
     * Holds the cached helper; getInstance replaces it together with instanceContext.
     */
    private static DBHelper instance;
    private static Context instanceContext;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * One helper per application context; a new context (a new process start) opens anew.
     */
    public static synchronized DBHelper getInstance(Context context) {
        // Uses the application context when there is one, otherwise the context given.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by reference, so any other context object builds a new helper.
        if (instance == null || instanceContext != appContext) {
            instance = new DBHelper(appContext);
            instanceContext = appContext;
        }
        return instance;
    }

    /**
     * The shared database of the application context the SDK was given.
     */
    public static SQLiteDatabase getDatabase() {
        // getWritableDatabase opens the file and, when needed, first creates it and runs onCreate
        // or onUpgrade.
        return getInstance(ViHomeApplication.getAppContext()).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Map.Entry<String, Class<?>> table : TABLES.entrySet()) {
            db.execSQL(createTableSql(table.getKey(), table.getValue()));
        }
    }

    /**
     * The tables are a copy of the server's, so an upgrade drops them; the next sync reloads them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES.keySet()) {
            // "drop table if exists" lets the loop run even for a table that was never created.
            db.execSQL("drop table if exists " + table);
        }
        // Recreates the tables from the current TABLES and bo classes, so the new columns take
        // effect.
        onCreate(db);
    }

    public static String createTableSql(String table, Class<?> boClass) {
        // For a class with fields String name, int type and byte[] icon, the loop builds "create
        // table if not exists t (name text, type integer, icon blob)". Long fields also become
        // integer. A class with no stored fields gives empty parentheses, so every bo class listed
        // needs at least one stored field.
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table).append(" (");
        List<Field> fields = columns(boClass);
        for (int i = 0; i < fields.size(); i++) {
            Class<?> type = fields.get(i).getType();
            sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName())
                    .append(type == String.class ? " text" : type == byte[].class ? " blob" : " integer");
        }
        return sql.append(")").toString();
    }

    /**
     * The stored fields of a bo class and its superclasses: instance fields of type String, int,
     * long or byte[].
     */
    public static List<Field> columns(Class<?> boClass) {
        List<Field> fields = new ArrayList<Field>();
        // Walks from the class up through its superclasses and stops before Object. Inherited
        // fields become columns too, listed after the class's own fields. A name declared twice in
        // the chain would give a duplicate column.
        for (Class<?> c = boClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                int modifiers = field.getModifiers();
                // Leaves out static and transient fields and any type other than String, int, long
                // or byte[], so boolean or boxed fields never get a column.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && (type == String.class || type == int.class || type == long.class || type == byte[].class)) {
                    // Lets callers read and set private fields through the returned Field objects.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static void closeCursor(Cursor cursor) {
        // Skips null and already closed cursors, so the method can be called from a finally block
        // whether or not a cursor was opened.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
