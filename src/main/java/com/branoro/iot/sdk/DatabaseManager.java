/*
 * Eager singleton that owns the SQLite helper and a registry of every table object. The
 * constructor creates the tables once and keys them by class name, and the typed getters look them
 * up by that key and cast back. init must run before any table can reach dbHelper.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK数据库：每张表一个 BaseTable，按类名登记
 */
public final class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();

    public SQLiteOpenHelper dbHelper;
    public final Map<String, BaseTable<?>> tables = new LinkedHashMap<>();

    private DatabaseManager() {
        // Nine tables go into a LinkedHashMap, which keeps this order; onCreate runs their create
        // SQL in the same order.
        BaseTable<?>[] all = {new UserDao(), new AccountDao(), new DeviceDao(), new UserDeviceDao(), new DeviceTypeDao(),
                new FamilyDao(), new FamilyDeviceDao(), new UserFamilyDao(), new UserFriendDao()};
        for (BaseTable<?> table : all) {
            tables.put(table.getClass().getName(), table);
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String dbName) {
        // Synchronized and set only once: later calls, even with another dbName, keep the first
        // helper. SQLiteOpenHelper opens lazily, so onCreate runs on the first getWritableDatabase
        // call when the database file does not exist yet.
        if (dbHelper == null) {
            dbHelper = new SQLiteOpenHelper(context, dbName, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (BaseTable<?> table : tables.values()) {
                        db.execSQL(table.getCreateSql());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public UserDao getUserDao() {
        return (UserDao) tables.get(UserDao.class.getName());
    }

    public UserDeviceDao getUserDeviceDao() {
        return (UserDeviceDao) tables.get(UserDeviceDao.class.getName());
    }

    public DeviceDao getDeviceTable() {
        return (DeviceDao) tables.get(DeviceDao.class.getName());
    }

    public DeviceTypeDao getDeviceTypeDao() {
        return (DeviceTypeDao) tables.get(DeviceTypeDao.class.getName());
    }
}
