package com.solnenor.hylobatidae.bean.entity;

import java.util.List;

/**
 * 一个服务分类及其下的服务项目
 */
public class ServerItemAll {
    private String serviceTypeName;
    private List<ServerItem> serveritem;

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public List<ServerItem> getServeritem() {
        return serveritem;
    }

    public void setServeritem(List<ServerItem> serveritem) {
        this.serveritem = serveritem;
    }
}
