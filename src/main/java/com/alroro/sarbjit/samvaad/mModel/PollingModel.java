package com.alroro.sarbjit.samvaad.mModel;

import java.util.ArrayList;

/**
 * The daily survey poll (DailySurveyFragment): its id, title, choices XML and the ids and titles of
 * its choices.
 */
public class PollingModel {
    private String pollID;
    private String pollTitle;
    private String choicesXml;
    private ArrayList<String> ID;
    private ArrayList<String> choiceTitle;

    public String getPollID() {
        return pollID;
    }

    public void setPollID(String pollID) {
        this.pollID = pollID;
    }

    public String getPollTitle() {
        return pollTitle;
    }

    public void setPollTitle(String pollTitle) {
        this.pollTitle = pollTitle;
    }

    public void setChoicesXml(String choicesXml) {
        this.choicesXml = choicesXml;
    }

    public void setID(ArrayList<String> ID) {
        this.ID = ID;
    }

    public void setChoiceTitle(ArrayList<String> choiceTitle) {
        this.choiceTitle = choiceTitle;
    }
}
