/*
 * Persists UserDevice rows in the SQLite "user_device" table, where each user_id and device_sn
 * pair is unique. Each write opens its own transaction on DatabaseManager's writable database and
 * commits only when at least one row is affected; exceptions are printed and reported as false.
 * Reads map SELECT * columns by position and decode is_bind with Boolean.parseBoolean, so they
 * depend on the column order in getCreateSql and on the "true"/"false" text that insert and update
 * write.
 */
package com.branoro.iot.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 表user_device操作类
 */
public class UserDeviceDao extends BaseTable<UserDevice> {

    /**
     * 根据用户id查询设备数据
     */
    private static final String selectByUserIdSql = String.format("SELECT * FROM '%s' " + "WHERE user_id = ?", "user_device");

    /**
     * 根据设备SN和用户id查询一条设备数据
     */
    private static final String selectByDeviceSnAndUserIdSql = String.format("SELECT * FROM '%s' " +
            "WHERE device_sn = ? AND user_id = ?", "user_device");


    /**
     * 查询所有设备
     */
    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "user_device");

    @Override
    protected final String getTableName() {
        return "user_device";
    }

    @Override
    protected final String getCreateSql() {

        // No primary key: the UNIQUE pair lets a device belong to many users and a user own many
        // devices, each pairing once. Read indexes follow this order: 0 user_id, 1 device_sn, 2
        // role_id, 3 device_name, 4 is_bind.
        return String.format("CREATE TABLE '%s'(%s)",
                "user_device",

                "'user_id' TEXT NOT NULL," +
                        "'device_sn' TEXT NOT NULL," +
                        "'role_id' TEXT NOT NULL," +
                        "'device_name' TEXT," +
                        "'is_bind' BOOLEAN NOT NULL," +

                        "UNIQUE ('user_id','device_sn')");

    }

    /**
     * 插入一条设备数据
     *
     * @param userDevice 一条设备数据
     * @return true表示插入成功，false表示插入失败
     */
    public static boolean insertUserDevice(UserDevice userDevice) {

        // A null userDevice throws inside the try and also ends as false.
        boolean insertSuccess = false;

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {

            ContentValues cv = new ContentValues();

            cv.put("user_id", userDevice.userId);
            cv.put("device_sn", userDevice.deviceSn);
            cv.put("role_id", userDevice.roleId);
            cv.put("device_name", userDevice.deviceName);
            // Stored as the text "true" or "false", not 1 or 0; the queries decode that text, so a
            // stored "1" would read back as false.
            cv.put("is_bind", userDevice.isBind ? "true" : "false");

            // 如果插入后的 rowid < 1 则 false 否则 true
            insertSuccess = db.insert("user_device", null, cv) > 0;

            // Plain insert, no replace: a second row for the same user and SN breaks the UNIQUE
            // constraint, insert returns -1, and the existing row is left as it was.
            if (insertSuccess) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.endTransaction();

        }

        return insertSuccess;

    }

    /**
     * 更新一条设备数据
     *
     * @param userDevice 一条设备数据
     * @return true表示更新成功，false表示更新失败
     */
    public static boolean updateUserDevice(UserDevice userDevice) {

        boolean updateSuccess = false;

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {

            ContentValues cv = new ContentValues();

            // The update is keyed on user_id and device_sn, so these two are written back
            // unchanged and only role_id, device_name and is_bind actually change.
            cv.put("user_id", userDevice.userId);
            cv.put("device_sn", userDevice.deviceSn);
            cv.put("role_id", userDevice.roleId);
            cv.put("device_name", userDevice.deviceName);
            cv.put("is_bind", userDevice.isBind ? "true" : "false");

            // 如果更新影响到的条数 <= 0 则 false 否则 true
            updateSuccess = db.update("user_device", cv, "user_id = ? AND device_sn = ?",
                    new String[]{userDevice.userId, userDevice.deviceSn}) > 0;

            // A pairing that doesn't exist affects 0 rows, gives false and rolls back; nothing is
            // inserted.
            if (updateSuccess) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.endTransaction();

        }

        return updateSuccess;

    }

    /**
     * 删除一条设备数据
     *
     * @param userDevice 要删除的设备
     * @return true表示删除成功，false表示删除失败
     */
    public static boolean deleteUserDevice(UserDevice userDevice) {

        boolean deleteSuccess = false;

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {

            // 获取删除影响到的条数
            deleteSuccess = db.delete("user_device", "user_id = ? AND device_sn = ?",
                    new String[]{userDevice.userId, userDevice.deviceSn}) > 0;

            // Only userId and deviceSn of the argument are used; its other fields need not match
            // the stored row.
            if (deleteSuccess) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            db.endTransaction();

        }

        return deleteSuccess;

    }

    /**
     * 查询所有设备
     *
     * @return 所有设备的列表
     */
    public static List<UserDevice> queryAllUserDevices() {

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getReadableDatabase();

        // Returned empty when there are no rows or the query fails; never null.
        List<UserDevice> deviceList = new ArrayList<UserDevice>();

        Cursor cursor = null;

        try {

            cursor = db.rawQuery(selectAllSql, null);

            UserDevice userDevice;
            // moveToNext starts before the first row, so the first row is read too.
            while (cursor.moveToNext()) {

                userDevice = new UserDevice();

                userDevice.userId = cursor.getString(0);
                userDevice.deviceSn = cursor.getString(1);

                userDevice.roleId = cursor.getString(2);

                userDevice.deviceName = cursor.getString(3);

                // parseBoolean is true only for "true" in any letter case; null or other text
                // gives false.
                userDevice.isBind = Boolean.parseBoolean(cursor.getString(4));

                deviceList.add(userDevice);

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return deviceList;
    }

    /**
     * 通过用户ID查询该用户的设备列表
     *
     * @param userId 本地用户ID
     * @return 该用户的设备列表
     */
    public static List<UserDevice> queryUserDevicesByUserId(String userId) {

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getReadableDatabase();

        List<UserDevice> deviceList = new ArrayList<UserDevice>();

        Cursor cursor = null;

        try {

            // Same row mapping as queryAllUserDevices, filtered on user_id.
            cursor = db.rawQuery(selectByUserIdSql, new String[]{userId});

            UserDevice userDevice;
            while (cursor.moveToNext()) {

                userDevice = new UserDevice();

                userDevice.userId = cursor.getString(0);
                userDevice.deviceSn = cursor.getString(1);

                userDevice.roleId = cursor.getString(2);

                userDevice.deviceName = cursor.getString(3);

                userDevice.isBind = Boolean.parseBoolean(cursor.getString(4));

                deviceList.add(userDevice);

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return deviceList;
    }

    /**
     * 通过设备sn和用户id查询
     *
     * @param deviceSn  设备sn
     * @param userId    用户id
     * @return 如果有返回具体内容，没有则返回空
     */
    public static UserDevice queryUserDevice(String deviceSn, String userId) {

        UserDevice userDevice = null;

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getReadableDatabase();

        Cursor cursor = null;

        try {

            // deviceSn binds first because the SQL names device_sn before user_id.
            cursor = db.rawQuery(selectByDeviceSnAndUserIdSql, new String[]{deviceSn, userId});

            // The UNIQUE pair allows at most one match; null is returned when none matches or the
            // query throws.
            if (cursor.moveToNext()) {

                userDevice = new UserDevice();

                userDevice.userId = cursor.getString(0);
                userDevice.deviceSn = cursor.getString(1);

                userDevice.roleId = cursor.getString(2);

                userDevice.deviceName = cursor.getString(3);

                userDevice.isBind = Boolean.parseBoolean(cursor.getString(4));

            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }

        }

        return userDevice;

    }

}
