/*
 * Holds one technician's profile as a plain data object. It has an int id and String fields for
 * the name, the head image, a count, a score, an impression, a number, a description and an
 * experience. It shares the id, name, head and description fields with
 * ServerPointDetail.TechniciansEntity, but it is a separate top-level class, so neither one
 * converts to the other.
 */
package com.solnenor.hylobatidae.bean.entity;

public class TechnicianInfo{


    /**
     * The only numeric field here; it reads 0 until set.
     */
    private int serviceTechnicianId;
    private String serviceTechnicianName;
    private String serviceTechnicianHead;
    /**
     * The count, score and number are Strings, so any arithmetic or sorting on them needs parsing
     * first, and a non-numeric value would make Integer.parseInt or Float.parseFloat throw.
     */
    private String serviceTechnicianCount;
    private String serviceTechnicianScore;
    /**
     * Returned exactly as set, without splitting or trimming.
     */
    private String serviceTechnicianImpress;
    private String serviceTechnicianNumber;
    private String serviceTechnicianDesc;
    /**
     * A String, so it carries no unit, and nothing here checks its format.
     */
    private String serviceTechnicianExperience;

    public void setServiceTechnicianId(int serviceTechnicianId) {
        this.serviceTechnicianId = serviceTechnicianId;
    }

    public void setServiceTechnicianName(String serviceTechnicianName) {
        this.serviceTechnicianName = serviceTechnicianName;
    }

    public void setServiceTechnicianHead(String serviceTechnicianHead) {
        this.serviceTechnicianHead = serviceTechnicianHead;
    }

    public void setServiceTechnicianCount(String serviceTechnicianCount) {
        this.serviceTechnicianCount = serviceTechnicianCount;
    }

    public void setServiceTechnicianScore(String serviceTechnicianScore) {
        this.serviceTechnicianScore = serviceTechnicianScore;
    }

    public void setServiceTechnicianImpress(String serviceTechnicianImpress) {
        this.serviceTechnicianImpress = serviceTechnicianImpress;
    }

    public void setServiceTechnicianNumber(String serviceTechnicianNumber) {
        this.serviceTechnicianNumber = serviceTechnicianNumber;
    }

    public void setServiceTechnicianDesc(String serviceTechnicianDesc) {
        this.serviceTechnicianDesc = serviceTechnicianDesc;
    }

    public void setServiceTechnicianExperience(String serviceTechnicianExperience) {
        this.serviceTechnicianExperience = serviceTechnicianExperience;
    }

    /**
     * Returns the stored int directly, so an id that was never set comes back as 0 rather than
     * null.
     */
    public int getServiceTechnicianId() {
        return serviceTechnicianId;
    }

    public String getServiceTechnicianName() {
        return serviceTechnicianName;
    }

    public String getServiceTechnicianHead() {
        return serviceTechnicianHead;
    }

    public String getServiceTechnicianCount() {
        return serviceTechnicianCount;
    }

    /**
     * Returns the raw string; callers that compare scores must convert them first, because string
     * order puts "10" before "9".
     */
    public String getServiceTechnicianScore() {
        return serviceTechnicianScore;
    }

    public String getServiceTechnicianImpress() {
        return serviceTechnicianImpress;
    }

    public String getServiceTechnicianNumber() {
        return serviceTechnicianNumber;
    }

    public String getServiceTechnicianDesc() {
        return serviceTechnicianDesc;
    }

    public String getServiceTechnicianExperience() {
        return serviceTechnicianExperience;
    }
}
