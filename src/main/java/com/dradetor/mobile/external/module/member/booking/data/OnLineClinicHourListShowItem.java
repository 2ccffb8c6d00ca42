package com.dradetor.mobile.external.module.member.booking.data;

/**
 * One row of the timetable list: type 0 is a period header, type 1 a room slot.
 */
public class OnLineClinicHourListShowItem {
    private ClinicItem item;
    private int type;

    public ClinicItem getItem() {
        return item;
    }

    public void setItem(ClinicItem item) {
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
