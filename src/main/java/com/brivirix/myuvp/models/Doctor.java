/*
 * A Gson model of a doctor post. Field names match the JSON keys, which is why featured_media
 * keeps its underscore.
 */
package com.brivirix.myuvp.models;

/**
 * A doctor post from the practice's REST API.
 */
public class Doctor {
    private int id;
    private Rendered title;
    private Rendered content;
    /**
     * The id of a media record fetched separately through getMedia; it is 0 when the key is
     * absent.
     */
    private int featured_media;
    private DoctorACF acf;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Rendered getTitle() {
        return title;
    }

    public void setTitle(Rendered title) {
        this.title = title;
    }

    public Rendered getContent() {
        return content;
    }

    public int getFeatured_media() {
        return featured_media;
    }

    public void setFeatured_media(int featured_media) {
        this.featured_media = featured_media;
    }

    public DoctorACF getAcf() {
        return acf;
    }

    public void setAcf(DoctorACF acf) {
        this.acf = acf;
    }
}
