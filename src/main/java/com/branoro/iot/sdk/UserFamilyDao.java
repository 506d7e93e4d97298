/*
 * Declares the SQLite "user_family" table for BaseTable, linking users to families with a role, a
 * default-family flag and a nickname; the UNIQUE pair lets a user join many families, each only
 * once.
 */
package com.branoro.iot.sdk;

public class UserFamilyDao extends BaseTable<Object> {

    @Override
    protected final String getTableName() {
        return "user_family";
    }

    @Override
    protected final String getCreateSql() {

        // is_default_family must be set on every row, while role_id and family_nickname may be
        // null.
        return String.format("CREATE TABLE '%s'(%s)",
                "user_family",
                "'user_id' TEXT NOT NULL," +
                        "'family_id' TEXT NOT NULL," +
                        "'role_id' TEXT," +
                        "'is_default_family' BOOLEAN NOT NULL," +
                        "'family_nickname' TEXT," +

                        "UNIQUE ('user_id','family_id')");

    }

    /**
     * 查询所有家庭成员表
     */
    static private final String selectAllSql = String.format("SELECT * FROM '%s'", "user_family");

    /**
     * 根据用户ID查询家庭成员表
     */
    static private final String selectByUserIdSql = String.format("SELECT * FROM '%s' WHERE user_id = ?", "user_family");

    /**
     * 根据user_id和family_id查询家庭成员表
     */
    static private final String selectByFamilyIdAndUserIdSql = String.format(
            "SELECT * FROM '%s' WHERE family_id = ? AND user_id = ? ",
            "user_family");

}
