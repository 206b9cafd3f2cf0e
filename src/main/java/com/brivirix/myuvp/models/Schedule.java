package com.brivirix.myuvp.models;

/**
 * A visit schedule post. Doctors refer to a schedule by its title.
 */
public class Schedule {
    private int id;
    private Rendered title;
    private ScheduleACF acf;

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

    public ScheduleACF getAcf() {
        return acf;
    }

    public void setAcf(ScheduleACF acf) {
        this.acf = acf;
    }
}
