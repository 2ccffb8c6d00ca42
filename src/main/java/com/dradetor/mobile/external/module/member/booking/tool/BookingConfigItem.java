/*
 * Mutable settings holder that BookingManager.setup receives and keeps as its configuration; every
 * field starts at the Java default (null, 0 or false) until its setter is called, and no setter
 * checks its input. The manager reads the context, token, fhcUrl and clinic hour list host URL
 * from it when it sets up online booking, fetches clinic hours and starts screens.
 */
package com.dradetor.mobile.external.module.member.booking.tool;

import android.content.Context;

public class BookingConfigItem {

    /**
     * BookingManager uses this as the base for every startActivity call, so it must stay usable
     * for as long as the manager may launch screens.
     */
    private Context context;
    private String token,fhcUrl;
    private int themeIndex;
    private String bookingMessage,bookingMemo;

    /**
     * Host URL passed to GetClinicHourList.getData whenever the clinic hour data has not been
     * fetched yet.
     */
    private String clinicHourListHostUrl;

    private boolean canBooking;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFhcUrl() {
        return fhcUrl;
    }

    public void setFhcUrl(String fhcUrl) {
        this.fhcUrl = fhcUrl;
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    public void setThemeIndex(int themeIndex) {
        this.themeIndex = themeIndex;
    }

    public String getBookingMessage() {
        return bookingMessage;
    }

    public void setBookingMessage(String bookingMessage) {
        this.bookingMessage = bookingMessage;
    }

    public String getBookingMemo() {
        return bookingMemo;
    }

    public void setBookingMemo(String bookingMemo) {
        this.bookingMemo = bookingMemo;
    }

    public String getClinicHourListHostUrl() {
        return clinicHourListHostUrl;
    }

    public void setClinicHourListHostUrl(String clinicHourListHostUrl) {
        this.clinicHourListHostUrl = clinicHourListHostUrl;
    }

    public boolean isCanBooking() {
        return canBooking;
    }

    public void setCanBooking(boolean canBooking) {
        this.canBooking = canBooking;
    }
}
