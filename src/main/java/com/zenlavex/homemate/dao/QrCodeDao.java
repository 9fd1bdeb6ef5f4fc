/*
 * Stores a list of QR code records in the qrCode table, keyed only by qrCodeId. saveAll runs in
 * one transaction under the shared "lock" monitor. It updates rows that already exist and inserts
 * the rest, building columns with buildValues. Errors are printed and swallowed, which leaves the
 * transaction uncommitted, so none of the list is written and the caller gets no signal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.data.DeviceDescDBHelper;

import java.util.List;

/**
 * 二维码Dao.
 */
public class QrCodeDao extends TableDao {

    private static final String TAG = QrCodeDao.class.getSimpleName();


    public QrCodeDao() {
        // tableName is inherited, and saveAll builds its queries from it, so it has to be set
        // here.
        tableName = "qrCode";
    }

    private ContentValues buildValues(ContentValues values, QRCode qrCode) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        super.putCommonValues(values, qrCode.getDelFlag(), qrCode.getCreateTime(), qrCode.getUpdateTime());
        values.put("qrCodeId", qrCode.getQrCodeId());
        values.put("qrCodeNo", qrCode.getQrCodeNo());
        values.put("type", qrCode.getType());
        values.put("picUrl", qrCode.getPicUrl());
        return values;
    }


    public void saveAll(List<QRCode> qrCodeList) {
        if (qrCodeList != null && !qrCodeList.isEmpty()) {
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    db.beginTransaction();
                    QRCode qrCode;
                    int size = qrCodeList.size();
                    for (int i = 0; i < size; i++) {
                        qrCode = qrCodeList.get(i);
                        // One lookup per item. delFlag plays no part, so a record flagged as
                        // deleted is still updated or inserted, with its flag stored.
                        cursor = db.rawQuery("select * from " + tableName + " where qrCodeId = ?", new String[]{qrCode.getQrCodeId()});
                        if (cursor.moveToFirst()) {
                            // update
                            db.update(tableName, buildValues(null, qrCode), "qrCodeId = ?", new String[]{qrCode.getQrCodeId()});
                        } else {
                            // insert
                            db.insert(tableName, null, buildValues(null, qrCodeList.get(i)));
                        }
                        // Closed on each pass so cursors don't pile up over a long list. The close
                        // in finally covers a cursor left open when an exception breaks out of the
                        // loop.
                        DeviceDescDBHelper.closeCursor(cursor);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DeviceDescDBHelper.closeCursor(cursor);
                    db.endTransaction();
                }
            }
        }
    }
}
