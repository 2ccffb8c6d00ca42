/*
 * Holder a caller fills before handing it to NetworkHelper. header starts as an empty map, and
 * since it has no setter the caller adds entries through getHeader. charsetString is fixed at
 * UTF-8. params stays null until setParams is called.
 */
package com.dradetor.mobile.external.module.member.library.network;

import java.util.HashMap;

/**
 * One request for NetworkHelper: url, caller's tag, form or query parameters, headers and charset.
 */
public class TaskParams {
    private String urlString;
    /**
     * ADHelper uses 101 for its ad-list request.
     */
    private int tag;
    private HashMap<String, String> params;
    private HashMap<String, String> header = new HashMap<>();
    private String charsetString = "UTF-8";

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public String getCharsetString() {
        return charsetString;
    }
}
