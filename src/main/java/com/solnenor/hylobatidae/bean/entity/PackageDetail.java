/*
 * Holds the full detail of one package, including its service items and a notes string, and turns
 * that string into a list of warnings on demand. getWarns rebuilds the shared warns list from
 * packagesAttention on each call.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.util.ArrayList;
import java.util.List;

public class PackageDetail {

	/**
	 * 套餐ID
	 */
	private int packagesId;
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
	 * 套餐内的服务项
	 */
	private List<PackageServerItem> packagesServer;
	/**
	 * 价格
	 */
	private float packagesPrice;
	/**
	 * 有效期
	 */
	private int validityText;
	/**
	 * 服务方注意须知，各条以";"分隔
	 */
	private String packagesAttention;
	/**
	 * 注意事项
	 */
	private List<String> warns = new ArrayList<String>();

	public List<String> getWarns() {
		// Clearing first keeps repeated calls from piling up duplicates; it also means every
		// caller gets the same list object, so a list returned earlier changes when getWarns runs
		// again, and edits to it are lost on the next call.
		warns.clear();
		// Null or empty text leaves the list empty. A lone ";" also yields no entries, since split
		// drops trailing empty strings, while ";a" gives an empty first entry and then a.
		if (packagesAttention != null && !packagesAttention.equals("")) {
			// Splits only when ";" is present: "a;b" gives [a, b], "a;;b" keeps an empty middle
			// entry, a trailing ";" adds nothing, and text without ";" is the one note.
			if (packagesAttention.contains(";")) {
				String[] array = packagesAttention.split(";");
				for (int i = 0; i < array.length; i++) {
					warns.add(array[i]);
				}
			} else {
				warns.add(packagesAttention);
			}
		}
		return warns;
	}

	public String getPackagesAttention() {
		return packagesAttention;
	}

	/**
	 * The warns list only reflects the new text after the next getWarns call.
	 */
	public void setPackagesAttention(String packagesAttention) {
		this.packagesAttention = packagesAttention;
	}

	public int getServiceAccountId() {
		return serviceAccountId;
	}

	public void setServiceAccountId(int serviceAccountId) {
		this.serviceAccountId = serviceAccountId;
	}

	public float getPackagesPrice() {
		return packagesPrice;
	}

	public void setPackagesPrice(float packagesPrice) {
		this.packagesPrice = packagesPrice;
	}

	public int getValidityText() {
		return validityText;
	}

	/**
	 * Validity is an int here, unlike the String in Package.
	 */
	public void setValidityText(int validityText) {
		this.validityText = validityText;
	}

	public int getPackagesId() {
		return packagesId;
	}

	public void setPackagesId(int packagesId) {
		this.packagesId = packagesId;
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

	/**
	 * @return the packagesServer
	 */
	public List<PackageServerItem> getPackagesServer() {
		return packagesServer;
	}

	/**
	 * @param packagesServer
	 *            the packagesServer to set
	 */
	public void setPackagesServer(List<PackageServerItem> packagesServer) {
		this.packagesServer = packagesServer;
	}
}
