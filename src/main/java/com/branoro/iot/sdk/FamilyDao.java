/*
 * Defines the family table's name and create statement. family_id is the primary key, and
 * family_number and family_name must be non-null. Its query strings select rows by family_id or
 * select all rows.
 */
package com.branoro.iot.sdk;

public class FamilyDao extends BaseTable<Object> {
    private static final String SELECT_BY_FAMILY_ID = String.format("SELECT * FROM '%s' WHERE family_id = ?", "family");
    private static final String SELECT_ALL = String.format("SELECT * FROM '%s'", "family");

    @Override
    protected final String getTableName() {
        return "family";
    }

    @Override
    protected final String getCreateSql() {
        // Every column is declared TEXT, including the creation time and the coordinate.
        return String.format("CREATE TABLE '%s'(%s)", "family"
                , "'family_id' TEXT PRIMARY KEY NOT NULL,"
                        + "'family_number' TEXT NOT NULL,"
                        + "'family_name' TEXT NOT NULL,"
                        + "'family_description' TEXT,"
                        + "'family_address' TEXT,"
                        + "'family_coordinate' TEXT,"
                        + "'family_create_time' TEXT,"
                        + "'family_bg' TEXT"
        );
    }
}
