/*
 * Realm-stored library topic with an int id and three string columns, each behind a plain getter
 * and setter.
 */
package com.brivirix.myuvp.models.database;

import io.realm.RealmObject;

/**
 * Stored library topic. name is the title and desc the content.
 */
public class SavedTopic extends RealmObject {
    private int id;
    private String name;
    private String desc;
    /**
     * A plain string, and nothing here checks that it is a URL or that it is non-null.
     */
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
