package com.brivirix.myuvp.models;

import java.util.List;

/**
 * Custom fields of a schedule: its visits, in order.
 */
public class ScheduleACF {
    private List<Visit> visits;

    public List<Visit> getVisits() {
        return visits;
    }

    public void setVisits(List<Visit> visits) {
        this.visits = visits;
    }
}
