/*
 * Holder NetworkHelper fills. Every field stays at its default, 0 or null, until it is set.
 * ADHelper reads responseMessage as the list body only after checking that responseCode is 200.
 */
package com.dradetor.mobile.external.module.member.library.network;

import java.util.HashMap;

/**
 * The answer NetworkHelper gives: the request's tag, status code, body (or redirect target) and
 * cookies.
 */
public class TaskReturn {
    private int tag;
    /**
     * Stays 0 when never set, so a check against 200 treats an unset code as a failure.
     */
    private int responseCode;
    private String responseMessage;
    /**
     * Cookies are kept in two forms: one string and a name-to-value map.
     */
    private String cookieString;
    private HashMap<String, String> cookieMap;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getCookieString() {
        return cookieString;
    }

    public void setCookieString(String cookieString) {
        this.cookieString = cookieString;
    }

    public HashMap<String, String> getCookieMap() {
        return cookieMap;
    }

    public void setCookieMap(HashMap<String, String> cookieMap) {
        this.cookieMap = cookieMap;
    }
}
