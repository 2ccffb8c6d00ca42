/*
 * Holds one news entry's date and title as plain strings; each setter stores its value as given
 * and each getter returns it, with no checks.
 */
package com.dradetor.mobile.register.common.libary.data;

/**
 * One news entry: its date and title.
 */
public class NewsItem {
    private String date;
    private String title;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
