package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * A CSR or employee-success story (CSRFragment, EmplyeeSuccessFragment); handed to CSRActivity and
 * EmployeeActivity as the Serializable "data" extra.
 */
public class CsrModel implements Serializable {
    private String ID;
    private String storyTitle;
    private String storyDescr;
    private String storyUrl;
    private String likes;
    private String comments;
    private String publishStamp;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public String getStoryDescr() {
        return storyDescr;
    }

    public void setStoryDescr(String storyDescr) {
        this.storyDescr = storyDescr;
    }

    public String getStoryUrl() {
        return storyUrl;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPublishStamp() {
        return publishStamp;
    }

    public void setPublishStamp(String publishStamp) {
        this.publishStamp = publishStamp;
    }
}
