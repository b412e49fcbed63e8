/*
 * Holds one journal entry's strings, set field by field with no checks, and travels inside a list
 * as a Serializable argument, so every field is serialized with it.
 */
package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * A journal entry (JournalFragment); a list of them goes to SubJournalFragment as the Serializable
 * "data" argument.
 */
public class JournalModel implements Serializable {
    private String ID;
    /**
     * parentID is kept as plain text beside ID; this class neither checks nor resolves it.
     */
    private String parentID;
    private String regName;
    private String journalTitle;
    private String journalUrl;
    /**
     * isNew is a string, not a boolean, so it holds whatever text the server sends and is null
     * when never set.
     */
    private String isNew;
    private String projectName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getJournalTitle() {
        return journalTitle;
    }

    public void setJournalTitle(String journalTitle) {
        this.journalTitle = journalTitle;
    }

    public String getJournalUrl() {
        return journalUrl;
    }

    public void setJournalUrl(String journalUrl) {
        this.journalUrl = journalUrl;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
