/*
 * Plain holder for a parent's account details, read and written through paired getters and setters
 * with no checks and no derived values; the children list is the one member created up front and
 * is reached only through its getter.
 */
package com.brivirix.myuvp.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent using the app. The passwords and children are only used while registering.
 */
public class User {
    private String id;
    private String name;
    private String email;
    private String phone;
    /**
     * Stays 0 until set, since an int field has no null, so code reading it cannot tell an unset
     * doctor from one whose id is 0.
     */
    private int selectedDoctorId;
    private String selectedDoctorName;
    private String pwd;
    private String pwdConfirm;
    /**
     * Starts empty rather than null and has no setter, so callers add children to the list the
     * getter returns, which is this field itself.
     */
    private List<Child> children = new ArrayList<>();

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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwdConfirm() {
        return pwdConfirm;
    }

    public void setPwdConfirm(String pwdConfirm) {
        this.pwdConfirm = pwdConfirm;
    }

    public List<Child> getChildren() {
        return children;
    }
}
