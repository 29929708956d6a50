/*
 * Models one order: identifiers, service time, car, contact, price, pay type and a numeric state.
 * Integer constants name the states 1 to 15 and the pay types 1 to 5. setOrderStateText(int) turns
 * a state into display text, initOrderImage reads orderState to fill the icon, progress image, tip
 * and for some states the state text, and getStateTextColor maps a state to a color resource.
 * Callers must set orderState before initOrderImage, and the order between the two text setters
 * decides which text wins.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/** 等待支付 */
	public static final int STATE_WAIT_PAY = 1;
	/** 该订单已支付 */
	public static final int STATE_HAS_PAY = 2;
	/** 已取消 */
	public static final int STATE_HAS_CANCEL = 3;
	/** 已申请退款 */
	public static final int STATE_HAS_APPLY_REFUND = 4;
	/** 已退款 */
	public static final int STATE_HAS_REFUND = 5;
	/** 待服务 */
	public static final int STATE_WAIT_SERVICE = 6;
	/** 进行中 */
	public static final int STATE_DOING_CONDUCT = 7;
	/** 该订单已完成 */
	public static final int STATE_HAS_COMPLETE = 8;
	/** 待评价 */
	public static final int STATE_WAIT_ASSESS = 9;
	/** 已评价 */
	public static final int STATE_HAS_ASSESS = 10;
	/** 已过期 */
	public static final int STATE_HAS_OVERDUE = 11;
	/** 已接单 */
	public static final int STATE_HAS_ACCEPT = 12;
	/** 开始服务 */
	public static final int STATE_START = 13;
	/** 已验收 */
	public static final int STATE_HAS_CHECKED = 14;
	/** 完成服务 */
	public static final int STATE_COMPLETE = 15;
	// 获取到服务地点名字
	private String userAddress;
	// 支付类型
	private String orderPayType;
	// 余额支付
	public static final int PAY_TYPE_BALANCE = 1;
	// 微信支付
	public static final int PAY_TYPE_WEIXIN = 2;
	// 支付宝支付
	public static final int PAY_TYPE_ALIPAY = 3;
	/**
	 * getOrderPayTypeText has no branch for this value or for PAY_TYPE_PACKAGE, so both give the
	 * default text.
	 */
	public static final int PAY_TYPE_YCARD = 4;
	// Package套餐支付
	public static final int PAY_TYPE_PACKAGE = 5;
	private String startImg;
	private String endImg;
	// 本订单的编号
	private String orderNumber;
	// 获取到服务时间的开始时间值
	private long serverTimeStartTime;
	// 获取服务截止日期
	private long serverTimeEndTime;
	// 获取到服务时间的显示值
	private String serverTimeText;
	// 获取到创建时间
	private long orderPlaceTime;
	// 该订单付款时间
	private long orderPayTime;
	// 车牌号码+车型号码+车型颜色（区分两辆相同车型的车）
	private String userCarLicence;
	// 车型信息
	private String carInfo;
	// 获取到车的颜色
	private String carColor;
	// 根据此获取图片信息
	private String serviceUuid;
	// 是否是天使
	private boolean isFive;
	// 每个清单基础价格根据这个计算
	private float orderAdditionalPrice;
	// 下单开始结束时间
	private String serverTimeStart;
	/**
	 * serverTimeStart and serverTimeEnd are text forms kept apart from the long
	 * serverTimeStartTime and serverTimeEndTime; nothing here keeps the two in step.
	 */
	private String serverTimeEnd;
	// 当前订单用户的手机号码
	private String orderUserUuid;
	// 联系人的姓名
	private String userAddressContact;
	// 联系人的电话
	private String userAddressPhone;
	// 备注信息
	private String userAddressRemark;
	// 当前订单的应付款价格
	private float orderSumPrice;
	// 该订单的状态
	private int orderState;
	// 该订单状态识别信息
	private String orderStateText;
	// 该订单备注
	private String orderRemark;
	/**
	 * Operate time is stored as text, unlike the long time fields above.
	 */
	private String operateTime;
	private String serviceAccountName;
	private String serviceAccountPhone;

	/**
	 * Static mapping from a pay type code to display text; it takes an Integer so a missing code
	 * can be passed as null. Codes 1, 2 and 3 get their own text, while null and every other
	 * value, such as 4, return the initial text.
	 */
	public static String getOrderPayTypeText(Integer payType) {
		String text = "未支付";
		// The null check must come before the comparisons below, since comparing a null Integer
		// with an int constant unboxes it and throws NullPointerException.
		if (payType == null) {
			return text;
		} else if (payType == PAY_TYPE_BALANCE) {
			text = "余额";
		} else if (payType == PAY_TYPE_WEIXIN) {
			text = "微信";
		} else if (payType == PAY_TYPE_ALIPAY) {
			text = "支付宝";
		}
		return text;
	}

	/**
	 * Overloads the String setter: it maps a state code to its text and stores it in
	 * orderStateText. For example 12 gives the accepted text, while 0 or 16 fall through to the
	 * default branch.
	 */
	public void setOrderStateText(int state) {
		String text = "";
		switch (state) {
		case STATE_WAIT_PAY:
			text = "等待支付";
			break;
		case STATE_HAS_PAY:
			text = "已支付";
			break;
		case STATE_HAS_CANCEL:
			text = "订单已取消";
			break;
		case STATE_HAS_APPLY_REFUND:
			text = "已申请退款";
			break;
		case STATE_HAS_REFUND:
			text = "已退款";
			break;
		case STATE_WAIT_SERVICE:
			text = "待服务";
			break;
		case STATE_DOING_CONDUCT:
			text = "进行中";
			break;
		case STATE_HAS_COMPLETE:
			text = "已完成";
			break;
		case STATE_WAIT_ASSESS:
			text = "待评价";
			break;
		case STATE_HAS_ASSESS:
			text = "已评价";
			break;
		case STATE_HAS_OVERDUE:
			text = "已过期";
			break;
		case STATE_HAS_ACCEPT:
			text = "已接单";
			break;
		case STATE_START:
			text = "开始服务";
			break;
		case STATE_HAS_CHECKED:
			text = "已验收";
			break;
		case STATE_COMPLETE:
			text = "完成服务";
			break;
		default:
			break;
		}
		// Runs for every input, so an unknown code stores an empty string and clears the previous
		// text rather than leaving it.
		orderStateText = text;
	}

	// 订单进度信息
	private String orderTip;
	// 订单进度图
	private int progressImage;
	// 订单图标
	private int orderImage;

	public String getOrderTip() {
		return orderTip;
	}

	public void setOrderTip(String orderTip) {
		this.orderTip = orderTip;
	}

	public int getProgressImage() {
		return progressImage;
	}

	public void setProgressImage(int progressImage) {
		this.progressImage = progressImage;
	}

	public void setOrderImage(int orderImage) {
		this.orderImage = orderImage;
	}

	public int getOrderImage() {
		return orderImage;
	}

	/**
	 * Fills orderImage, progressImage and orderTip from the current orderState, so setOrderState
	 * must be called first; with the default state 0 it matches no case and changes nothing. The
	 * image values are Android drawable resource ids.
	 */
	public void initOrderImage() {
		// States 3, 6 to 9, 11 and any unknown value leave all outputs as they were, which is null
		// or 0 on a fresh object.
		switch (orderState) {
		case STATE_WAIT_PAY:// 1等待支付
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_zhifu;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_1;
			orderTip = "请尽快支付";
			break;
		case STATE_HAS_PAY:// 2该订单已支付
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_dingdan;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_2;
			orderTip = "耐心等待技师接单";
			break;
		case STATE_HAS_ACCEPT:// 12已接单
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_paidan;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_3;
			orderTip = "技师正在安排作业";
			// States 12 to 15 also overwrite orderStateText, so calling setOrderStateText(int)
			// after this method replaces these texts with the switch-table ones; for example 15
			// ends as the completed text here but as the service-completed text there.
			orderStateText = "技师已接单";
			break;
		case STATE_START:// 13开始服务
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_kaishi;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_4;
			orderTip = "爱车开始服务啦";
			orderStateText = "开始服务";
			break;
		case STATE_HAS_CHECKED:// 14已验收
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_yanshou;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_5;
			orderTip = "竭力保证服务体验";
			orderStateText = "技师已验收";
			break;
		case STATE_COMPLETE:// 15完成服务
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_wancheng;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_6;
			orderTip = "您的好评是我们的动力";
			orderStateText = "已完成";
			break;
		// Refund states reuse the same order icon as state 2 but the progress image img_0, and
		// keep the state text unchanged.
		case STATE_HAS_APPLY_REFUND:// 4已申请退款
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_dingdan;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_0;
			orderTip = "申请退款中...";
			break;
		case STATE_HAS_REFUND:// 5已退款
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_dingdan;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_0;
			orderTip = "订单已退款";
			break;
		case STATE_WAIT_SERVICE:// 6待服务
			break;
		case STATE_DOING_CONDUCT:// 7进行中
			break;
		case STATE_HAS_COMPLETE:// 8该订单已完成
			break;
		case STATE_WAIT_ASSESS:// 9待评价
			break;
		case STATE_HAS_ASSESS:// 10已评价
			// State 10 reuses the completed icon and final progress image of state 15 but keeps
			// its state text.
			orderImage = com.solnenor.hylobatidae.R.drawable.icon_wancheng;
			progressImage = com.solnenor.hylobatidae.R.drawable.img_6;
			orderTip = "感谢您的支持！";
			break;
		case STATE_HAS_OVERDUE:// 11已过期
			break;
		default:
			break;
		}
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getServiceAccountName() {
		return serviceAccountName;
	}

	public void setServiceAccountName(String serviceAccountName) {
		this.serviceAccountName = serviceAccountName;
	}

	public String getServerTimeStart() {
		return serverTimeStart;
	}

	public String getServiceAccountPhone() {
		return serviceAccountPhone;
	}

	public void setServiceAccountPhone(String serviceAccountPhone) {
		this.serviceAccountPhone = serviceAccountPhone;
	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public void setServiceUuid(String serviceUuid) {
		this.serviceUuid = serviceUuid;
	}

	/**
	 * Both setIsFive and setFive write the same field, and isFive reads it.
	 */
	public void setIsFive(boolean isFive) {
		this.isFive = isFive;
	}

	public float getOrderAdditionalPrice() {
		return orderAdditionalPrice;
	}

	public void setOrderAdditionalPrice(float orderAdditionalPrice) {
		this.orderAdditionalPrice = orderAdditionalPrice;
	}

	public String getUserAddressContact() {
		return userAddressContact;
	}

	public void setUserAddressContact(String userAddressContact) {
		this.userAddressContact = userAddressContact;
	}

	public String getUserAddressPhone() {
		return userAddressPhone;
	}

	public void setUserAddressPhone(String userAddressPhone) {
		this.userAddressPhone = userAddressPhone;
	}

	public String getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(String carInfo) {
		this.carInfo = carInfo;
	}

	public void setServerTimeStart(String serverTimeStart) {
		this.serverTimeStart = serverTimeStart;
	}

	public String getOrderUserUuid() {
		return orderUserUuid;
	}

	public String getServerTimeText() {
		return serverTimeText;
	}

	public void setServerTimeText(String text) {
		this.serverTimeText = text;
	}

	public void setOrderUserUuid(String orderUserUuid) {
		this.orderUserUuid = orderUserUuid;
	}

	public String getServerTimeEnd() {
		return serverTimeEnd;
	}

	public void setServerTimeEnd(String serverTimeEnd) {
		this.serverTimeEnd = serverTimeEnd;
	}

	/**
	 * orderAdditionalPrice and orderSumPrice are floats, so amounts are held approximately and no
	 * relation between them is computed here.
	 */
	public float getOrderSumPrice() {
		return orderSumPrice;
	}

	public boolean isFive() {
		return isFive;
	}

	public void setFive(boolean isFive) {
		this.isFive = isFive;
	}

	public void setOrderSumPrice(float orderSumPrice) {
		this.orderSumPrice = orderSumPrice;
	}

	public String getUserCarLicence() {
		return userCarLicence;
	}

	public void setUserCarLicence(String userCarLicence) {
		this.userCarLicence = userCarLicence;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getOrderPayType() {
		return orderPayType;
	}

	/**
	 * The pay type is stored as a String while the pay type constants and getOrderPayTypeText use
	 * int, so callers convert between them.
	 */
	public void setOrderPayType(String orderPayType) {
		this.orderPayType = orderPayType;
	}

	public long getServerTimeStartTime() {
		return serverTimeStartTime;
	}

	public String getUserAddressRemark() {
		return userAddressRemark;
	}

	public void setUserAddressRemark(String userAddressRemark) {
		this.userAddressRemark = userAddressRemark;
	}

	public void setServerTimeStartTime(long serverTimeStartTime) {
		this.serverTimeStartTime = serverTimeStartTime;
	}

	public long getServerTimeEndTime() {
		return serverTimeEndTime;
	}

	public void setServerTimeEndTime(long serverTimeEndTime) {
		this.serverTimeEndTime = serverTimeEndTime;
	}

	public long getOrderPlaceTime() {
		return orderPlaceTime;
	}

	public void setOrderPlaceTime(long orderPlaceTime) {
		this.orderPlaceTime = orderPlaceTime;
	}

	public int getOrderState() {
		return orderState;
	}

	/**
	 * Changing the state does not refresh orderStateText, orderTip or the images; call
	 * setOrderStateText(int) and initOrderImage again to update them.
	 */
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateText() {
		return orderStateText;
	}

	/**
	 * Stores text as given, without checking it against orderState.
	 */
	public void setOrderStateText(String orderStateText) {
		this.orderStateText = orderStateText;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	public long getOrderPayTime() {
		return orderPayTime;
	}

	public void setOrderPayTime(long orderPayTime) {
		this.orderPayTime = orderPayTime;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	/**
	 * Static lookup of a color resource id for a state, independent of any instance. Only states
	 * 1, 2, 3 and 7 get a distinct color; every other case, including states 12 to 15 that have no
	 * case here, returns the text_black resource.
	 */
	public static int getStateTextColor(int state) {
		// The 0 start is always replaced, since the default branch also assigns.
		int result = 0;
		switch (state) {
		case STATE_WAIT_PAY:
			result = com.solnenor.hylobatidae.R.color.text_red;
			break;
		case STATE_HAS_PAY:
			result = com.solnenor.hylobatidae.R.color.radio_blue;
			break;
		case STATE_HAS_CANCEL:
			result = com.solnenor.hylobatidae.R.color.ed_grey;
			break;
		case STATE_HAS_APPLY_REFUND:
			result = com.solnenor.hylobatidae.R.color.text_black;
			break;
		case STATE_HAS_REFUND:
			result = com.solnenor.hylobatidae.R.color.text_black;
			break;
		case STATE_WAIT_SERVICE:
			result = com.solnenor.hylobatidae.R.color.text_black;
			break;
		case STATE_DOING_CONDUCT:
			result = com.solnenor.hylobatidae.R.color.green;
			break;
		case STATE_HAS_COMPLETE:
			result = com.solnenor.hylobatidae.R.color.text_black;
			break;
		case STATE_WAIT_ASSESS:
			result = com.solnenor.hylobatidae.R.color.text_black;
			break;
		case STATE_HAS_ASSESS:
			result = com.solnenor.hylobatidae.R.color.text_black;
			break;
		case STATE_HAS_OVERDUE:
			result = com.solnenor.hylobatidae.R.color.text_black;
			break;
		default:
			result = com.solnenor.hylobatidae.R.color.text_black;
			break;
		}
		return result;
	}

	public String getStartImg() {
		return startImg;
	}

	public void setStartImg(String startImg) {
		this.startImg = startImg;
	}

	public String getEndImg() {
		return endImg;
	}

	public void setEndImg(String endImg) {
		this.endImg = endImg;
	}

}
