/*
 * Read-only base record with id, category, title and content. PushMessage extends it, so any field
 * added here also appears in every push message.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 推送消息的公共部分。category 小于 6 的是订单消息。
 */
public class BaseMessage {
    private int id;
    private int category;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
