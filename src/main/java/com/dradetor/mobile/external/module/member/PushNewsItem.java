package com.dradetor.mobile.external.module.member;

/**
 * One push message of the member, as the server lists it in "message" ({no, message, date});
 * filled by Gson through JsonTool.
 */
public class PushNewsItem {
    private int no;
    private String message;
    private String date;

    public int getNo() {
        return no;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
