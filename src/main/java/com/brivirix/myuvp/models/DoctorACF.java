/*
 * A Gson model of a doctor's custom fields. Only last_name needs an explicit key mapping; the
 * others match by field name.
 */
package com.brivirix.myuvp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Custom fields of a doctor post. location holds office location tags and schedule names the
 * visit schedule the doctor follows.
 */
public class DoctorACF {
    @SerializedName("last_name")
    private String lastName;
    /**
     * Compared with an office's location_tag. A doctor may list several tags, and the list is null
     * when the key is missing.
     */
    private List<String> location;
    /**
     * Matched against a Schedule's title text, not its numeric id.
     */
    private String schedule;
    private String phone;
    private List<String> position;
    /**
     * False when the key is absent.
     */
    private boolean retired;

    public DoctorACF() {
    }

    /**
     * Sets only lastName and leaves the lists null.
     */
    public DoctorACF(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<String> getLocation() {
        return location;
    }

    public void setLocation(List<String> location) {
        this.location = location;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getPosition() {
        return position;
    }

    public boolean isRetired() {
        return retired;
    }
}
