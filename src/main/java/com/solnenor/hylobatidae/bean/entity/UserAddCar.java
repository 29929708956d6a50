/*
 * Mutable form for a new car, filled through setters for type id, seat count, colour and licence
 * plate.
 */
package com.solnenor.hylobatidae.bean.entity;

/**
 * 添加车辆时提交的信息。添加成功后 carTypeId 被换成新车辆的 usercarId，
 * 车库页据此选中新车。
 */
public class UserAddCar {
    private int carTypeId;
    // 座位数 5 或 7
    private int seatingCount;
    private String carColor;
    // 车牌号，如 "粤AB1234"
    private String carLicence;

    public int getCarTypeId() {
        return carTypeId;
    }

    /**
     * The same field later holds the new car's id, so what it means depends on when it is read.
     */
    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public int getSeatingCount() {
        return seatingCount;
    }

    /**
     * Any int is accepted here. The 5 or 7 limit is not checked in this class.
     */
    public void setSeatingCount(int seatingCount) {
        this.seatingCount = seatingCount;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarLicence() {
        return carLicence;
    }

    public void setCarLicence(String carLicence) {
        this.carLicence = carLicence;
    }
}
