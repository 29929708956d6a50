package com.solnenor.hylobatidae.bean.entity;

/**
 * 汽车品牌，选车页按首字母排序显示
 */
public class Brand {
    private int cartypeid;
    private String cartypename;
    private String imageUrl;
    // 品牌名的拼音首字母(A-Z)，用于排序和字母索引
    private String letter;

    public int getCartypeid() {
        return cartypeid;
    }

    public void setCartypeid(int cartypeid) {
        this.cartypeid = cartypeid;
    }

    public String getCartypename() {
        return cartypename;
    }

    public void setCartypename(String cartypename) {
        this.cartypename = cartypename;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
