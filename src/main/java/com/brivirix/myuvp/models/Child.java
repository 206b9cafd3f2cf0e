/*
 * A mutable model of one child: its identity, gender, birth date, parent link and the visits
 * attached to it, plus a selected flag for lists. Every field starts null or false until set, so
 * readers must allow for an unset date, gender or visit list.
 */
package com.brivirix.myuvp.models;

import com.brivirix.myuvp.enums.Gender;

import java.util.Date;
import java.util.List;

/**
 * A child of the user. id is the local id and remoteId the id of the matching Parse object.
 */
public class Child {
    private String id;
    private String name;
    private Gender gender;
    private Date dateOfBirth;
    private String parentId;
    /**
     * Null until set.
     */
    private String remoteId;
    /**
     * Keeps the list reference it is given, so changes made to that list later also show here.
     */
    private List<Visit> visits;
    /**
     * UI state kept with the data; it is not derived from any other field.
     */
    private boolean selected;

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

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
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

    public List<Visit> getVisits() {
        return visits;
    }

    public void setVisits(List<Visit> visits) {
        this.visits = visits;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
