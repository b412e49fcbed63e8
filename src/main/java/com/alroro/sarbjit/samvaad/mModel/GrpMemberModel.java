package com.alroro.sarbjit.samvaad.mModel;

/**
 * A member of a community group (GroupMemberActivity); admin and delete follow the row's check
 * boxes.
 */
public class GrpMemberModel extends MemberModel {
    private String userID;
    private boolean delete;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
