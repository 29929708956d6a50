/*
 * Groups a user's car: a UserCarInfo parsed from a JSON object, plus three SubBrand references for
 * brand, model and series. setUserCarInfo is the only way to fill the info; it builds a new inner
 * instance whose missing JSON keys become 0 or the empty string. equals and hashCode combine the
 * four references and delegate to UserCarInfo's own field-array comparison.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 用户车辆信息
 */

public class UserCar implements Serializable {

    private UserCarInfo userCarInfo;
    private SubBrand brand;
    private SubBrand model;
    private SubBrand series;

    public UserCarInfo getUserCarInfo() {
        return userCarInfo;
    }

    /**
     * Replaces any earlier info with a fresh instance. UserCarInfo is an inner class, so the new
     * instance also keeps a reference to this UserCar. A null object throws NullPointerException
     * inside the constructor.
     */
    public void setUserCarInfo(JSONObject object) {
        userCarInfo = new UserCarInfo(object);
    }

    public SubBrand getBrand() {
        return brand;
    }

    public void setBrand(SubBrand brand) {
        this.brand = brand;
    }

    public SubBrand getModel() {
        return model;
    }

    public void setModel(SubBrand model) {
        this.model = model;
    }

    public SubBrand getSeries() {
        return series;
    }

    public void setSeries(SubBrand series) {
        this.series = series;
    }

    @Override
    public boolean equals(Object o) {
        // A null or a different runtime class is unequal. The remaining checks treat two null
        // components as equal.
        if (o == null || getClass() != o.getClass()) return false;

        UserCar that = (UserCar) o;

        if (userCarInfo != null ? !userCarInfo.equals(that.userCarInfo) : that.userCarInfo != null)
            return false;
        if (brand != null ? !brand.equals(that.brand) : that.brand != null)
            return false;
        if (model != null ? !model.equals(that.model) : that.model != null)
            return false;
        return series != null ? series.equals(that.series) : that.series == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same four components that equals compares. The info's part of the hash comes
        // from its seven fields through fields().
        return Arrays.hashCode(new Object[]{userCarInfo, brand, model, series});
    }

    /**
     * Non-static inner class, so it can only be created with an enclosing UserCar instance, as
     * setUserCarInfo does.
     */
    public class UserCarInfo implements Serializable {
        private int usercarId;
        private int usercarSeatingCount;
        private String usercarLicence;
        private String usercarCarcolor;
        private String userinfo;
        private String cartype;
        private String usercarAddtime;

        public UserCarInfo(JSONObject object) {
            // optInt yields 0 and optString yields "" when a key is absent. For example, JSON
            // without usercarId gives id 0 instead of throwing.
            this.usercarId = object.optInt("usercarId");
            this.usercarSeatingCount = object.optInt("usercarSeatingCount");
            this.usercarLicence = object.optString("usercarLicence");
            this.usercarCarcolor = object.optString("usercarCarcolor");
            this.userinfo = object.optString("userinfo");
            this.cartype = object.optString("cartype");
            this.usercarAddtime = object.optString("usercarAddtime");
        }

        /**
         * Infos built from the same JSON are equal: every field is compared.
         */
        @Override
        public boolean equals(Object o) {
            return o != null && getClass() == o.getClass() && Arrays.equals(fields(), ((UserCarInfo) o).fields());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(fields());
        }

        private Object[] fields() {
            // This array defines both equality and hash, so a field added to the class must be
            // listed here to count in either. The enclosing UserCar is not part of it, so infos
            // belonging to two different cars but holding the same values are equal.
            return new Object[]{usercarId, usercarSeatingCount, usercarLicence, usercarCarcolor, userinfo, cartype, usercarAddtime};
        }

        public int getUsercarId() {
            return usercarId;
        }

        /**
         * Any setter here changes fields(), and with it the hash of this info and of the UserCar
         * that holds it.
         */
        public void setUsercarId(int usercarId) {
            this.usercarId = usercarId;
        }

        public int getUsercarSeatingCount() {
            return usercarSeatingCount;
        }

        public void setUsercarSeatingCount(int usercarSeatingCount) {
            this.usercarSeatingCount = usercarSeatingCount;
        }

        public String getUsercarLicence() {
            return usercarLicence;
        }

        public void setUsercarLicence(String usercarLicence) {
            this.usercarLicence = usercarLicence;
        }

        public String getUsercarCarcolor() {
            return usercarCarcolor;
        }

        public void setUsercarCarcolor(String usercarCarcolor) {
            this.usercarCarcolor = usercarCarcolor;
        }

        public String getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(String userinfo) {
            this.userinfo = userinfo;
        }

        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public String getUsercarAddtime() {
            return usercarAddtime;
        }

        public void setUsercarAddtime(String usercarAddtime) {
            this.usercarAddtime = usercarAddtime;
        }
    }
}
