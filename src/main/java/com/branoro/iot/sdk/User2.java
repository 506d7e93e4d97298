/*
 * Serializable user profile of string fields for identity, contact details and picture; UserDao
 * stores it in the "user" table, putting userName in the user_signature column.
 */
package com.branoro.iot.sdk;

import java.io.Serializable;

public final class User2 implements Serializable {
    /**
     * 用户ID
     */
    public String userId;

    /**
     * 用户昵称
     */
    public String userNickName;

    /**
     * 用户姓名
     */
    public String userName;

    /**
     * 用户性别
     */
    public String userSex;

    /**
     * 用户年龄
     */
    public String userAge;

    /**
     * 用户地址
     */
    public String userAddress;

    /**
     * 用户固定电话
     */
    public String userTelephone;

    /**
     * 用户邮箱
     */
    public String userEmail;

    /**
     * 用户手机号码
     */
    public String userMobile;

    /**
     * 用户图片路径
     */
    public String userPicUrl;

    @Override
    public final String toString() {
        // The label reads "User", and userPicUrl is not printed.
        return "User{" +
                "userAddress='" + userAddress + '\'' +
                ", userID='" + userId + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userName='" + userName + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userAge='" + userAge + '\'' +
                ", userTelephone='" + userTelephone + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userMobile='" + userMobile + '\'' +
                '}';
    }
}
