/*
 * Holds one announcement's fields as plain strings, filled one by one through setters with no
 * parsing or checks, so every field reads null until its setter runs.
 */
package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * An announcement or poll (AnnoucmentActivity, from GetAnnouncements) or a voted poll
 * (PoleActivity); handed to PoleActivity and PollResultActivity as the Serializable "data" extra.
 */
public class AnnoucementModel implements Serializable {
    /**
     * Because the class implements Serializable, every field here is written into the "data" extra
     * and must stay a serializable type; with no declared serialVersionUID, Java derives one from
     * the class's shape.
     */
    private String ID;
    private String annDescr;
    private String annStamp;
    private String annType;
    private String annNotRead;
    /**
     * Kept as the raw XML text of the choices, with no parsing done in this class.
     */
    private String choicesXml;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAnnDescr() {
        return annDescr;
    }

    public void setAnnDescr(String annDescr) {
        this.annDescr = annDescr;
    }

    public void setAnnStamp(String annStamp) {
        this.annStamp = annStamp;
    }

    public String getAnnType() {
        return annType;
    }

    public void setAnnType(String annType) {
        this.annType = annType;
    }

    public String getAnnNotRead() {
        return annNotRead;
    }

    public void setAnnNotRead(String annNotRead) {
        this.annNotRead = annNotRead;
    }

    public String getChoicesXml() {
        return choicesXml;
    }

    public void setChoicesXml(String choicesXml) {
        this.choicesXml = choicesXml;
    }
}
