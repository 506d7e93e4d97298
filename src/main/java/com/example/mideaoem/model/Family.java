/*
 * Plain holder of a family record: ten String fields, each with a getter that returns it and a
 * setter that stores its argument unchecked, and all null until set. FamilyInfo extends it without
 * adding anything.
 */
package com.example.mideaoem.model;

public class Family {

    private String id;
    private String number;
    private String roleId;
    /**
     * isDefault is text, not a boolean, so callers must compare its string value; nothing here
     * restricts what it holds.
     */
    private String isDefault;
    private String name;
    private String nickname;
    private String des;
    private String address;
    /**
     * coordinate and address are independent strings; nothing here parses the coordinate or checks
     * that it matches the address.
     */
    private String coordinate;
    /**
     * createTime is kept as the given text, not parsed into a date.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
