/*
 * Read-only group holding a service type name and its ServerItem list. The list stays null if the
 * key is absent.
 */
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

    public List<ServerItem> getServeritem() {
        return serveritem;
    }
}
