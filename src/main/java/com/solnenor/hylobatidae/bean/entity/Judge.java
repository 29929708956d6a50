/*
 * Holds one review: its text, a numeric score, a tag, and the name and order count of the party
 * being reviewed, exposed through plain setters and getters.
 */
package com.solnenor.hylobatidae.bean.entity;

public class Judge {
	/** 评价内容 */
	private String judgeContent;
	/** 分值 */
	private int judgeLevel;
	/** 服务方 */
	private String serviceName;
	/** 订单量 */
	private int serviceCount;
	/** 标签 */
	private String judgeTag;

	public void setJudgeContent(String judgeContent) {
		this.judgeContent = judgeContent;
	}

	/**
	 * Accepts any int; no score range is enforced in this class.
	 */
	public void setJudgeLevel(int judgeLevel) {
		this.judgeLevel = judgeLevel;
	}

	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}

	public void setJudgeTag(String judgeTag) {
		this.judgeTag = judgeTag;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getJudgeContent() {
		return judgeContent;
	}

	public int getJudgeLevel() {
		return judgeLevel;
	}

	public int getServiceCount() {
		return serviceCount;
	}

	public String getJudgeTag() {
		return judgeTag;
	}

	public String getServiceName() {
		return serviceName;
	}
}
