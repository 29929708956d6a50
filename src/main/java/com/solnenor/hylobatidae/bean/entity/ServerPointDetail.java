/*
 * Holds the details of a service account, such as its name, address, range, hours, phone,
 * complaint text, average rating and image, together with a list of its technicians.
 * TechniciansEntity is a non-static inner class, so each instance is tied to an outer
 * ServerPointDetail. getTechniciansEntity creates a new one for that outer object. The class has
 * no logic beyond field access.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.util.List;

public class ServerPointDetail {


    private String accountName;
    private String accountAddress;
    private String accountRange;
    private String accountTime;
    private String accountPhone;
    private String accountComplaint;
    /**
     * A double that reads 0.0 until set; a missing rating therefore looks the same as a rating of
     * zero.
     */
    private double accountAverage;
    private String accountImage;

    /**
     * Null until setTechnicians is called, and the getter returns the same list object that was
     * set.
     */
    private List<TechniciansEntity> technicians;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setTechnicians(List<TechniciansEntity> technicians) {
        this.technicians = technicians;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public void setAccountRange(String accountRange) {
        this.accountRange = accountRange;
    }

    public void setAccountTime(String accountTime) {
        this.accountTime = accountTime;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public void setAccountComplaint(String accountComplaint) {
        this.accountComplaint = accountComplaint;
    }

    public void setAccountAverage(double accountAverage) {
        this.accountAverage = accountAverage;
    }

    public void setAccountImage(String accountImage) {
        this.accountImage = accountImage;
    }

    public String getAccountName() {
        return accountName;
    }

    public List<TechniciansEntity> getTechnicians() {
        return technicians;
    }

    public String getAccountAddress() {
        return accountAddress;
    }

    public String getAccountRange() {
        return accountRange;
    }

    public String getAccountTime() {
        return accountTime;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public String getAccountComplaint() {
        return accountComplaint;
    }

    public double getAccountAverage() {
        return accountAverage;
    }

    public String getAccountImage() {
        return accountImage;
    }

    /**
     * A non-static inner class; it is built with outer.new TechniciansEntity() or through
     * getTechniciansEntity.
     */
    public class TechniciansEntity {
        /**
         * A primitive int, so an unset id reads 0.
         */
        private int serviceTechnicianId;
        private String serviceTechnicianDesc;
        private String serviceTechnicianName;
        private String serviceTechnicianHead;

        public void setServiceTechnicianId(int serviceTechnicianId) {
            this.serviceTechnicianId = serviceTechnicianId;
        }

        public void setServiceTechnicianDesc(String serviceTechnicianDesc) {
            this.serviceTechnicianDesc = serviceTechnicianDesc;
        }

        public void setServiceTechnicianName(String serviceTechnicianName) {
            this.serviceTechnicianName = serviceTechnicianName;
        }

        public void setServiceTechnicianHead(String serviceTechnicianHead) {
            this.serviceTechnicianHead = serviceTechnicianHead;
        }

        public int getServiceTechnicianId() {
            return serviceTechnicianId;
        }

        public String getServiceTechnicianDesc() {
            return serviceTechnicianDesc;
        }

        public String getServiceTechnicianName() {
            return serviceTechnicianName;
        }

        public String getServiceTechnicianHead() {
            return serviceTechnicianHead;
        }
    }
    /**
     * Returns a new, empty entity bound to this object on each call; it is not added to
     * technicians, so the caller must put it in a list and pass that list to setTechnicians.
     */
    public TechniciansEntity getTechniciansEntity() {
        return new TechniciansEntity();
    }

}
