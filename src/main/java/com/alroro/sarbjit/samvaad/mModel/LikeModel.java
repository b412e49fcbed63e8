/*
 * Plain holder of one like's id, user name, user id and stamp, each a string that is null until
 * its setter is called.
 */
package com.alroro.sarbjit.samvaad.mModel;

/**
 * One user who liked a story (LikeActivity, LikeAdapatar).
 */
public class LikeModel {
    private String ID;
    private String userName;
    private String userID;
    /**
     * likeStamp stays as the server sent it, with no date parsing here.
     */
    private String likeStamp;

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLikeStamp() {
        return likeStamp;
    }

    public void setLikeStamp(String likeStamp) {
        this.likeStamp = likeStamp;
    }
}
