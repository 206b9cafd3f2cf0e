package com.brivirix.myuvp.models;

/**
 * A menu row. type is a RowType ordinal and resource the drawable shown beside the name.
 */
public class MenuItem {
    private String name;
    private int type;
    private int resource;

    public MenuItem(String name, int type, int resource) {
        this.name = name;
        this.type = type;
        this.resource = resource;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getResource() {
        return resource;
    }
}
