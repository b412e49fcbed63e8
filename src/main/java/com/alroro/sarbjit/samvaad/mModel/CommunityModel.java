/*
 * Carries one community group's fields as strings from the group list to CommunityActivity;
 * setters fill it one field at a time with no checks, so any field never set is null.
 */
package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * A community group (CommunityFragment, CommunityAdaptar); handed to CommunityActivity as the
 * Serializable "data" extra. iStat and iAdmin hold the server's "true"/"True" strings.
 */
public class CommunityModel implements Serializable {
    /**
     * Each field is serialized with the object when it crosses activities, and adding or renaming
     * one changes the serial form that Java derives when no serialVersionUID is declared.
     */
    private String ID;
    private String groupTitle;
    private String groupDescr;
    private String groupStamp;
    private String userName;
    /**
     * comments holds the server's value as text, not a number, so any arithmetic on it needs a
     * parse first.
     */
    private String comments;
    private String imgUrl;
    private String iStat;
    private String iAdmin;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupDescr() {
        return groupDescr;
    }

    public void setGroupDescr(String groupDescr) {
        this.groupDescr = groupDescr;
    }

    public String getGroupStamp() {
        return groupStamp;
    }

    public void setGroupStamp(String groupStamp) {
        this.groupStamp = groupStamp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The lower-case i after get and set follows the field name iStat as it stands, and callers
     * use these exact method names.
     */
    public String getiStat() {
        return iStat;
    }

    public void setiStat(String iStat) {
        this.iStat = iStat;
    }

    public String getiAdmin() {
        return iAdmin;
    }

    public void setiAdmin(String iAdmin) {
        this.iAdmin = iAdmin;
    }
}
