package com.alroro.sarbjit.samvaad.mModel;

/**
 * One comment, with an optional attached file, in a community group (GrpCommentActivity).
 */
public class GrpCommentModel {
    private String ID;
    private String commentDescr;
    private String commentStamp;
    private String commentUrl;
    private String userID;
    private String userName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCommentDescr() {
        return commentDescr;
    }

    public void setCommentDescr(String commentDescr) {
        this.commentDescr = commentDescr;
    }

    public String getCommentStamp() {
        return commentStamp;
    }

    public void setCommentStamp(String commentStamp) {
        this.commentStamp = commentStamp;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
