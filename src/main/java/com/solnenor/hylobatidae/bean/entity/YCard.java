/*
 * Describes a card product: id, name, a validity long with a separate display text, a price
 * string, a count and a description. It is a deprecated, mutable bean with no equals or hashCode,
 * so instances compare by identity. UserYCard extends it.
 */
package com.solnenor.hylobatidae.bean.entity;

@Deprecated
public class YCard {
    private int ycardId;
    private String ycardName;
    /**
     * A raw long with no unit fixed here. ycardValidityText is set separately and is not computed
     * from it.
     */
    private long ycardValidity;
    /**
     * Kept as a String, so the price is stored and returned exactly as given, without any parsing
     * or numeric check.
     */
    private String ycardPrice;
    private int ycardCount;
    private String ycardDesc;
    private String ycardValidityText;

    public void setYcardName(String ycardName) {
        this.ycardName = ycardName;
    }

    public void setYcardValidity(long ycardValidity) {
        this.ycardValidity = ycardValidity;
    }

    public void setYcardPrice(String ycardPrice) {
        this.ycardPrice = ycardPrice;
    }

    public void setYcardCount(int ycardCount) {
        this.ycardCount = ycardCount;
    }

    public void setYcardDesc(String ycardDesc) {
        this.ycardDesc = ycardDesc;
    }

    public void setYcardValidityText(String ycardValidityText) {
        this.ycardValidityText = ycardValidityText;
    }

    public void setYcardId(int ycardId) {
        this.ycardId = ycardId;
    }

    public String getYcardName() {
        return ycardName;
    }

    public long getYcardValidity() {
        return ycardValidity;
    }

    public String getYcardPrice() {
        return ycardPrice;
    }

    public int getYcardCount() {
        return ycardCount;
    }

    public String getYcardDesc() {
        return ycardDesc;
    }

    public String getYcardValidityText() {
        return ycardValidityText;
    }

    public int getYcardId() {
        return ycardId;
    }


}
