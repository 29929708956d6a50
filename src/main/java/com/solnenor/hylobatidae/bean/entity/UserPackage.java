/*
 * Holds one package a user bought from a merchant: catalogue id, per-purchase id, merchant id and
 * name, name, description, price, state, expiry and purchase times, a remaining count and a
 * boolean type. The state and both times are kept twice, as a raw value and as a display string.
 * Nothing in the class keeps each pair in step; callers set both. It is a mutable Serializable
 * bean without equals or hashCode, so instances compare by identity.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;

/**
 * 用户套餐
 */
public class UserPackage implements Serializable {
    /**
     * Four state codes, 0 to 3. packagesState is a plain int and its setter accepts any value, so
     * nothing here limits the field to these codes.
     */
    public static final int STATE_NO_PAY = 0;//未支付
    public static final int STATE_HAS_PAY = 1;//正常
    public static final int STATE_HAS_EXPIRE = 2;//过期
    public static final int STATE_HAS_EXHAUST = 3;//耗尽

    private int packagesId; //商品id
    /**
     * A String id, unlike the int packagesId. Per the field comment, each bought package gets its
     * own value here, while two purchases of the same item share packagesId.
     */
    private String userPackagesId; //用户购买的服务包id 每个服务包的id不同
    private int serviceAccountId; //商户id
    private String packagesName; //套餐名
    private String packagesRemark; //套餐描述
    private int packagesState;//状态
    /**
     * Binary floating point, so amounts such as 0.1 are held only approximately.
     */
    private float packagesPrice;//价格
    private String validityText;//包过期的日期字符串
    private String serviceAccountNickname; //商户名
    /**
     * A raw long with no unit fixed in this class. packagesExpiredTimeText and validityText are
     * separate strings and are not derived from it.
     */
    private long packagesExpiredTime;//服务包失效时间
    private String packagesStateText; //状态字符串
    private String packagesExpiredTimeText; //包过期的日期字符串
    private long packagesPayTime; //购买时间
    private String packagesPayTimeText; //购买时间字符串
    /**
     * An int with no lower-bound check; the setter stores any value, including negatives.
     */
    private int surplusDate;//剩余服务次数
    /**
     * Read through isPackagesType, following the JavaBeans naming for boolean getters.
     */
    private boolean packagesType;//类型

    public boolean isPackagesType() {
        return packagesType;
    }

    public void setPackagesType(boolean packagesType) {
        this.packagesType = packagesType;
    }

    public String getUserPackagesId() {
        return userPackagesId;
    }

    public void setUserPackagesId(String userPackagesId) {
        this.userPackagesId = userPackagesId;
    }

    public float getPackagesPrice() {
        return packagesPrice;
    }

    public void setPackagesPrice(float packagesPrice) {
        this.packagesPrice = packagesPrice;
    }

    public int getPackagesId() {
        return packagesId;
    }

    public void setPackagesId(int packagesId) {
        this.packagesId = packagesId;
    }

    public int getServiceAccountId() {
        return serviceAccountId;
    }

    public void setServiceAccountId(int serviceAccountId) {
        this.serviceAccountId = serviceAccountId;
    }

    public String getServiceAccountNickname() {
        return serviceAccountNickname;
    }

    public void setServiceAccountNickname(String serviceAccountNickname) {
        this.serviceAccountNickname = serviceAccountNickname;
    }

    public String getPackagesName() {
        return packagesName;
    }

    public void setPackagesName(String packagesName) {
        this.packagesName = packagesName;
    }

    public String getPackagesRemark() {
        return packagesRemark;
    }

    public void setPackagesRemark(String packagesRemark) {
        this.packagesRemark = packagesRemark;
    }

    public String getValidityText() {
        return validityText;
    }

    public void setValidityText(String validityText) {
        this.validityText = validityText;
    }


    public String getPackagesStateText() {
        return packagesStateText;
    }

    public void setPackagesStateText(String packagesStateText) {
        this.packagesStateText = packagesStateText;
    }

    public long getPackagesExpiredTime() {
        return packagesExpiredTime;
    }

    public void setPackagesExpiredTime(long packagesExpiredTime) {
        this.packagesExpiredTime = packagesExpiredTime;
    }

    public String getPackagesExpiredTimeText() {
        return packagesExpiredTimeText;
    }

    public void setPackagesExpiredTimeText(String packagesExpiredTimeText) {
        this.packagesExpiredTimeText = packagesExpiredTimeText;
    }

    public String getPackagesPayTimeText() {
        return packagesPayTimeText;
    }

    public void setPackagesPayTimeText(String packagesPayTimeText) {
        this.packagesPayTimeText = packagesPayTimeText;
    }

    public long getPackagesPayTime() {
        return packagesPayTime;
    }

    public void setPackagesPayTime(long packagesPayTime) {
        this.packagesPayTime = packagesPayTime;
    }

    public int getPackagesState() {
        return packagesState;
    }

    public void setPackagesState(int packagesState) {
        this.packagesState = packagesState;
    }

    public int getSurplusDate() {
        return surplusDate;
    }

    public void setSurplusDate(int surplusDate) {
        this.surplusDate = surplusDate;
    }
}
