/*
 * Carries one team member's text fields and three flags; each setter stores its value unchanged
 * and each getter returns it, so the class does no parsing, checking or defaulting of its own.
 */
package com.dradetor.mobile.register.common.libary.data;

/**
 * One team member from the memo's team list. Speciality and experience name the member's memo
 * images; p1 and p2 mark which of them the team list shows.
 */
public class TeamItem {
    /**
     * Every string field starts null and stays so until its setter runs.
     */
    private String docName;
    private String docID;
    private String title;
    private String deptName;
    private String speciality;
    private String experience;
    private String education;
    /**
     * The three flags start false; nothing in the class ties them to each other or to the string
     * fields, and p3 takes part in no rule stated here.
     */
    private boolean p1, p2, p3;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * education has a setter only; its value is kept but no method here returns it.
     */
    public void setEducation(String education) {
        this.education = education;
    }

    public boolean isP1() {
        return p1;
    }

    public void setP1(boolean p1) {
        this.p1 = p1;
    }

    public boolean isP2() {
        return p2;
    }

    public void setP2(boolean p2) {
        this.p2 = p2;
    }

    public boolean isP3() {
        return p3;
    }

    public void setP3(boolean p3) {
        this.p3 = p3;
    }
}
