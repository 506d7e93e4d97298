/*
 * Keeps User2 profiles in the SQLite "user" table with static insert, update and lookup-by-id.
 * Each write opens a transaction on DatabaseManager's writable database and commits only when
 * SQLite reports a row written or changed. The read maps SELECT * results by column position, so
 * the column order in getCreateSql must match the indexes in queryUserById.
 */
package com.branoro.iot.sdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDao extends BaseTable<User2> {

    /**
     * 根据用户id查询用户
     */
    private static final String selectByUserIdSql = String.format("SELECT * FROM '%s' " + "WHERE user_id=?", "user");

    /**
     * 查询所有用户
     */
    private static final String selectAllSql = String.format("SELECT * FROM '%s'", "user");

    @Override
    protected final String getTableName() {
        return "user";
    }

    @Override
    protected final String getCreateSql() {

        // Column order fixes the read indexes: 0 user_id, 1 user_nick_name, 2 user_signature, and
        // so on up to 9 user_pic_url.
        return String.format("CREATE TABLE '%s'(%s)",
                "user",
                "'user_id' TEXT PRIMARY KEY NOT NULL," +

                        "'user_nick_name' TEXT," +
                        "'user_signature' TEXT," +
                        "'user_sex' TEXT," +
                        "'user_age' TEXT," +
                        "'user_address' TEXT," +
                        "'user_telephone' TEXT," +
                        "'user_email' TEXT," +
                        "'user_mobile' TEXT," +
                        "'user_pic_url' TEXT");

    }


    /**
     * 插入一条用户数据
     *
     * @param user 一条用户数据
     * @return true表示插入成功，false表示插入失败
     */
    public static boolean insertUser(User2 user) {

        // Also false when anything throws, including a null user, since the first dereference is
        // inside the try.
        boolean insertSuccess = false;

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {

            ContentValues cv = new ContentValues();

            cv.put("user_id", user.userId);

            cv.put("user_nick_name", user.userNickName);
            // userName goes into user_signature; queryUserById reads index 2 back into userName,
            // so the round trip keeps the value.
            cv.put("user_signature", user.userName);
            cv.put("user_sex", user.userSex);
            cv.put("user_age", user.userAge);
            cv.put("user_address", user.userAddress);
            cv.put("user_telephone", user.userTelephone);
            cv.put("user_email", user.userEmail);
            cv.put("user_mobile", user.userMobile);
            cv.put("user_pic_url", user.userPicUrl);

            // 如果插入后的 rowid < 1 则 false 否则 true
            insertSuccess = db.insertWithOnConflict("user", null, cv, SQLiteDatabase.CONFLICT_REPLACE) > 0;

            // CONFLICT_REPLACE swaps out a row with the same user_id, so inserting a known user
            // overwrites every column.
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
     * 更新一条用户数据
     *
     * @param user 一条用户数据
     * @return true表示更新成功，false表示更新失败
     */
    public static boolean updateUser(User2 user) {

        boolean updateSuccess = false;

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getWritableDatabase();

        db.beginTransaction();

        try {

            ContentValues cv = new ContentValues();

            // Writes user_id back with the same value the update matches on.
            cv.put("user_id", user.userId);

            cv.put("user_nick_name", user.userNickName);
            cv.put("user_signature", user.userName);
            cv.put("user_sex", user.userSex);
            cv.put("user_age", user.userAge);
            cv.put("user_address", user.userAddress);
            cv.put("user_telephone", user.userTelephone);
            cv.put("user_email", user.userEmail);
            cv.put("user_mobile", user.userMobile);
            cv.put("user_pic_url", user.userPicUrl);

            // 如果更新影响到的条数 <= 0 则 false 否则 true
            updateSuccess = db.update("user", cv, "user_id = ?", new String[]{user.userId}) > 0;

            // The update matches user_id only; zero affected rows, meaning no such user, leaves
            // this false and rolls back without creating the row.
            if (updateSuccess) {
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // Commits only when setTransactionSuccessful ran; otherwise the change is discarded.
            db.endTransaction();

        }

        return updateSuccess;

    }

    /**
     * 通过id查询指定的用户信息
     *
     * @param userId 用户的ID
     * @return 指定的用户
     */
    public static User2 queryUserById(String userId) {

        User2 user2 = null;

        SQLiteDatabase db = DatabaseManager.getInstance().dbHelper.getReadableDatabase();

        Cursor cursor = null;

        try {

            // user_id is the primary key, so at most one row comes back.
            cursor = db.rawQuery(selectByUserIdSql, new String[]{userId});

            if (cursor.moveToFirst()) {

                user2 = new User2();

                user2.userId = cursor.getString(0);

                user2.userNickName = cursor.getString(1);
                user2.userName = cursor.getString(2);
                user2.userSex = cursor.getString(3);
                user2.userAge = cursor.getString(4);
                user2.userAddress = cursor.getString(5);
                user2.userTelephone = cursor.getString(6);
                user2.userEmail = cursor.getString(7);
                user2.userMobile = cursor.getString(8);
                user2.userPicUrl = cursor.getString(9);


                // Returning inside try still runs finally, which closes the cursor.
                return user2;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Null both when no row matches and when the query throws.
        return null;

    }

}
