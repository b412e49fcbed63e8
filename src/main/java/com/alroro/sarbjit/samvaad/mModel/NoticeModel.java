/*
 * Carries one notice-board page as strings filled through setters; fields left unset are null, and
 * the whole object is serialized when passed as an extra.
 */
package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * A notice-board page (NoticeFragment); handed to NoticeActivity as the Serializable "notice"
 * extra.
 */
public class NoticeModel implements Serializable {
    private String ID;
    private String catID;
    private String linkUrl;
    /**
     * pageContent is kept as the raw text the server sent, with no parsing or escaping here.
     */
    private String pageContent;
    private String pageStamp;
    private String pageTitle;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    /**
     * linkUrl is returned exactly as stored and may be null, so a caller opening it should check
     * first.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPageContent() {
        return pageContent;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public String getPageStamp() {
        return pageStamp;
    }

    public void setPageStamp(String pageStamp) {
        this.pageStamp = pageStamp;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
