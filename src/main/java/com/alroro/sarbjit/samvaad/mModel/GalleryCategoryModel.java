/*
 * Keeps one gallery category's title, description, id, item and item XML as strings set one by
 * one; fields not set stay null.
 */
package com.alroro.sarbjit.samvaad.mModel;

/**
 * A gallery category (GalleryFragment); ItemDescription holds the XML of its items, which
 * GalleryCategoryAdaptar reads.
 */
public class GalleryCategoryModel {
    private String galleryTitle;
    private String galleryDescr;
    private String galleryID;
    private String galleryItem;
    /**
     * Stored as raw text and never parsed here, so a change to its XML layout only shows up where
     * it is read.
     */
    private String itemDescription;

    public String getGalleryTitle() {
        return galleryTitle;
    }

    public void setGalleryTitle(String galleryTitle) {
        this.galleryTitle = galleryTitle;
    }

    public void setGalleryDescr(String galleryDescr) {
        this.galleryDescr = galleryDescr;
    }

    public void setGalleryID(String galleryID) {
        this.galleryID = galleryID;
    }

    public void setGalleryItem(String galleryItem) {
        this.galleryItem = galleryItem;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }
}
