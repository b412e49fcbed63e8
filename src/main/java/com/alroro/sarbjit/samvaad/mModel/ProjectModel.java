package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;

/**
 * A project of a region (RegionFragment, ProjectAdaptar); kept inside RegionsModel, so
 * Serializable.
 */
public class ProjectModel implements Serializable {
    private String ID;
    private String proName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }
}
