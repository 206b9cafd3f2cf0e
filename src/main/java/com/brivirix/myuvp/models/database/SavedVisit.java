/*
 * Realm-stored visit with the same columns as the Visit model, except that description is named
 * desc here, so copying between the two has to map that pair by hand.
 */
package com.brivirix.myuvp.models.database;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Stored visit, belonging to a child or to a schedule.
 */
public class SavedVisit extends RealmObject {
    private String id;
    private String period;
    private String desc;
    private int days;
    private int months;
    /**
     * Null until set, while days, months and completed default to 0 and false.
     */
    private Date date;
    /**
     * A plain boolean, so an unset visit reads as not completed.
     */
    private boolean completed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
