/*
 * A node in a recursive car tree whose children are more SubBrand nodes in subBrands. Equality and
 * hash are value-based over all four fields, subtree included.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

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

    // 同一份JSON解析出的节点相等：逐字段比较
    @Override
    public boolean equals(Object o) {
        // Requires the exact same class. Arrays.equals then compares each field with null-safe
        // equals, and ArrayList.equals recurses into the children, so two nodes are equal only if
        // their whole subtrees match.
        return o != null && getClass() == o.getClass() && Arrays.equals(fields(), ((SubBrand) o).fields());
    }

    @Override
    public int hashCode() {
        // Matches equals. It hashes the same four fields, so the whole subtree is hashed on each
        // call.
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        return new Object[]{cartypeid, cartypename, imageUrl, subBrands};
    }
}
