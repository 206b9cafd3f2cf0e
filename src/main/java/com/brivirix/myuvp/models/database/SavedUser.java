/*
 * Realm-stored copy of the parent's profile. It carries the same id, name, email, phone and doctor
 * fields as User but has no column for the passwords or the children.
 */
package com.brivirix.myuvp.models.database;

import io.realm.RealmObject;

/**
 * Stored copy of the user. id is the lookup key.
 */
public class SavedUser extends RealmObject {
    private String id;
    private String name;
    private String email;
    private String phone;
    /**
     * An int, so an unset doctor reads as 0; selectedDoctorName is a separate column and is not
     * derived from this id.
     */
    private int selectedDoctorId;
    private String selectedDoctorName;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSelectedDoctorId() {
        return selectedDoctorId;
    }

    public void setSelectedDoctorId(int selectedDoctorId) {
        this.selectedDoctorId = selectedDoctorId;
    }

    public String getSelectedDoctorName() {
        return selectedDoctorName;
    }

    public void setSelectedDoctorName(String selectedDoctorName) {
        this.selectedDoctorName = selectedDoctorName;
    }
}
