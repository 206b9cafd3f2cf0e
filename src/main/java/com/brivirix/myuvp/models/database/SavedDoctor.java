/*
 * Realm-stored doctor record that keeps display fields as separate columns, each behind a plain
 * getter and setter.
 */
package com.brivirix.myuvp.models.database;

import io.realm.RealmObject;

/**
 * Stored doctor. location keeps only the doctor's first location tag.
 */
public class SavedDoctor extends RealmObject {
    /**
     * An int, so a doctor never given an id reads as 0.
     */
    private int id;
    private String title;
    private String lastName;
    private String content;
    /**
     * One string, so a stored doctor cannot show whether it had a single location tag or several.
     */
    private String location;
    private String schedule;
    /**
     * An int, so a doctor stored without a picture reads as 0 rather than null.
     */
    private int featuredMedia;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public int getFeaturedMedia() {
        return featuredMedia;
    }

    public void setFeaturedMedia(int featuredMedia) {
        this.featuredMedia = featuredMedia;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
