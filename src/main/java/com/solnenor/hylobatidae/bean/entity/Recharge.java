/*
 * Describes one recharge option as a plain data object with an id, a price, a giving amount, a
 * remark and a first-time flag, and it has no logic beyond field access.
 */
package com.solnenor.hylobatidae.bean.entity;

public class Recharge {

    private String rechargeItemRemark;
    /**
     * The prices are whole ints, so any fractional amount must be scaled before it is set, or it
     * will be cut off.
     */
    private int rechargeItemPrice;
    private int rechargeItemId;
    private int rechargeItemGivingPrice;
    /**
     * Starts as false until setRechargeItemIsFirst(true) is called.
     */
    private boolean rechargeItemIsFirst;

    public String getRechargeItemRemark() {
        return rechargeItemRemark;
    }

    public void setRechargeItemRemark(String rechargeItemRemark) {
        this.rechargeItemRemark = rechargeItemRemark;
    }

    public int getRechargeItemId() {
        return rechargeItemId;
    }

    /**
     * The parameter is named id, but it writes rechargeItemId.
     */
    public void setRechargeItemId(int id) {
        this.rechargeItemId = id;
    }

    public int getRechargeItemPrice() {
        return rechargeItemPrice;
    }

    public void setRechargeItemPrice(int price) {
        this.rechargeItemPrice = price;
    }

    public int getRechargeItemGivingPrice() {
        return rechargeItemGivingPrice;
    }

    public void setRechargeItemGivingPrice(int rechargeItemGivingPrice) {
        this.rechargeItemGivingPrice = rechargeItemGivingPrice;
    }

    public boolean isRechargeItemIsFirst() {
        return rechargeItemIsFirst;
    }

    public void setRechargeItemIsFirst(boolean rechargeItemIsFirst) {
        this.rechargeItemIsFirst = rechargeItemIsFirst;
    }
}
