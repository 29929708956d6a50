/*
 * Holds one city's province, open flag, short name, full name and numeric id through plain getters
 * and setters, and can build a list of sample cities for testing.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.util.ArrayList;

public class City {
	/**
	 * 省份
	 */
	private String openCityProvince;
	/**
	 * 是否开通
	 */
	private boolean openCityIsOpen;
	/**
	 * 名字
	 */
	private String openCityName;
	/**
	 * 完整名字
	 */
	private String openCityFullName;
	/**
	 * 编号
	 */
	private int openCityId;

	public void setOpenCityProvince(String openCityProvince) {
		this.openCityProvince = openCityProvince;
	}

	public void setOpenCityIsOpen(boolean openCityIsOpen) {
		this.openCityIsOpen = openCityIsOpen;
	}

	public void setOpenCityName(String openCityName) {
		this.openCityName = openCityName;
	}

	public void setOpenCityFullName(String openCityFullName) {
		this.openCityFullName = openCityFullName;
	}

	public void setOpenCityId(int openCityId) {
		this.openCityId = openCityId;
	}

	public String getOpenCityProvince() {
		return openCityProvince;
	}

	public boolean isOpenCityIsOpen() {
		return openCityIsOpen;
	}

	public String getOpenCityName() {
		return openCityName;
	}

	public String getOpenCityFullName() {
		return openCityFullName;
	}

	public int getOpenCityId() {
		return openCityId;
	}

	/**
	 * Sets only the name; the other fields keep their defaults of null, false and 0.
	 */
	public City(String openCityName) {
		this.openCityName = openCityName;
	}

	public City() {
	}

	/** 测试数据 */
	public ArrayList<City> newTestData(int len) {
		ArrayList<City> cities = new ArrayList<City>();
		// A len of zero or less skips the loop and returns an empty list; otherwise each entry is
		// a new City with the same fixed name.
		for (int i = 0; i < len; i++) {
			cities.add(new City("北京"));
		}
		return cities;
	}

}
