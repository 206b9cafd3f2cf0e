/*
 * A Gson model of an office post. Fields map to JSON keys by name, so renaming a field breaks its
 * mapping.
 */
package com.brivirix.myuvp.models;

/**
 * An office location post from the practice's REST API.
 */
public class Office {
    private int id;
    private Rendered title;
    private Rendered content;
    private OfficeACF acf;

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

    public void setContent(Rendered content) {
        this.content = content;
    }

    public OfficeACF getAcf() {
        return acf;
    }

    public void setAcf(OfficeACF acf) {
        this.acf = acf;
    }
}
