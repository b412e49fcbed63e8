/*
 * Serializable holder for one event record: a date, start and end times, a name and uploader, an
 * int image value, and fields for id, stamp, title, description, URL and a boolean flag. Values
 * are plain fields set through setters or the package-level constructor, with no checks on them.
 */
package com.alroro.sarbjit.samvaad.mCalendar;

import java.io.Serializable;

/**
 * Because the class is Serializable, any field added must also be serializable or transient, or
 * serializing an instance fails.
 */
public class EventModel implements Serializable {
    private String strDate;
    private String strStartTime;
    private String strEndTime;
    private String strName;
    /**
     * Stays -1 until setImage is called; neither constructor changes it.
     */
    private int image = -1;
    private String ID;
    private String eveStamp;
    private String eveTitle;
    private String eveDescr;
    private String eventUrl;
    private boolean aBoolean;
    private String uploadedby;

    public EventModel() {
    }

    /**
     * Fills only the date, times, name and uploader; the other String fields stay null and
     * aBoolean stays false.
     */
    EventModel(String strDate, String strStartTime, String strEndTime, String strName, String uploadedby) {
        this.strDate = strDate;
        this.strStartTime = strStartTime;
        this.strEndTime = strEndTime;
        this.strName = strName;
        this.uploadedby = uploadedby;
    }

    /**
     * Package-private, so only classes in this package can read the date.
     */
    String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public String getStrStartTime() {
        return strStartTime;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getEveStamp() {
        return eveStamp;
    }

    public void setEveStamp(String eveStamp) {
        this.eveStamp = eveStamp;
    }

    public String getEveTitle() {
        return eveTitle;
    }

    public void setEveTitle(String eveTitle) {
        this.eveTitle = eveTitle;
    }

    public String getEveDescr() {
        return eveDescr;
    }

    public void setEveDescr(String eveDescr) {
        this.eveDescr = eveDescr;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public boolean isaBoolean() {
        return aBoolean;
    }

    public void setaBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    public String getUploadedby() {
        return uploadedby;
    }

    public void setUploadedby(String uploadedby) {
        this.uploadedby = uploadedby;
    }
}
