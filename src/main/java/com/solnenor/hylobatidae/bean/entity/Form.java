/*
 * Carries one booking: the chosen car, the service address, the chosen time slot, the requested
 * service item and a free-text remark. It is Serializable, and each field is set and read on its
 * own with no checks between them.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;

/**
 * 订单信息
 *
 */
public class Form implements Serializable {
	/** 车辆信息 */
	private UserCar formUserCar;
	/** 地址信息 */
	private UserAddress formUserAddress;
	/** 预约时间 */
	private ServerTime.SpecificInfos infos;
	/** 预约服务 */
	private ServerItem formServerItem;
	/** 备注 */
	private String formMark;

	public UserCar getFormUserCar() {
		return formUserCar;
	}

	public void setFormUserCar(UserCar formUserCar) {
		this.formUserCar = formUserCar;
	}

	public UserAddress getFormUserAddress() {
		return formUserAddress;
	}

	public void setFormUserAddress(UserAddress formUserAddress) {
		this.formUserAddress = formUserAddress;
	}

	/**
	 * Returns the time-slot object nested in ServerTime, not a plain timestamp.
	 */
	public ServerTime.SpecificInfos getInfos() {
		return infos;
	}

	public void setInfos(ServerTime.SpecificInfos infos) {
		this.infos = infos;
	}

	public ServerItem getFormServerItem() {
		return formServerItem;
	}

	public void setFormServerItem(ServerItem formServerItem) {
		this.formServerItem = formServerItem;
	}

	public String getFormMark() {
		return formMark;
	}

	public void setFormMark(String formMark) {
		this.formMark = formMark;
	}
}
