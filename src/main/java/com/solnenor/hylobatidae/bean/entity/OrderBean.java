/*
 * Read-only order list entry: a nested OrderInfo plus the selected service's name and id.
 */
package com.solnenor.hylobatidae.bean.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 订单列表的一项：订单信息和所选服务
 */
public class OrderBean {
    /**
     * Gson fills this field from either the "orderInfo" or the "orderinfo" key.
     */
    @SerializedName(value = "orderInfo", alternate = {"orderinfo"})
    private OrderInfo orderInfo;
    private String serverName;
    private int serverId;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public String getServerName() {
        return serverName;
    }

    public int getServerId() {
        return serverId;
    }
}
