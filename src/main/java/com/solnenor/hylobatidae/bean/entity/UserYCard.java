/*
 * Adds a user's purchase of a card to the card description in YCard: a state code and text, expiry
 * and purchase times with their display strings, and a remaining count. Both this class and its
 * parent are marked deprecated. The state constants repeat the values 0 to 3 that UserPackage
 * uses.
 */
package com.solnenor.hylobatidae.bean.entity;

@Deprecated
public class UserYCard extends YCard {
    public static final int STATE_NO_PAY = 0;//未支付
    public static final int STATE_HAS_PAY = 1;//正常
    public static final int STATE_HAS_EXPIRE = 2;//过期
    public static final int STATE_HAS_EXHAUST = 3;//耗尽

    /**
     * A plain int; setYcardState accepts any value, not only the four constants above.
     */
    private int ycardState;//状态
    private String ycardStateText;//状态字符串
    /**
     * The long times and their text fields are set separately, and neither is computed from the
     * other in this class.
     */
    private long ycardExpiredTime;//过期时间
    private String ycardExpiredText;//过期时间字符串
    private long ycardPayTime;//购买时间
    private String ycardPayTimeText;//购买时间字符串
    private int ycardSurplus;//剩余次数

    public int getYcardSurplus() {
        return ycardSurplus;
    }

    public void setYcardSurplus(int ycardSurplus) {
        this.ycardSurplus = ycardSurplus;
    }

    public void setYcardStateText(String ycardStateText) {
        this.ycardStateText = ycardStateText;
    }

    public void setYcardExpiredTime(long ycardExpiredTime) {
        this.ycardExpiredTime = ycardExpiredTime;
    }

    public void setYcardExpiredText(String ycardExpiredText) {
        this.ycardExpiredText = ycardExpiredText;
    }

    public void setYcardPayTimeText(String ycardPayTimeText) {
        this.ycardPayTimeText = ycardPayTimeText;
    }

    public void setYcardPayTime(long ycardPayTime) {
        this.ycardPayTime = ycardPayTime;
    }

    public void setYcardState(int ycardState) {
        this.ycardState = ycardState;
    }


    public String getYcardStateText() {
        return ycardStateText;
    }


    public long getYcardExpiredTime() {
        return ycardExpiredTime;
    }


    public String getYcardExpiredText() {
        return ycardExpiredText;
    }


    public String getYcardPayTimeText() {
        return ycardPayTimeText;
    }

    public long getYcardPayTime() {
        return ycardPayTime;
    }


    public int getYcardState() {
        return ycardState;
    }

}
