/*
 * Plain holder of one comment's server fields, each a string that stays null until set, with no
 * validation or conversion.
 */
package com.alroro.sarbjit.samvaad.mModel;

/**
 * One comment on a story (CommentActivity, CommentAdaptar).
 */
public class CommentsModel {
    /**
     * GrpCommentModel extends this class and adds only commentUrl, so a field changed here changes
     * group comments too.
     */
    private String ID;
    private String commentDescr;
    /**
     * commentStamp is stored as the server's text and is not parsed into a date.
     */
    private String commentStamp;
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
