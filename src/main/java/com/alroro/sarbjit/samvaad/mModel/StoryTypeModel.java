package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * A story of the typed feeds (TopStories, Buzz, Trends, Initivative). Type picks how it is shown:
 * 0 picture, 1 uploaded video, 2 linked video, 3 PDF, 4 picture slider of TotalPhoto pictures (a
 * decimal string). A list of them goes to TopStoriesActivity as the Serializable "data" extra;
 * TopStoriesModel extends this class, so a list of those can go there too.
 */
public class StoryTypeModel implements Serializable {
    private String ID;
    private String storyTitle;
    private String storyDescr;
    private String storyUrl;
    private String likes;
    private String comments;
    private String publishStamp;
    private String url;
    private String totalPhoto;
    private int type;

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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTotalPhoto() {
        return totalPhoto;
    }

    public void setTotalPhoto(String totalPhoto) {
        this.totalPhoto = totalPhoto;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
