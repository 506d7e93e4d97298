/*
 * Defines the SQLite "account" table keyed by user_id and stores Account records in it. The table
 * name and create statement are supplied to BaseTable. insertAccount runs its own transaction on
 * the writable database from DatabaseManager's helper.
 */
package com.branoro.iot.sdk;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class AccountDao extends BaseTable<Account> {

    /**
     * 根据用户id查询用户
     */
    private static final String selectByUserIdSql = String.format("SELECT * FROM '%s' " + "WHERE user_id=?", "account");

    /**
     * 查询所有用户
     */
    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "account");

    @Override
    protected final String getTableName() {
        return "account";
    }

    @Override
    protected final String getCreateSql() {

        // user_id is the primary key, so two Accounts with the same id collide; user_password must
        // not be null.
        return String.format("CREATE TABLE '%s'(%s)",
                "account",

                "'user_id' TEXT PRIMARY KEY NOT NULL," +

                        "'user_account'," +
                        "'user_password' TEXT NOT NULL");

    }


    /**
     * 插入一条用户数据
     *
     * @param account 一条用户数据
     * @return true表示插入成功，false表示插入失败
     */
    public static boolean insertAccount(Account account) {

        // Stays false when anything throws, so a thrown error and a rejected insert look the same
        // to the caller.
        boolean insertSuccess = false;

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {

            ContentValues cv = new ContentValues();

            // A null account throws here, inside the try, so the method returns false instead of
            // propagating.
            cv.put("user_id", account.userId);
            cv.put("user_account", account.userAccount);
            cv.put("user_password", account.userPassword);

            // 如果插入后的 rowid < 1 则 false 否则 true
            insertSuccess = db.insertWithOnConflict("account", null, cv, SQLiteDatabase.CONFLICT_REPLACE) > 0;

            // CONFLICT_REPLACE drops any row with the same user_id and inserts the new one, so
            // this acts as an upsert; -1 signals failure. Only a positive rowid marks the
            // transaction successful, otherwise endTransaction rolls it back.
            if (insertSuccess) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // Runs on every path and commits only if setTransactionSuccessful was reached.
            db.endTransaction();

        }

        return insertSuccess;

    }

}
