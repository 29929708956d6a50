/*
 * Adds only orderNumber to the fields inherited from BaseMessage.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 个推透传消息，订单类消息带订单号
 */
public class PushMessage extends BaseMessage {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }
}
