/*
 * Holds one transfer or promotion order as five strings: PDF id, title, stamp, type and URL.
 * Setters store them and getters return them with no checks or conversion. Unlike the other models
 * here, it does not implement Serializable.
 */
package com.alroro.sarbjit.samvaad.mModel;

/**
 * A transfer or promotion order PDF (TransferFragment, TranferAdaptar).
 */
public class TransferModel {
    private String PDFID;
    private String title;
    /**
     * Kept exactly as the text received; nothing here parses it as a time.
     */
    private String stamp;
    private String type;
    private String url;

    public String getPDFID() {
        return PDFID;
    }

    public void setPDFID(String PDFID) {
        this.PDFID = PDFID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
