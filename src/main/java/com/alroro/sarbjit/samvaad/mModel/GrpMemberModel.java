package com.alroro.sarbjit.samvaad.mModel;

/**
 * A member of a community group (GroupMemberActivity); admin and delete follow the row's check
 * boxes.
 */
public class GrpMemberModel {
    private String ID;
    private String name;
    private String regName;
    private String proName;
    private String userID;
    private boolean admin;
    private boolean delete;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
