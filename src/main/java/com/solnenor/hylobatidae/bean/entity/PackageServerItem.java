/*
 * Holds one service entry inside a package as a plain data object, with no logic beyond field
 * access. Each getter returns its field as stored, and each setter overwrites it without checking
 * the value. The String fields start as null until they are set. The two float prices start at 0.
 * The boxed serverId starts as null, so reading it into an int before it is set throws a
 * NullPointerException.
 */
package com.solnenor.hylobatidae.bean.entity;

public class PackageServerItem {

    private String serverCarlicence;
    private String carNumber;
    private String serverType;
    private String userPackagesServerSurplus;
    /**
     * A primitive float, so an unset price reads as 0 rather than null; a caller cannot tell "not
     * set" apart from a real zero price.
     */
    private float packagesPrice;
    private String serverItemTitle;
    private String serverWarn;

    /**
     * A boxed Integer, so it can be null, unlike the primitive prices in this class.
     */
    private Integer serverId;
    private String serverName;
    private String serverDesc;
    private String serverImageUrl;
    /**
     * This float is kept apart from packagesPrice, and setting one never changes the other.
     */
    private float serverOriginalPrice;

    public String getServerCarlicence() {
        return serverCarlicence;
    }

    public void setServerCarlicence(String serverCarlicence) {
        this.serverCarlicence = serverCarlicence;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    /**
     * The value comes back exactly as it was set, and nothing here parses it as a number.
     */
    public String getUserPackagesServerSurplus() {
        return userPackagesServerSurplus;
    }

    public void setUserPackagesServerSurplus(String userPackagesServerSurplus) {
        this.userPackagesServerSurplus = userPackagesServerSurplus;
    }

    public float getPackagesPrice() {
        return packagesPrice;
    }

    public void setPackagesPrice(float packagesPrice) {
        this.packagesPrice = packagesPrice;
    }

    public String getServerItemTitle() {
        return serverItemTitle;
    }

    public void setServerItemTitle(String serverItemTitle) {
        this.serverItemTitle = serverItemTitle;
    }

    public String getServerWarn() {
        return serverWarn;
    }

    public void setServerWarn(String serverWarn) {
        this.serverWarn = serverWarn;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerDesc() {
        return serverDesc;
    }

    public void setServerDesc(String serverDesc) {
        this.serverDesc = serverDesc;
    }

    public String getServerImageUrl() {
        return serverImageUrl;
    }

    public void setServerImageUrl(String serverImageUrl) {
        this.serverImageUrl = serverImageUrl;
    }

    public float getServerOriginalPrice() {
        return serverOriginalPrice;
    }

    public void setServerOriginalPrice(float serverOriginalPrice) {
        this.serverOriginalPrice = serverOriginalPrice;
    }

    /**
     * This reads packagesServerSurplus, which is a separate field from userPackagesServerSurplus;
     * writing one through its setter leaves the other unchanged.
     */
    public String getPackagesServerSurplus() {
        return packagesServerSurplus;
    }

    public void setPackagesServerSurplus(String packagesServerSurplus) {
        this.packagesServerSurplus = packagesServerSurplus;
    }

    /**
     * Declared after the accessors, but it is an ordinary instance field that starts as null like
     * the other Strings.
     */
    private String packagesServerSurplus;
}
