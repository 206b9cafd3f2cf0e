/*
 * Holds one baby-list row. The constructor used decides which flags are set, and the rest stay
 * false.
 */
package com.brivirix.myuvp.models;

/**
 * A row in the baby list. type is a BabyRowType ordinal; desc is a child's birth date or a visit's
 * description.
 */
public class BabyListItem {
    private int type;
    private String name;
    private String desc;
    private boolean selected;
    private boolean completed;
    private boolean expanded;

    /**
     * Sets only a type and a name; desc stays null and every flag stays false.
     */
    public BabyListItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * The form that carries the selected flag; completed and expanded stay false.
     */
    public BabyListItem(int type, String name, String desc, boolean selected) {
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.selected = selected;
    }

    /**
     * completed and expanded are the only mutable fields, so an adapter can tick or fold a row in
     * place without rebuilding it.
     */
    public BabyListItem(int type, String name, String desc, boolean completed, boolean expanded) {
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.completed = completed;
        this.expanded = expanded;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
