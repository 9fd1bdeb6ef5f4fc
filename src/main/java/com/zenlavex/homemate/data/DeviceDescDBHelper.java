/*
 * Opens a second database file holding the three description tables. Their columns come from
 * DBHelper.createTableSql, so they follow the same column rules. getDatabase caches one helper per
 * application context and returns its writable database; a version bump drops and recreates the
 * three tables.
 */
package com.zenlavex.homemate.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.QRCode;

/**
 * The device-description database: deviceDesc, deviceLanguage and qrCode, apart from the user's
 * tables in {@link DBHelper}.
 */
public class DeviceDescDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "deviceDesc.db";
    private static final int DB_VERSION = 1;

    private static DeviceDescDBHelper instance;
    private static Context instanceContext;

    private DeviceDescDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = ViHomeApplication.getAppContext();
        // The helper is rebuilt when the application context object changes, compared by
        // reference.
        if (instance == null || instanceContext != context) {
            instance = new DeviceDescDBHelper(context);
            instanceContext = context;
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBHelper.createTableSql(TableName.DEVICE_DESC, DeviceDesc.class));
        db.execSQL(DBHelper.createTableSql(TableName.DEVICE_LANGUAGE, DeviceLanguage.class));
        db.execSQL(DBHelper.createTableSql(TableName.QR_CODE, QRCode.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only these three tables are dropped; the user tables in DBHelper's file are left as they
        // are.
        db.execSQL("drop table if exists " + TableName.DEVICE_DESC);
        db.execSQL("drop table if exists " + TableName.DEVICE_LANGUAGE);
        db.execSQL("drop table if exists " + TableName.QR_CODE);
        onCreate(db);
    }

    public static void closeCursor(Cursor cursor) {
        // Delegates to DBHelper, so both databases close cursors the same way and skip null or
        // closed ones.
        DBHelper.closeCursor(cursor);
    }
}
