/*
 * Holds one list entry as plain strings filled through setters, with the same fields used for
 * birthday, farewell and notification rows; any field left unset reads null.
 */
package com.alroro.sarbjit.samvaad.mModel;

/**
 * A birthday or farewell entry (BirthdayActivity) or a notification entry (NotificationActivity,
 * SettingAdaptar). Isread and Isnotification hold the server's strings as they come.
 */
public class FarewelModel {
    private String empName;
    private String empNum;
    private String project;
    private String region;
    /**
     * stamp is kept as the server's text and never parsed, so any date handling has to parse it
     * first.
     */
    private String stamp;
    private String title;
    private String type;
    /**
     * Being strings, isread and isnotification carry no default: a flag that was never set holds
     * null, not false, so a comparison should start from a string literal or check for null.
     */
    private String isread;
    private String isnotification;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNum() {
        return empNum;
    }

    public void setEmpNum(String empNum) {
        this.empNum = empNum;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getIsnotification() {
        return isnotification;
    }

    public void setIsnotification(String isnotification) {
        this.isnotification = isnotification;
    }
}
