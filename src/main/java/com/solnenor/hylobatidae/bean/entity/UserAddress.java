/*
 * Holds one saved user address: a label, longitude and latitude, province, city, district, street
 * detail, contact phone and name, a remark, a uuid string and an int state. It is a mutable
 * Serializable bean with a copy constructor and value-based equals and hashCode over all thirteen
 * fields. Because of that, two instances with the same contents match as keys in hash maps and
 * sets.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;
import java.util.Arrays;

public class UserAddress implements Serializable {
    /**
     * Every field takes part in both equals and hashCode. A new field must also be copied in the
     * copy constructor and added to both methods, or copies and hash lookups will disagree.
     */
    private int useraddressId; //地址id
    private String uaAlias; //地址标签
    /**
     * equals compares the coordinates with Double.compare, so NaN matches NaN and 0.0 does not
     * match -0.0. The boxed Double hashes in hashCode follow the same rule.
     */
    private double uaLongitude;  //地址经度
    private double uaLatitude; //地址纬度
    private String uaProvince; //省
    private String uaCity; //市
    private String uaDistrict; //县
    private String uaAddress; //详细地址
    private String uaPhone;  //联系人电话
    private String uaContact; //联系人姓名
    private String uaRemark; //备注
    private  String uaServiceUuid; //uuid
    private int uaState;

    public UserAddress() {
    }

    /**
     * Copies through the source's getters. Every field is an int, double or String, so the copy
     * shares no mutable state with the source. A null argument throws NullPointerException at the
     * first getter call.
     */
    public UserAddress(UserAddress address) {
        this.useraddressId = address.getUseraddressId();
        this.uaAlias = address.getUaAlias();
        this.uaLongitude = address.getUaLongitude();
        this.uaLatitude = address.getUaLatitude();
        this.uaProvince = address.getUaProvince();
        this.uaCity = address.getUaCity();
        this.uaDistrict = address.getUaDistrict();
        this.uaAddress = address.getUaAddress();
        this.uaPhone = address.getUaPhone();
        this.uaContact = address.getUaContact();
        this.uaRemark = address.getUaRemark();
        this.uaServiceUuid = address.getUaServiceUuid();
        this.uaState = address.getUaState();
    }

    public int getUseraddressId() {
        return useraddressId;
    }

    /**
     * Takes a boxed Integer but stores an int, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setUseraddressId(Integer useraddressId) {
        this.useraddressId = useraddressId;
    }

    public String getUaAlias() {
        return uaAlias;
    }

    public void setUaAlias(String uaAlias) {
        this.uaAlias = uaAlias;
    }

    public double getUaLongitude() {
        return uaLongitude;
    }

    public void setUaLongitude(double uaLongitude) {
        this.uaLongitude = uaLongitude;
    }

    public double getUaLatitude() {
        return uaLatitude;
    }

    public void setUaLatitude(double uaLatitude) {
        this.uaLatitude = uaLatitude;
    }

    public String getUaProvince() {
        return uaProvince;
    }

    public void setUaProvince(String uaProvince) {
        this.uaProvince = uaProvince;
    }

    public String getUaCity() {
        return uaCity;
    }

    public void setUaCity(String uaCity) {
        this.uaCity = uaCity;
    }

    public String getUaDistrict() {
        return uaDistrict;
    }

    public void setUaDistrict(String uaDistrict) {
        this.uaDistrict = uaDistrict;
    }

    public String getUaAddress() {
        return uaAddress;
    }

    public void setUaAddress(String uaAddress) {
        this.uaAddress = uaAddress;
    }

    public String getUaPhone() {
        return uaPhone;
    }

    public void setUaPhone(String uaPhone) {
        this.uaPhone = uaPhone;
    }

    public String getUaContact() {
        return uaContact;
    }

    public void setUaContact(String uaContact) {
        this.uaContact = uaContact;
    }

    public String getUaRemark() {
        return uaRemark;
    }

    public void setUaRemark(String uaRemark) {
        this.uaRemark = uaRemark;
    }

    public String getUaServiceUuid() {
        return uaServiceUuid;
    }

    public void setUaServiceUuid(String uaServiceUuid) {
        this.uaServiceUuid = uaServiceUuid;
    }

    public int getUaState() {
        return uaState;
    }

    public void setUaState(int uaState) {
        this.uaState = uaState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than using instanceof, so an instance of a subclass is never
        // equal to a plain UserAddress.
        if (o == null || getClass() != o.getClass()) return false;

        UserAddress that = (UserAddress) o;

        // The primitive fields are checked first. Each String field then uses a null-safe test
        // where two nulls are equal and null never equals a non-null value.
        if (useraddressId != that.useraddressId) return false;
        if (Double.compare(that.uaLongitude, uaLongitude) != 0)
            return false;
        if (Double.compare(that.uaLatitude, uaLatitude) != 0)
            return false;
        if (uaState != that.uaState) return false;
        if (uaAlias != null ? !uaAlias.equals(that.uaAlias) : that.uaAlias != null)
            return false;
        if (uaProvince != null ? !uaProvince.equals(that.uaProvince) : that.uaProvince != null)
            return false;
        if (uaCity != null ? !uaCity.equals(that.uaCity) : that.uaCity != null)
            return false;
        if (uaDistrict != null ? !uaDistrict.equals(that.uaDistrict) : that.uaDistrict != null)
            return false;
        if (uaAddress != null ? !uaAddress.equals(that.uaAddress) : that.uaAddress != null)
            return false;
        if (uaPhone != null ? !uaPhone.equals(that.uaPhone) : that.uaPhone != null) return false;
        if (uaContact != null ? !uaContact.equals(that.uaContact) : that.uaContact != null)
            return false;
        if (uaRemark != null ? !uaRemark.equals(that.uaRemark) : that.uaRemark != null)
            return false;
        return uaServiceUuid != null ? uaServiceUuid.equals(that.uaServiceUuid) : that.uaServiceUuid == null;

    }

    @Override
    public int hashCode() {
        // Boxes the same thirteen fields that equals compares, so equal addresses always hash
        // alike. Changing a field through a setter changes the hash, which matters for an address
        // held in a hash set or used as a map key.
        return Arrays.hashCode(new Object[]{useraddressId, uaLongitude, uaLatitude, uaState, uaAlias, uaProvince,
                uaCity, uaDistrict, uaAddress, uaPhone, uaContact, uaRemark, uaServiceUuid});
    }

}
