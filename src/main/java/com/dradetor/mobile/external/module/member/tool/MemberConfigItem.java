package com.dradetor.mobile.external.module.member.tool;

import android.content.Context;

/**
 * Settings MemberManager.setup keeps by reference: the context that starts Member and resolves the
 * themed resources, the device token and FHC address for MemberHelper, the theme index and whether
 * Member hides its return button.
 */
public class MemberConfigItem {

    private Context context;
    private String token, fhcUrl;
    private int themeIndex;
    private boolean hiddenRetBtn;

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

    public boolean isHiddenRetBtn() {
        return hiddenRetBtn;
    }

    public void setHiddenRetBtn(boolean hiddenRetBtn) {
        this.hiddenRetBtn = hiddenRetBtn;
    }
}
