/*
 * Defines the family_device table, which links device sns to families, and overrides deleteAll to
 * clear the table in one transaction.
 */
package com.branoro.iot.sdk;

import android.database.sqlite.SQLiteDatabase;

public class FamilyDeviceDao extends BaseTable<Object> {
    private static final String SELECT_BY_FAMILY_ID = String.format("SELECT * FROM '%s' WHERE family_id = ?", "family_device");
    private static final String SELECT_ALL = String.format("SELECT * FROM '%s'", "family_device");
    private static final String SELECT_BY_SN = String.format("SELECT * FROM '%s' WHERE device_sn = ?", "family_device");

    @Override
    protected final String getTableName() {
        return "family_device";
    }

    @Override
    public final boolean deleteAll() {
        // Returns false when the table holds no rows, because delete reports zero and the
        // transaction ends without being marked successful.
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

    @Override
    protected final String getCreateSql() {
        // device_sn is unique on its own, so each device sn can appear in only one row and
        // therefore belongs to only one family. The combined constraint on family_id and device_sn
        // also applies.
        return String.format("CREATE TABLE '%s'(%s)", "family_device"
                , "'family_id' INTEGER NOT NULL,"
                        + "'device_sn' TEXT NOT NULL UNIQUE,"
                        + "'is_activated' BOOLEAN NOT NULL,"
                        + "UNIQUE ('family_id','device_sn')"
        );
    }
}
