/*
 * Groups the service accounts of one city and district. Each account is a non-static inner
 * ServiceAccountsEntity holding a name, an id string, a phone and double coordinates.
 * getServiceAccountsEntity creates a new account bound to this outer object.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.util.List;

public class ServerPointWithCity {

    /**
     * Null until setServiceAccounts is called; the getter hands back that same list.
     */
    private List<ServiceAccountsEntity> serviceAccounts;
    private String serviceCity;
    private String serviceDistrict;

    public String getServiceDistrict() {
        return serviceDistrict;
    }

    public void setServiceDistrict(String serviceDistrict) {
        this.serviceDistrict = serviceDistrict;
    }

    public void setServiceAccounts(List<ServiceAccountsEntity> serviceAccounts) {
        this.serviceAccounts = serviceAccounts;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public List<ServiceAccountsEntity> getServiceAccounts() {
        return serviceAccounts;
    }

    public String getServiceCity() {
        return serviceCity;
    }

    /**
     * A non-static inner class, so each account holds a reference to the ServerPointWithCity that
     * made it.
     */
    public class ServiceAccountsEntity {

        private String serviceName;
        private String serviceUuid;
        private String servicePhone;
        /**
         * Double here, while ServerPoint stores its coordinates as float, so copying from this
         * class to ServerPoint needs a narrowing cast that can lose precision.
         */
        private double longitude;
        private double latitude;

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setServiceUuid(String serviceUuid) {
            this.serviceUuid = serviceUuid;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceUuid() {
            return serviceUuid;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
    /**
     * Each call returns a new, empty account that is not added to serviceAccounts, so the caller
     * must add it to a list and set that list.
     */
    public ServiceAccountsEntity getServiceAccountsEntity() {
        return new ServiceAccountsEntity();
    }

}
