/*
 * Holds one judgement of a service. It has an int overall level and, declared near the end,
 * separate attitude and punctual levels, along with content, tags, a time string and a service
 * count. The class has no logic beyond field access.
 */
package com.solnenor.hylobatidae.bean.entity;

public class ServiceJudgeBean {
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int serviceCount;
    private String serviceUuid;
    private String serviceName;
    /**
     * The three level fields are ints that default to 0, and nothing here limits their range.
     */
    private int judgeLevel;
    private String judgeContent;
    /**
     * Both the getter and the setter pass the array itself, so changing its elements through
     * either one also changes this bean.
     */
    private String[] judgeTag;
    /**
     * A plain String that is returned as set, with no parsing into a date or time.
     */
    private String judgeTime;

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getJudgeLevel() {
        return judgeLevel;
    }

    public void setJudgeLevel(int judgeLevel) {
        this.judgeLevel = judgeLevel;
    }

    public String getJudgeContent() {
        return judgeContent;
    }

    public void setJudgeContent(String judgeContent) {
        this.judgeContent = judgeContent;
    }

    public String[] getJudgeTag() {
        return judgeTag;
    }

    public void setJudgeTag(String[] judgeTag) {
        this.judgeTag = judgeTag;
    }

    public String getJudgeTime() {
        return judgeTime;
    }

    public void setJudgeTime(String judgeTime) {
        this.judgeTime = judgeTime;
    }

    public int getJudgeAttitudeLevel() {
        return judgeAttitudeLevel;
    }

    public void setJudgeAttitudeLevel(int judgeAttitudeLevel) {
        this.judgeAttitudeLevel = judgeAttitudeLevel;
    }

    public int getJudgePunctualLevel() {
        return judgePunctualLevel;
    }

    public void setJudgePunctualLevel(int judgePunctualLevel) {
        this.judgePunctualLevel = judgePunctualLevel;
    }

    /**
     * Declared after the methods, but these are ordinary int fields that start at 0 like
     * judgeLevel.
     */
    private int judgeAttitudeLevel;
    private int judgePunctualLevel;
}
