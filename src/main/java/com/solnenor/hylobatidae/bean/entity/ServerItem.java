/*
 * Models a selectable service item that can hold child option items in serverItemOptions, which
 * builds a tree of ServerItem objects. Both constructors start the options list as an empty
 * ArrayList, so addServerItemOption works at once. The class implements Serializable, which lets a
 * whole item, along with its options, be written out as one object graph. Besides the service
 * data, each item also holds UI-style state: a checked flag, a position, a category and a selected
 * name.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing a field changes it.
 */
public class ServerItem implements Serializable{
    private Integer serverId;
    private Integer serverTypeId;
    private Integer serverParentId;
    private String serverName;
    private String serverDesc;
    private String serverContent;
    private String serverRemark;
    private String serverImageUrl;
    /**
     * Primitive, so it reads 0 when unset; compare serverCurrentPrice, which is boxed.
     */
    private float serverOriginalPrice;

    /**
     * A boxed Float that stays null after the no-arg constructor, so unboxing it before it is set
     * throws a NullPointerException.
     */
    private Float serverCurrentPrice;
    private int category;
    private int position;
    /**
     * Starts false; the setter for it is named setIsChecked, not setChecked.
     */
    private boolean isChecked = false;
    private String selectName;
    /**
     * Holds the child ServerItem entries, which may themselves have their own options.
     */
    private List<ServerItem> serverItemOptions;

    public ServerItem(){
        serverItemOptions = new ArrayList<>();
    }

    /**
     * Sets only the id, name, description, type, parent and current price; the original price
     * stays 0, and the content, remark, image URL and selectName stay null.
     */
    public ServerItem(Integer serverId, String serverName, String serverDesc, Integer serverTypeId , Integer serverParentId , Float serverCurrentPrice ) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.serverDesc = serverDesc;
        this.serverTypeId = serverTypeId;
        this.serverParentId = serverParentId;
        this.serverCurrentPrice = serverCurrentPrice;
        serverItemOptions = new ArrayList<>();
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public float getServerOriginalPrice() {
        return serverOriginalPrice;
    }

    public void setServerOriginalPrice(float serverOriginalPrice) {
        this.serverOriginalPrice = serverOriginalPrice;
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

    public Integer getServerTypeId() {
        return serverTypeId;
    }

    public void setServerTypeId(Integer serverTypeId) {
        this.serverTypeId = serverTypeId;
    }

    public String getServerContent() {
        return serverContent;
    }

    public String getServerRemark() {
        return serverRemark;
    }

    public void setServerRemark(String serverRemark) {
        this.serverRemark = serverRemark;
    }

    public void setServerContent(String serverContent) {
        this.serverContent = serverContent;
    }

    public Integer getServerParentId() {
        return serverParentId;
    }

    public void setServerParentId(Integer serverParentId) {
        this.serverParentId = serverParentId;
    }

    public Float getServerCurrentPrice() {
        return serverCurrentPrice;
    }

    public void setServerCurrentPrice(Float serverCurrentPrice) {
        this.serverCurrentPrice = serverCurrentPrice;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * Returns the live list, so adding to it or removing from it changes this item.
     */
    public List<ServerItem> getServerItemOptions() {
        return serverItemOptions;
    }

    /**
     * Replaces the list outright; passing null makes a later addServerItemOption throw a
     * NullPointerException.
     */
    public void setServerItemOptions(List<ServerItem> serverItemOptions) {
        this.serverItemOptions = serverItemOptions;
    }

    /**
     * A null item is skipped without notice. The same item can be added twice, because nothing
     * checks for duplicates.
     */
    public void addServerItemOption(ServerItem item){
        if(item!=null)serverItemOptions.add(item);
    }

    public String getServerImageUrl() {
        return serverImageUrl;
    }

    public void setServerImageUrl(String serverImageUrl) {
        this.serverImageUrl = serverImageUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
