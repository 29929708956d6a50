/*
 * Read-only car brand as parsed by BrandListParser. The letter is kept exactly as received, so
 * sorting and indexing rely on the source supplying it.
 */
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

    public String getCartypename() {
        return cartypename;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLetter() {
        return letter;
    }
}
