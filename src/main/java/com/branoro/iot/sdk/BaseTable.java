/*
 * DatabaseManager runs each subclass's create SQL when the database is first created.
 */
package com.branoro.iot.sdk;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表：表名、建表语句，及清空
 */
public abstract class BaseTable<T> {

    protected abstract String getTableName();

    protected abstract String getCreateSql();

    /**
     * Requires DatabaseManager.init first. Removes every row and always returns true, whatever the
     * count.
     */
    public boolean deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();
        db.delete(getTableName(), null, null);
        return true;
    }
}
