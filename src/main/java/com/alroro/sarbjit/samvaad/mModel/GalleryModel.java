package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * One picture of a gallery category; a list of them goes to GalleryActivity as the Serializable
 * "galleryIds" extra.
 */
public class GalleryModel implements Serializable {
    private String galleryItemID;
    private String itemDescription;

    public String getGalleryItemID() {
        return galleryItemID;
    }

    public void setGalleryItemID(String galleryItemID) {
        this.galleryItemID = galleryItemID;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }
}
