/*
 * Realm-stored named schedule made of an int id, a name and the ordered list of SavedVisit entries
 * it contains.
 */
package com.brivirix.myuvp.models.database;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Stored visit schedule, looked up by name.
 */
public class SavedSchedule extends RealmObject {
    private int id;
    private String name;
    /**
     * Null on an object made with new until setVisits gives it a list.
     */
    private RealmList<SavedVisit> visits;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<SavedVisit> getVisits() {
        return visits;
    }

    public void setVisits(RealmList<SavedVisit> visits) {
        this.visits = visits;
    }
}
