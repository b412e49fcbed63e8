package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * A search result (SearchFragment: Type "SRows" for a story, "WRows" for a web page) or a story
 * notification (SettingAdaptar); handed to SearchActivity as the Serializable "data" extra.
 */
public class SearchModel implements Serializable {
    private String ID;
    private String storyTitle;
    private String type;
    private String catID;
    private String linkUrl;
    private String placeID;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPlaceID(String placeID) {
        this.placeID = placeID;
    }
}
