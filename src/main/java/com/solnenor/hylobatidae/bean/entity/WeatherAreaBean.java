/*
 * Mutable weather area record: an area code plus Chinese and English names, all strings with plain
 * getters and setters and no checks.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 天气地区：地区代码和中英文名
 */
public class WeatherAreaBean {
    private String areaid;
    private String namecn;
    private String nameen;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getNamecn() {
        return namecn;
    }

    public void setNamecn(String namecn) {
        this.namecn = namecn;
    }

    public String getNameen() {
        return nameen;
    }

    public void setNameen(String nameen) {
        this.nameen = nameen;
    }
}
