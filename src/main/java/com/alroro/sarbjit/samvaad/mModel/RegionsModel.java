/*
 * Holds one region: its ID, its name and the list of its projects, each set through a setter and
 * read back through a getter. Because ProjectModel and ArrayList are both Serializable, the region
 * serializes together with all its projects.
 */
package com.alroro.sarbjit.samvaad.mModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A region with its projects (RegionFragment); handed to ProjectFragment as the Serializable "data"
 * argument.
 */
public class RegionsModel implements Serializable {
    private String ID;
    private String regName;
    /**
     * Stays null until setProjectModels is called; the getter returns the same list object it was
     * given, so a caller's later changes to that list show here.
     */
    private ArrayList<ProjectModel> projectModels;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public ArrayList<ProjectModel> getProjectModels() {
        return projectModels;
    }

    public void setProjectModels(ArrayList<ProjectModel> projectModels) {
        this.projectModels = projectModels;
    }
}
