/*
 * Holds one member's identity, contact, password and preference fields and moves them between a
 * server reply, a Parcel and a private SharedPreferences entry. The String constructor fills only
 * name, phone, email and memo from a reply's JSON, taking phone from "mobile". writeToFile stores
 * a JSON copy of most fields, passed through FHCUtils.gxzip, under one key of the "MemberInfo"
 * file, and readFile reads it back field by field. confirmPwd and memberNewPwd are never stored
 * there. The Parcel constructor and writeToParcel must read and write the same twelve values in
 * the same order.
 */
package com.dradetor.mobile.external.module.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dradetor.mobile.external.module.member.library.fhc.FHCUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberItem implements Parcelable {

    /**
     * Instance fields rather than static ones, and never written to the Parcel. Every instance
     * names the same preferences file and key.
     */
    private final String PreferencesFileName = "MemberInfo";
    private final String PreferencesKey = "Member";

    private String name; // 姓名
    private String idNo; // 身份證
    private String birthday; // 生日
    private String birthdayCH; // 生日中文
    private String phone; // 手機
    private String email; // 信箱
    private String pwd; // 密碼
    private String confirmPwd; // 確認密碼
    private boolean isLogin = false; // 是否已登入過
    private String memberNewPwd; // 新密碼
    private String memo; // 自訂備註
    private boolean isRememberPwd = false; // 是否保存密碼

    public MemberItem() {
        super();
    }

    /**
     * A key that is missing or JSON null leaves its field null, and malformed JSON is logged and
     * leaves every field null. idNo and birthday are not read here and stay null.
     */
    public MemberItem(String resultString) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            if(!jsonObject.isNull("name")) {
                this.name = jsonObject.get("name").toString();
            }
            if(!jsonObject.isNull("mobile")) {
                this.phone = jsonObject.get("mobile").toString();
            }
            if(!jsonObject.isNull("email")) {
                this.email = jsonObject.get("email").toString();
            }
            if(!jsonObject.isNull("memo")) {
                this.memo = jsonObject.get("memo").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Booleans travel as one byte, and any
     * non-zero byte reads as true.
     */
    protected MemberItem(Parcel in) {
        this.name = in.readString();
        this.idNo = in.readString();
        this.birthday = in.readString();
        this.birthdayCH = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.pwd = in.readString();
        this.confirmPwd = in.readString();
        this.isLogin = in.readByte() != 0;
        this.memberNewPwd = in.readString();
        this.memo = in.readString();
        this.isRememberPwd = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so the framework can rebuild items, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<MemberItem> CREATOR = new Creator<MemberItem>() {
        @Override
        public MemberItem createFromParcel(Parcel in) {
            return new MemberItem(in);
        }

        @Override
        public MemberItem[] newArray(int size) {
            return new MemberItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthdayCH() {
        return birthdayCH;
    }

    public void setBirthdayCH(String birthdayCH) {
        this.birthdayCH = birthdayCH;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getConfirmPwd() {
        return confirmPwd;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Masks the last three characters of a ten-character ID, so "ABCDEFGHIJ" becomes "ABCDEFG***".
     * A null ID or an ID of any other length gives an empty string.
     */
    public String getEncryptIdNo() {
        if(this.idNo != null && this.idNo.length() == 10) {
            return this.idNo.substring(0, 7) + "***";
        }
        return "";
    }

    public String getMemberNewPwd() {
        return memberNewPwd;
    }

    public void setMemberNewPwd(String memberNewPwd) {
        this.memberNewPwd = memberNewPwd;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isRememberPwd() {
        return isRememberPwd;
    }

    public void setRememberPwd(boolean rememberPwd) {
        isRememberPwd = rememberPwd;
    }

    /**
     * Only keys that are present and non-null overwrite fields, so values already set on this
     * object survive when the stored JSON lacks them. Nothing happens if no entry was saved. A
     * JSONException partway through keeps the fields assigned before it.
     */
    public void readFile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesFileName, Context.MODE_PRIVATE);
        String gzipResult = preferences.getString(PreferencesKey, "");
        if(!TextUtils.isEmpty(gzipResult)) {
            String resultString = FHCUtils.gxunzip(gzipResult);
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                if(!jsonObject.isNull("name")) {
                    this.name = jsonObject.get("name").toString();
                }
                if(!jsonObject.isNull("idNo")) {
                    this.idNo = jsonObject.get("idNo").toString();
                }
                if(!jsonObject.isNull("birthday")) {
                    this.birthday = jsonObject.get("birthday").toString();
                }
                if(!jsonObject.isNull("birthdayCH")) {
                    this.birthdayCH = jsonObject.get("birthdayCH").toString();
                }
                if(!jsonObject.isNull("phone")) {
                    this.phone = jsonObject.get("phone").toString();
                }
                if(!jsonObject.isNull("email")) {
                    this.email = jsonObject.get("email").toString();
                }
                if(!jsonObject.isNull("pwd")) {
                    this.pwd = jsonObject.get("pwd").toString();
                }
                if(!jsonObject.isNull("isLogin")) {
                    // getBoolean also accepts the strings "true" and "false", and throws a
                    // JSONException for any other value.
                    this.isLogin = jsonObject.getBoolean("isLogin");
                }
                if(!jsonObject.isNull("memo")) {
                    this.memo = jsonObject.get("memo").toString();
                }
                if(!jsonObject.isNull("isRememberPwd")) {
                    this.isRememberPwd = jsonObject.getBoolean("isRememberPwd");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Null fields are left out of the JSON because org.json's put removes a key given null, and
     * readFile then skips them. apply writes in the background, so the new value is visible in
     * this process at once but may reach disk later.
     */
    public void writeToFile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesFileName, Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("name", this.name);
            jsonObject.put("idNo", this.idNo);
            jsonObject.put("birthday", this.birthday);
            jsonObject.put("birthdayCH", this.birthdayCH);
            jsonObject.put("phone", this.phone);
            jsonObject.put("email", this.email);
            jsonObject.put("pwd", this.pwd);
            jsonObject.put("isLogin", this.isLogin);
            jsonObject.put("memo", this.memo);
            jsonObject.put("isRememberPwd", this.isRememberPwd);
            String gzipResult = FHCUtils.gxzip(jsonObject.toString());
            preferences.edit().putString(PreferencesKey, gzipResult).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every key in the "MemberInfo" file, not just the member entry.
     */
    public void removeFile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PreferencesFileName, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.idNo);
        dest.writeString(this.birthday);
        dest.writeString(this.birthdayCH);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.pwd);
        dest.writeString(this.confirmPwd);
        dest.writeByte((byte) (this.isLogin ? 1 : 0));
        dest.writeString(this.memberNewPwd);
        dest.writeString(this.memo);
        dest.writeByte((byte) (this.isRememberPwd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
