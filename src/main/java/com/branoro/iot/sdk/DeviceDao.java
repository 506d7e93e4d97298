/*
 * Maps Device objects to rows of a SQLite table named device, using the writable or readable
 * database from DatabaseManager's singleton helper. Each write runs in its own transaction, which
 * is marked successful only after SQLite reports a change. Returning false inside the try
 * therefore rolls the work back when endTransaction runs in the finally block. Reads select every
 * column and fill a Device by position, so they depend on the column order declared in
 * getCreateSql. The two online flags are stored as the text "true" or "false" and parsed back when
 * read.
 */
package com.branoro.iot.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DeviceDao extends BaseTable<Device> {
    /**
     * SELECT * returns columns in table order, and the readers below map them by index. Adding or
     * reordering columns in getCreateSql shifts every index after the change.
     */
    private static final String SELECT_BY_SN = String.format("SELECT * FROM '%s' WHERE device_sn = ?", "device");
    private static final String SELECT_ALL = String.format("SELECT * FROM '%s'", "device");
    private static final String SELECT_BY_ID = String.format("SELECT * FROM '%s' WHERE device_id = ?", "device");

    @Override
    protected final String getTableName() {
        return "device";
    }

    @Override
    public final boolean deleteAll() {
        // Returns false when the table was already empty, because delete then reports zero rows
        // and the transaction is never marked successful.
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            long ret = db.delete(getTableName(), null, null);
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

    public static boolean deleteBySn(String sn) {
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Returns false when no row has this sn. Since device_sn is the primary key, at most
            // one row is removed.
            long ret = db.delete("device", "device_sn=?", new String[]{sn});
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
     * Returns false on any constraint breach, because SQLiteDatabase.insert returns -1 on error.
     * Examples are a second row with the same device_sn or device_id, or a null deviceName or
     * deviceType.
     */
    public static boolean insert(Device record) {
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("device_sn", record.deviceSn);
            values.put("device_id", record.deviceId);
            values.put("device_name", record.deviceName);
            values.put("device_ssid", record.deviceSsid);
            values.put("device_type", record.deviceType);
            values.put("device_subtype", record.deviceSubtype);
            values.put("device_protocol_version", record.deviceProtocolVersion);
            // Booleans are written as the strings "true" and "false" so that Boolean.parseBoolean
            // in the readers recovers them.
            values.put("is_lan_online", record.isLanOnline?"true":"false");
            values.put("is_wan_online", record.isWanOnline?"true":"false");
            values.put("device_description", record.deviceDescription);
            long ret = db.insert("device", null, values);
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

    public static boolean update(Device device) {
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("device_sn", device.deviceSn);
            values.put("device_id", device.deviceId);
            values.put("device_name", device.deviceName);
            values.put("device_ssid", device.deviceSsid);
            values.put("device_type", device.deviceType);
            values.put("device_subtype", device.deviceSubtype);
            values.put("device_protocol_version", device.deviceProtocolVersion);
            values.put("is_lan_online", device.isLanOnline?"true":"false");
            values.put("is_wan_online", device.isWanOnline?"true":"false");
            values.put("device_description", device.deviceDescription);
            // Rows are matched on the device's current sn, so an sn that is not stored updates
            // nothing and yields false. The sn itself cannot be changed through this method.
            long ret = db.update("device", values, "device_sn=?", new String[]{device.deviceSn});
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
     * 根据 sn 查询
     */
    public static Device findBySn(String sn) {
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The loop returns on the first row. The result is that row's Device, or null when no
            // row matches or the query throws.
            cursor = db.rawQuery(SELECT_BY_SN, new String[]{sn});
            while (cursor.moveToNext()) {
                Device device = new Device();
                int colIdx = 0;
                device.deviceSn = cursor.getString(colIdx++);
                device.deviceId= cursor.getString(colIdx++);
                device.deviceName = cursor.getString(colIdx++);
                device.deviceSsid = cursor.getString(colIdx++);
                // The type goes through setDeviceType rather than a direct field write, so that
                // setter's handling applies on load.
                device.setDeviceType(cursor.getString(colIdx++));
                device.deviceSubtype= cursor.getString(colIdx++);
                device.deviceProtocolVersion= cursor.getString(colIdx++);
                // parseBoolean is true only for the text true, ignoring case. Any other stored
                // value, including null, reads as false.
                device.isLanOnline=Boolean.parseBoolean(cursor.getString(colIdx++));
                device.isWanOnline=Boolean.parseBoolean(cursor.getString(colIdx++));
                device.deviceDescription= cursor.getString(colIdx++);
                return device;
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

    public static Device findById(String id) {
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // device_id is declared UNIQUE, so at most one row can match. The column mapping is
            // the same as in findBySn.
            cursor = db.rawQuery(SELECT_BY_ID, new String[]{id});
            while (cursor.moveToNext()) {
                Device device = new Device();
                int colIdx = 0;
                device.deviceSn = cursor.getString(colIdx++);
                device.deviceId= cursor.getString(colIdx++);
                device.deviceName = cursor.getString(colIdx++);
                device.deviceSsid = cursor.getString(colIdx++);
                device.setDeviceType(cursor.getString(colIdx++));
                device.deviceSubtype= cursor.getString(colIdx++);
                device.deviceProtocolVersion= cursor.getString(colIdx++);
                device.isLanOnline=Boolean.parseBoolean(cursor.getString(colIdx++));
                device.isWanOnline=Boolean.parseBoolean(cursor.getString(colIdx++));
                device.deviceDescription= cursor.getString(colIdx++);
                return device;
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



    @Override
    protected final String getCreateSql() {
        // device_sn is the primary key and device_id is unique, so each lookup can match at most
        // one row. The columns appear in the order the readers index them.
        return String.format("CREATE TABLE '%s'(%s)", "device"
                , "'device_sn' TEXT PRIMARY KEY NOT NULL,"
                        + "'device_id' TEXT NOT NULL UNIQUE,"
                        + "'device_name' TEXT NOT NULL,"
                        + "'device_ssid' TEXT ,"
                        + "'device_type' TEXT NOT NULL,"
                        + "'device_subtype' TEXT ,"
                        + "'device_protocol_version' TEXT ,"
                        + "'is_lan_online' BOOLEAN NOT NULL,"
                        + "'is_wan_online' BOOLEAN NOT NULL,"
                        + "'device_description' TEXT"
                        );
    }
}
