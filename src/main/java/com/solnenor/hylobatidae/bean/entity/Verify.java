/*
 * Holds a verification record: an Integer id that may be null, a code, a time string and a uuid
 * string. Two constructors allow partial setup.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;

public class Verify implements Serializable {

    // Fields
    private Integer verifyId;
    private String verifyCode;
    private String verifyTime;
    private String verifyUuid;

    // Constructors

    /**
     * default constructor
     */
    public Verify() {
    }

    /**
     * minimal constructor
     */
    public Verify(int verifyId, String verifyCode) {
        // The int argument is autoboxed into the Integer field.
        this.verifyId = verifyId;
        this.verifyCode = verifyCode;
    }

    /**
     * Leaves verifyId null, as the no-argument constructor also does. getVerifyId then returns
     * null, and unboxing that result into an int throws NullPointerException.
     */
    public Verify(String verifyCode, String verifyTime, String verifyUuid) {
        this.verifyCode = verifyCode;
        this.verifyTime = verifyTime;
        this.verifyUuid = verifyUuid;
    }

    // Property accessors

    public Integer getVerifyId() {
        return this.verifyId;
    }

    public void setVerifyId(Integer verifyId) {
        this.verifyId = verifyId;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyTime() {
        return this.verifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getVerifyUuid() {
        return this.verifyUuid;
    }

    public void setVerifyUuid(String verifyUuid) {
        this.verifyUuid = verifyUuid;
    }

}
