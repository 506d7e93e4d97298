/*
 * Declares the SQLite "user_friend" table for BaseTable: one row per unique user and friend pair,
 * with an optional note name for the friend.
 */
package com.branoro.iot.sdk;

public class UserFriendDao extends BaseTable<Object> {

    @Override
    protected final String getTableName() {
        return "user_friend";
    }

    @Override
    protected final String getCreateSql() {

        // friend_note_name is the only column that may be null.
        return String.format("CREATE TABLE '%s'(%s)",
                "user_friend",
                "'user_id' TEXT NOT NULL," +
                        "'friend_id' TEXT NOT NULL," +
                        "'friend_note_name' TEXT," +

                        "UNIQUE ('user_id','friend_id')");

    }

    /**
     * 查询所有好友表
     */
    static private final String selectAllSql = String.format("SELECT * FROM '%s'", "user_friend");

    /**
     * 根据用户ID查询好友表
     */
    static private final String selectByUserIdSql = String.format("SELECT * FROM '%s' WHERE user_id=?", "user_friend");

}
