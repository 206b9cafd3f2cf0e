package com.brivirix.myuvp.models;

/**
 * A WordPress "rendered" text object, such as a post title or content.
 */
public class Rendered {
    private String rendered;

    public Rendered() {
    }

    public Rendered(String rendered) {
        this.rendered = rendered;
    }

    public String getRendered() {
        return rendered;
    }
}
