/*
 * Holds one reminder entry. All fields start null or zero and are filled by setters, with no
 * checks tying them together.
 */
package com.brivirix.myuvp.models;

import com.brivirix.myuvp.enums.Gender;

import java.util.Date;

/**
 * An upcoming visit shown as a reminder on the home screen.
 */
public class EventNotify {
    private String childName;
    private Gender gender;
    private String visitPeriod;
    /**
     * days and months are set independently; nothing here derives either one from the other or
     * from eventDate.
     */
    private int days;
    private int months;
    private Date eventDate;
    private String visitId;
    /**
     * Keeps the whole Child as well as the separately set childName and gender, so those values
     * can disagree if the child changes after this is filled.
     */
    private Child child;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getVisitPeriod() {
        return visitPeriod;
    }

    public void setVisitPeriod(String visitPeriod) {
        this.visitPeriod = visitPeriod;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public Child getChild() {
        return child;
    }

    public void setChild(Child child) {
        this.child = child;
    }
}
