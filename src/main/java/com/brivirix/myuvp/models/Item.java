/*
 * A plain row holder whose constructors set more and more of the fields; any field a constructor
 * leaves out stays null or false.
 */
package com.brivirix.myuvp.models;

/**
 * A row in the onboarding and settings lists. type is a row type ordinal and value holds the text
 * typed into an entry field.
 */
public class Item {
    private String name;
    private int type;
    private boolean selected;
    /**
     * Has a getter but no setter, so its value is fixed by the constructor used.
     */
    private boolean bordered;
    /**
     * Mutable so an entry field can write the typed text back into its row. It stays null unless
     * set or passed to the five-argument constructor.
     */
    private String value;

    /**
     * Leaves name and value null, type 0 and both flags false.
     */
    public Item() {
    }

    public Item(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public Item(String name, int type, boolean selected) {
        this.name = name;
        this.type = type;
        this.selected = selected;
    }

    public Item(String name, int type, boolean selected, boolean bordered) {
        this.name = name;
        this.type = type;
        this.selected = selected;
        this.bordered = bordered;
    }

    public Item(String name, int type, boolean selected, boolean bordered, String value) {
        this.name = name;
        this.type = type;
        this.selected = selected;
        this.bordered = bordered;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBordered() {
        return bordered;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
