/*
 * Describes one purchasable package: name, remark, provider name and id, package id, total price,
 * validity text, pay status and usage counts, all set and read through plain accessors. It is
 * Serializable, and no method derives one field from another, so related fields must be kept
 * consistent by whoever fills them.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;

public class Package implements Serializable{
	/**
	 * 套餐名字
	 */
	private String packagesName;
	/**
	 * 套餐备注信息
	 */
	private String packagesRemark;
	/**
	 * 服务方名字
	 */
	private String serviceAccountNickname;
	/**
	 * 服务方Id
	 */
	private int serviceAccountId;
	/**
	 * 套餐ID
	 */
	private int packagesId;
	/**
	 * 合计价格
	 */
	private float packagesPrice;
	/**
	 * 有效期
	 */
	private String validityText;
	/**
	 * 支付状态
	 */
	private String payStateText;
	/**
	 * 该套餐的总使用次数
	 */
	private int limitNumber;
	/**
	 * 该套餐的正在使用次数
	 */
	private int limitNumberState;
	/**
	 * 支付状态 true：已支付
	 */
	private boolean payState;
	/**
	 * 套餐类型
	 */
	private boolean packagesType;

	/**
	 * packagesType is a plain boolean; this class gives no meaning to true or false.
	 */
	public boolean isPackagesType() {
		return packagesType;
	}

	public void setPackagesType(boolean packagesType) {
		this.packagesType = packagesType;
	}

	public boolean isPayState() {
		return payState;
	}

	/**
	 * Setting payState does not update payStateText, and the reverse is also true, so both must be
	 * set together.
	 */
	public void setPayState(boolean payState) {
		this.payState = payState;
	}

	public int getLimitNumberState() {
		return limitNumberState;
	}

	/**
	 * limitNumberState is not checked against limitNumber, so a count above the total is accepted.
	 */
	public void setLimitNumberState(int limitNumberState) {
		this.limitNumberState = limitNumberState;
	}

	public int getLimitNumber() {
		return limitNumber;
	}

	public void setLimitNumber(int limitNumber) {
		this.limitNumber = limitNumber;
	}

	public String getPayStateText() {
		return payStateText;
	}

	public void setPayStateText(String payStateText) {
		this.payStateText = payStateText;
	}

	public String getValidityText() {
		return validityText;
	}

	/**
	 * Validity is text here, while PackageDetail keeps it as an int.
	 */
	public void setValidityText(String validityText) {
		this.validityText = validityText;
	}

	public float getPackagesPrice() {
		return packagesPrice;
	}

	public void setPackagesPrice(float packagesPrice) {
		this.packagesPrice = packagesPrice;
	}

	public int getPackagesId() {
		return packagesId;
	}

	public void setPackagesId(int packagesId) {
		this.packagesId = packagesId;
	}

	public int getServiceAccountId() {
		return serviceAccountId;
	}

	public void setServiceAccountId(int serviceAccountId) {
		this.serviceAccountId = serviceAccountId;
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
}
