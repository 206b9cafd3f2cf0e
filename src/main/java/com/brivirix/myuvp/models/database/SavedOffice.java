/*
 * Realm-stored office record with one flat column for each contact, address, hours and link field,
 * each behind a plain getter and setter. No column is derived from another, so a caller has to
 * keep street, city, state, postalCode and address in step itself.
 */
package com.brivirix.myuvp.models.database;

import io.realm.RealmObject;

/**
 * Stored office, looked up by locationTag.
 */
public class SavedOffice extends RealmObject {
    /**
     * The int id reads as 0 until set, unlike the String columns, which read as null.
     */
    private int id;
    private String title;
    private String content;
    private String customTag;
    private String shortName;
    private String shortNameDetail;
    private String telephone;
    private String directions;
    /**
     * A plain column with no uniqueness declared here, so nothing in this class stops two offices
     * from sharing a tag and making a lookup by it ambiguous.
     */
    private String locationTag;
    private String street;
    private String city;
    private String state;
    private String postalCode;
    /**
     * Link columns are stored as raw strings, with no format check here.
     */
    private String leaveReviewURL;
    private String facebookURL;
    /**
     * Five separate columns instead of a list, so an office has room for at most five lines of
     * hours, and any line past the fifth has nowhere to go.
     */
    private String hoursLine1;
    private String hoursLine2;
    private String hoursLine3;
    private String hoursLine4;
    private String hoursLine5;
    /**
     * Kept beside telephone as its own column; the two are set independently, and nothing here
     * copies one into the other.
     */
    private String phone;
    private String fax;
    /**
     * A boxed Double, so a missing coordinate is null rather than 0.0, which would be a real
     * point; unboxing it into a double without a null check throws NullPointerException.
     */
    private Double lat;
    private Double lng;
    /**
     * Held apart from street, city, state and postalCode, so setting those does not update this
     * column, nor the reverse.
     */
    private String address;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortNameDetail() {
        return shortNameDetail;
    }

    public void setShortNameDetail(String shortNameDetail) {
        this.shortNameDetail = shortNameDetail;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public void setLocationTag(String locationTag) {
        this.locationTag = locationTag;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getLeaveReviewURL() {
        return leaveReviewURL;
    }

    public void setLeaveReviewURL(String leaveReviewURL) {
        this.leaveReviewURL = leaveReviewURL;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public void setFacebookURL(String facebookURL) {
        this.facebookURL = facebookURL;
    }

    public String getHoursLine1() {
        return hoursLine1;
    }

    public void setHoursLine1(String hoursLine1) {
        this.hoursLine1 = hoursLine1;
    }

    public String getHoursLine2() {
        return hoursLine2;
    }

    public void setHoursLine2(String hoursLine2) {
        this.hoursLine2 = hoursLine2;
    }

    public String getHoursLine3() {
        return hoursLine3;
    }

    public void setHoursLine3(String hoursLine3) {
        this.hoursLine3 = hoursLine3;
    }

    public String getHoursLine4() {
        return hoursLine4;
    }

    public void setHoursLine4(String hoursLine4) {
        this.hoursLine4 = hoursLine4;
    }

    public String getHoursLine5() {
        return hoursLine5;
    }

    public void setHoursLine5(String hoursLine5) {
        this.hoursLine5 = hoursLine5;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
