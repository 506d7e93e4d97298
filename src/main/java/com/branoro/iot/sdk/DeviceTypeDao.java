/*
 * Stores pairs of a device type and its display name in the SQLite table device_type_name, using
 * the database from DatabaseManager's singleton helper. insert writes one pair in its own
 * transaction, findByType looks up one pair ignoring letter case, and findAll loads every pair.
 * Reads map columns by position, in the order the create statement declares them.
 */
package com.branoro.iot.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeDao extends BaseTable<DeviceTypeName> {
    private static final String SELECT_ALL = String.format("SELECT * FROM '%s'", "device_type_name");
    /**
     * COLLATE NOCASE makes the match case-insensitive for ASCII letters, so looking up "abc" finds
     * a row stored as "ABC".
     */
    private static final String SELECT_BY_TYPE = String.format("SELECT * FROM '%s' WHERE device_type = ? COLLATE NOCASE", "device_type_name");

    @Override
    protected final String getTableName() {
        return "device_type_name";
    }

    public static boolean insert(DeviceTypeName record) {
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("device_type", record.deviceType);
            values.put("device_type_name", record.deviceTypeName);
            // device_type is the primary key, so inserting a type that already exists makes
            // SQLiteDatabase.insert return -1. The transaction is then rolled back and the method
            // returns false.
            long ret = db.insert("device_type_name", null, values);
            if (ret <= 0) {
                return false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 根据 device_type 查询
     */
    public static DeviceTypeName findByType(String deviceType) {
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SELECT_BY_TYPE, new String[]{deviceType});
            // Returns the first matching row. A null result means no row matched or the query
            // threw.
            while (cursor.moveToNext()) {
                DeviceTypeName deviceTypeName = new DeviceTypeName();
                int colIdx = 0;
                deviceTypeName.deviceType = cursor.getString(colIdx++);
                deviceTypeName.deviceTypeName = cursor.getString(colIdx++);
                return deviceTypeName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static List<DeviceTypeName> findAll() {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getReadableDatabase();
        List<DeviceTypeName> list = new ArrayList<>();
        try {
            // Errors are printed and the rows read so far are returned, so the result is never
            // null and is empty for an empty table.
            cursor = db.rawQuery(SELECT_ALL, null);
            while (cursor.moveToNext()) {
                DeviceTypeName record = new DeviceTypeName();
                int colIdx = 0;
                record.deviceType = cursor.getString(colIdx++);
                record.deviceTypeName = cursor.getString(colIdx++);
                list.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    protected final String getCreateSql() {
        return String.format("CREATE TABLE '%s'(%s)", "device_type_name"
                , "'device_type' TEXT PRIMARY KEY NOT NULL,"
                        + "'device_type_name' TEXT NOT NULL"
        );
    }
}
