/*
 * Mutable, Serializable user record, built either with the no-arg constructor and setters or with
 * the eleven-argument constructor. Three separate float balances are stored, and getBalanceText
 * formats only balance for display.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 用户信息。usertype 0 为手机号用户，其他为第三方登录用户。
 */
public class UserInfo implements Serializable {
    private String uuid;
    private String username;
    private String nickname;
    // md5 后的密码
    private String password;
    private String headImg;
    private String regDate;
    private String deviceId;
    private String cid;
    private int usertype;
    // 积分
    private int integral;
    // 余额
    private float balance;
    // 充值余额
    private float prepaidBalance;
    // 赠送余额
    private float givingBalance;

    /**
     * Leaves every field at its Java default: null for the strings and 0 for the int and float
     * fields.
     */
    public UserInfo() {
    }

    /**
     * Sets eleven fields. cid and integral are not among them and stay null and 0. The three
     * floats come before regDate in the argument order, so swapping two arguments of the same type
     * still compiles.
     */
    public UserInfo(String uuid, String username, String nickname, String password, String headImg,
                    float balance, float prepaidBalance, float givingBalance, String regDate,
                    String deviceId, int usertype) {
        this.uuid = uuid;
        this.username = username;
        this.nickname = nickname;
        this.password = password;
        this.headImg = headImg;
        this.balance = balance;
        this.prepaidBalance = prepaidBalance;
        this.givingBalance = givingBalance;
        this.regDate = regDate;
        this.deviceId = deviceId;
        this.usertype = usertype;
    }

    /**
     * 余额的显示文字，保留两位小数，例如 120.5 显示为 "120.50"
     */
    public String getBalanceText() {
        // Uses the default locale's symbols and DecimalFormat's HALF_EVEN rounding. 3f gives
        // "3.00", 0.125f gives "0.12", and a comma-decimal locale shows 120.5 as "120,50". A new
        // DecimalFormat is built on each call.
        return new DecimalFormat("0.00").format(balance);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    /**
     * Returns the stored value unchanged. It is never recomputed from prepaidBalance and
     * givingBalance.
     */
    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getPrepaidBalance() {
        return prepaidBalance;
    }

    public void setPrepaidBalance(float prepaidBalance) {
        this.prepaidBalance = prepaidBalance;
    }

    public float getGivingBalance() {
        return givingBalance;
    }

    public void setGivingBalance(float givingBalance) {
        this.givingBalance = givingBalance;
    }
}
