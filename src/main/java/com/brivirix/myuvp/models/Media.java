package com.brivirix.myuvp.models;

/**
 * A media item from the REST API, used for a doctor's photo.
 */
public class Media {
    private String source_url;

    public String getSource_url() {
        return source_url;
    }
}
