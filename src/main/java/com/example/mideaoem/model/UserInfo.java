/*
 * Plain holder of a user's profile: ten String fields, each with a getter that returns it and a
 * setter that stores its argument unchecked, and all null until set.
 */
package com.example.mideaoem.model;

public class UserInfo {

    private String id;
    private String nickName;
    private String mobile;
    private String sex;
    /**
     * age is text, not a number; nothing here parses it or checks its range.
     */
    private String age;
    private String address;
    /**
     * mobile and phone are separate fields with no rule linking them, and either may be null on
     * its own.
     */
    private String phone;
    /**
     * registerTime is kept as the given text, not parsed into a date.
     */
    private String registerTime;
    /**
     * profilePicUrl is the stored URL string; nothing here checks its form.
     */
    private String profilePicUrl;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
