/*
 * Realm-stored record of one child, with a plain getter and setter for each column; the visits
 * column is a Realm list of SavedVisit objects, so the child's visits are stored along with it.
 */
package com.brivirix.myuvp.models.database;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Stored copy of a child. gender holds the Gender ordinal.
 */
public class SavedChild extends RealmObject {
    private String id;
    private String name;
    /**
     * An int column, so reordering the Gender enum's constants would change what values already
     * stored here mean.
     */
    private int gender;
    private Date dateOfBirth;
    private String parentId;
    private String remoteId;
    /**
     * Not initialised here, so it stays null on an object made with new until setVisits is called.
     */
    private RealmList<SavedVisit> visits;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public RealmList<SavedVisit> getVisits() {
        return visits;
    }

    public void setVisits(RealmList<SavedVisit> visits) {
        this.visits = visits;
    }
}
