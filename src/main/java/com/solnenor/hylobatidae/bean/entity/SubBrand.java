package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车型树的一个节点：品牌 → 车系 → 车型。叶子节点的 cartypeid 即用户车辆的 carTypeId。
 */
public class SubBrand implements Serializable {
    private int cartypeid;
    private String cartypename;
    // 品牌logo
    private String imageUrl;
    // 下一级节点，车型(叶子)为空
    private ArrayList<SubBrand> subBrands;

    public int getCartypeid() {
        return cartypeid;
    }

    public String getCartypename() {
        return cartypename;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<SubBrand> getSubBrands() {
        return subBrands;
    }
}
