/*
 * Serializable holder for a local user's id, account name and password, the record AccountDao
 * writes to its "account" table; fields are public and set directly.
 */
package com.branoro.iot.sdk;

import java.io.Serializable;

public final class Account implements Serializable {
    /**
     * 用户ID
     */
    public String userId;

    /**
     * 用户账户
     */
    public String userAccount;

    /**
     * 用户密码
     */
    public String userPassword;

    @Override
    public final String toString() {
        // Prints every field, userPassword included, in plain text.
        return "Account{" +
                "userID='" + userId + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", userPassword='" + userPassword + '\'' +
                '}';
    }
}
