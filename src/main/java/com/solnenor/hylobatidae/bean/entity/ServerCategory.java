/*
 * Mutable pair of a category name and an int position, both set through setters. Nothing here
 * keeps position in step with a list.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 服务分类，position 为该分类标题在服务列表中的位置
 */
public class ServerCategory {
    private int position;
    private String serviceTypeName;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }
}
