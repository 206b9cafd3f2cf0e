/*
 * A Gson model of a topic post. The title and content carry HTML, which TopicFragment renders
 * through fromHtml.
 */
package com.brivirix.myuvp.models;

/**
 * A health library topic from the practice's REST API.
 */
public class Topic {
    private int id;
    private Rendered title;
    private Rendered content;
    /**
     * Null when the post carries no custom fields.
     */
    private TopicACF acf;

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

    public TopicACF getAcf() {
        return acf;
    }

    public void setAcf(TopicACF acf) {
        this.acf = acf;
    }
}
