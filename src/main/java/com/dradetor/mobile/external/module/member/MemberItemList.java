/*
 * Keeps the list of saved members and stores it as one JSON string, passed through FHCUtils.gxzip,
 * in the private "MemberListInfo" preferences file. load and save return the same object so calls
 * can be chained. Members are matched by ID number.
 */
package com.dradetor.mobile.external.module.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradetor.mobile.external.module.member.library.common.JsonTool;
import com.dradetor.mobile.external.module.member.library.fhc.FHCUtils;

import java.util.ArrayList;

public class MemberItemList {

    private transient final String PreferencesFileName = "MemberListInfo";
    private transient final String PreferencesKey = "MemberList";

    /**
     * Created on first access by getMemberItems, so that getter never returns null.
     */
    private ArrayList<MemberItem> memberItems;

    public MemberItemList() {
        super();
    }

    /**
     * Replaces the current list with the stored one only when an entry exists; otherwise the list
     * is left as it was.
     */
    public MemberItemList load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesFileName, Context.MODE_PRIVATE);
        String gzipResultString = preferences.getString(PreferencesKey, "");
        if(!TextUtils.isEmpty(gzipResultString)) {
            String resultString = FHCUtils.gxunzip(gzipResultString);
            MemberItemList resultObject = JsonTool.fromJson(resultString, MemberItemList.class);
            this.memberItems = resultObject.getMemberItems();
        }
        return this;
    }

    /**
     * Returns this list itself, not the trimmed list that was written.
     */
    public MemberItemList save(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesFileName, Context.MODE_PRIVATE);
        // The only password kept is that of a member who chose to have it remembered, the one the
        // login screen fills in.
        MemberItemList stored = JsonTool.fromJson(JsonTool.toJson(this), MemberItemList.class);
        // The loop runs over the items of the list parsed back from this one's JSON, and that list
        // is what gets written. confirmPwd and memberNewPwd are always dropped from it.
        for (MemberItem memberItem : stored.getMemberItems()) {
            if(!memberItem.isRememberPwd()) memberItem.setPwd(null);
            memberItem.setConfirmPwd(null);
            memberItem.setMemberNewPwd(null);
        }
        String resultString = JsonTool.toJson(stored);
        String gzipResultString = FHCUtils.gxzip(resultString);
        preferences.edit().putString(PreferencesKey, gzipResultString).apply();
        return this;
    }

    public ArrayList<MemberItem> getMemberItems() {
        if(this.memberItems == null) {
            this.memberItems = new ArrayList<>();
        }
        return memberItems;
    }

    public void setMemberItems(ArrayList<MemberItem> memberItems) {
        this.memberItems = memberItems;
    }

    /**
     * Compares ID numbers with String.equals, so two entries with the same ID count as the same
     * member whatever their other fields hold.
     */
    public boolean isMemberExist(MemberItem item) {
        for (MemberItem memberItem : this.getMemberItems()) {
            if(memberItem.getIdNo().equals(item.getIdNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the position of the first member whose ID matches, such as 1 for the second entry,
     * or -1 when none does. indexOf finds that same element again because MemberItem keeps
     * Object's equals.
     */
    public int memberIndex(MemberItem item) {
        for (MemberItem memberItem : this.getMemberItems()) {
            if(memberItem.getIdNo().equals(item.getIdNo())) {
                return getMemberItems().indexOf(memberItem);
            }
        }
        return -1;
    }
}
