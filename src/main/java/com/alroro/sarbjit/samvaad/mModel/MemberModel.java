/*
 * Holds one user's id, name, region and project strings plus two flags, all set through setters;
 * GrpMemberModel extends it, reusing admin and adding its own fields.
 */
package com.alroro.sarbjit.samvaad.mModel;

/**
 * A user who can be invited to a community group (InviteActivity); admin and selected follow the
 * row's check boxes.
 */
public class MemberModel {
    private String ID;
    private String name;
    private String regName;
    private String proName;
    /**
     * Both flags start false, so a new member is neither admin nor selected until its setter is
     * called.
     */
    private boolean admin;
    private boolean selected;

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

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
