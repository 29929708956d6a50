/*
 * Describes a package in detail: catalogue id, name, description, attention notes, merchant,
 * price, the included service items and an int validity. getWarns derives a list of warnings from
 * packagesAttention by splitting on ";". Unlike UserPackage, this class is not Serializable, and
 * its validityText is an int rather than a String.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.util.ArrayList;
import java.util.List;

public class UserPackageDetail {
    private int packagesId;
    private String packagesName;
    private String packagesRemark;
    /**
     * Source text for getWarns. A new value shows up in the warnings list only at the next
     * getWarns call.
     */
    private String packagesAttention;
    private int serviceAccountId;
    private String serviceAccountNickname;
    private float packagesPrice;//价格
    /**
     * Null until setPackagesServer is called. The getter returns the stored list itself, so a
     * caller's changes to that list show here.
     */
    private List<PackageServerItem> packagesServer;
    /**
     * An int here, while UserPackage keeps a String under the same name.
     */
    private int validityText;
    /**
     * Created with the object and only cleared afterwards, so getWarns never returns null.
     */
    private List<String> warns = new ArrayList<>();
    private String userPackagesId; //用户购买商品的id

    /**
     * Clears and refills the same list on every call, so a list returned earlier changes too. Null
     * or empty attention text gives an empty list, and text without ";" is the one warning. split
     * drops trailing empty pieces, so "a;b;" yields a and b, while "a;;b" keeps an empty middle
     * entry.
     */
    public List<String> getWarns() {
        warns.clear();
        if (packagesAttention != null && !packagesAttention.equals("")) {
            if (packagesAttention.contains(";")) {
                String[] ss = packagesAttention.split(";");
                for (int i = 0; i < ss.length; i++) {
                    warns.add(ss[i]);
                }
            } else {
                warns.add(packagesAttention);
            }
        }
        return warns;
    }

    public String getPackagesAttention() {
        return packagesAttention;
    }

    public void setPackagesAttention(String packagesAttention) {
        this.packagesAttention = packagesAttention;
    }

    public int getServiceAccountId() {
        return serviceAccountId;
    }

    public void setServiceAccountId(int serviceAccountId) {
        this.serviceAccountId = serviceAccountId;
    }

    public float getPackagesPrice() {
        return packagesPrice;
    }

    public void setPackagesPrice(float packagesPrice) {
        this.packagesPrice = packagesPrice;
    }

    public int getValidityText() {
        return validityText;
    }

    public void setValidityText(int validityText) {
        this.validityText = validityText;
    }

    public int getPackagesId() {
        return packagesId;
    }

    public void setPackagesId(int packagesId) {
        this.packagesId = packagesId;
    }

    public String getServiceAccountNickname() {
        return serviceAccountNickname;
    }

    public void setServiceAccountNickname(String serviceAccountNickname) {
        this.serviceAccountNickname = serviceAccountNickname;
    }

    public String getPackagesRemark() {
        return packagesRemark;
    }

    public void setPackagesRemark(String packagesRemark) {
        this.packagesRemark = packagesRemark;
    }

    public String getPackagesName() {
        return packagesName;
    }

    public void setPackagesName(String packagesName) {
        this.packagesName = packagesName;
    }

    public List<PackageServerItem> getPackagesServer() {
        return packagesServer;
    }

    public void setPackagesServer(List<PackageServerItem> packagesServer) {
        this.packagesServer = packagesServer;
    }
}
