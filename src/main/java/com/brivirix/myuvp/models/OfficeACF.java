/*
 * A Gson model of an office's custom fields. Every value is a string except the nested location
 * object. Field names match the JSON keys, which is why they keep underscores, and any key missing
 * from the JSON leaves its field null.
 */
package com.brivirix.myuvp.models;

/**
 * Custom fields of an office post. location_tag is the tag that doctors list in their location
 * field.
 */
public class OfficeACF {
    /**
     * A separate value from location_tag; the two are not linked here.
     */
    private String custom_tag;
    private String short_name;
    private String shortname_detail;
    /**
     * telephone and phone below are read from different keys, and neither falls back to the other.
     */
    private String telephone;
    /**
     * Holds the raw string the API sends for this key; nothing here parses it or checks its form.
     */
    private String get_directions;
    private String location_tag;
    /**
     * The street, city, state and postal code are kept as separate parts. No combined address is
     * built here, and Location.address is a different value.
     */
    private String street;
    private String city;
    private String state;
    private String postal_code;
    /**
     * Kept as raw strings, exactly as the API returns them.
     */
    private String leave_review;
    private String facebook_location;
    /**
     * Five separate lines rather than a list; any line missing from the JSON stays null, so
     * display code should skip null lines.
     */
    private String hours_line_1;
    private String hours_line_2;
    private String hours_line_3;
    private String hours_line_4;
    private String hours_line_5;
    /**
     * Separate from telephone above, so an office may have one, both or neither.
     */
    private String phone;
    private String fax;
    /**
     * A nested object that is null when the key is missing; its own lat and lng may also be null.
     */
    private Location location;

    public String getCustom_tag() {
        return custom_tag;
    }

    public void setCustom_tag(String custom_tag) {
        this.custom_tag = custom_tag;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getShortname_detail() {
        return shortname_detail;
    }

    public void setShortname_detail(String shortname_detail) {
        this.shortname_detail = shortname_detail;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getGet_directions() {
        return get_directions;
    }

    public void setGet_directions(String get_directions) {
        this.get_directions = get_directions;
    }

    public String getLocation_tag() {
        return location_tag;
    }

    public void setLocation_tag(String location_tag) {
        this.location_tag = location_tag;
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

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getLeave_review() {
        return leave_review;
    }

    public void setLeave_review(String leave_review) {
        this.leave_review = leave_review;
    }

    public String getFacebook_location() {
        return facebook_location;
    }

    public void setFacebook_location(String facebook_location) {
        this.facebook_location = facebook_location;
    }

    public String getHours_line_1() {
        return hours_line_1;
    }

    public void setHours_line_1(String hours_line_1) {
        this.hours_line_1 = hours_line_1;
    }

    public String getHours_line_2() {
        return hours_line_2;
    }

    public void setHours_line_2(String hours_line_2) {
        this.hours_line_2 = hours_line_2;
    }

    public String getHours_line_3() {
        return hours_line_3;
    }

    public void setHours_line_3(String hours_line_3) {
        this.hours_line_3 = hours_line_3;
    }

    public String getHours_line_4() {
        return hours_line_4;
    }

    public void setHours_line_4(String hours_line_4) {
        this.hours_line_4 = hours_line_4;
    }

    public String getHours_line_5() {
        return hours_line_5;
    }

    public void setHours_line_5(String hours_line_5) {
        this.hours_line_5 = hours_line_5;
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

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
