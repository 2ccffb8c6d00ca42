/*
 * Keeps one member record for the screens and runs the member actions against it: login, logout,
 * forgotten password, sign-up, profile update and password change. getMemberItem builds that
 * record once, filled from the saved file, and each action reads the fields the caller has already
 * set on it. Each action checks its required fields in a fixed order and reports the first problem
 * straight to the callback; otherwise it sends the record through MemberHelper and turns the
 * helper's result into success or failure for the callback. A successful login also saves the
 * record, merges it into the stored member list and updates MemberManager.
 */
package com.dradetor.mobile.external.module.member;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;
import com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem;
import com.dradetor.mobile.external.module.member.tool.MemberManager;

public class MemberVM extends AndroidViewModel {
    /**
     * Built lazily by getMemberItem; every action reads and changes this one shared item rather
     * than a copy.
     */
    private MutableLiveData<MemberItem> memberItem;
    public MemberVM(Application application) {
        super(application);
    }

    /**
     * Each completion gets a success flag and a message for the user: a local validation prompt,
     * the server's description, or the network error text.
     */
    public interface Callback {
        public void loginCompletion(boolean success, String message);
        public void logoutCompletion(boolean success, String message);
        public void forgetPasswordCompletion(boolean success, String message);
        public void addMemberCompletion(boolean success, String message);
        public void updateProfileCompletion(boolean success, String message);
        public void changePwdCompletion(boolean success, String message);
    }

    /**
     * Empty defaults, so a caller overrides only the completion for the action it starts.
     */
    public static abstract class MemberVMCallback implements Callback {
        @Override public void loginCompletion(boolean success, String message) {}
        @Override public void logoutCompletion(boolean success, String message) {}
        @Override public void forgetPasswordCompletion(boolean success, String message) {}
        @Override public void addMemberCompletion(boolean success, String message) {}
        @Override public void updateProfileCompletion(boolean success, String message) {}
        @Override public void changePwdCompletion(boolean success, String message) {}
    }

    /**
     * The first call creates the item and loads any saved state from file; later calls return the
     * same LiveData. The actions call getValue() on it without a null check, so they rely on the
     * value set here.
     */
    public MutableLiveData<MemberItem> getMemberItem() {
            if(memberItem == null) {
                MemberItem item = new MemberItem();
                item.readFile(this.getApplication().getApplicationContext());
                memberItem = new MutableLiveData<MemberItem>(item);
            }

            return this.memberItem;
    }

    public void login(MemberVMCallback callback) {
        // The first empty field decides the message, checked in the order ID number, birthday,
        // password.
        Boolean isDataValid = false;
        MemberItem memberItem = this.getMemberItem().getValue();
        String errMsg = "";

        if(TextUtils.isEmpty(memberItem.getIdNo()))
            errMsg = "請輸入身分證字號或居留證號";
        else if(TextUtils.isEmpty(memberItem.getBirthday()))
            errMsg = "請選擇生日";
        else if(TextUtils.isEmpty(memberItem.getPwd()))
            errMsg = "請輸入密碼";
        else
            isDataValid = true;

        if(isDataValid) {
            // The helper reports back through the login method of its callback; the checks below
            // run when that result arrives.
            MemberHelper.login(memberItem, new MemberHelper.MemberHelperCallback() {
                @Override
                public void memberHelperLoginDidFinish(boolean status, FHCReturnItem returnValue) {
                    // With no callback, the whole result is dropped, including the saving, list
                    // merge and MemberManager updates that a successful login would do.
                    if(callback == null)
                        return;
                    if(status) {
                        String msg = returnValue.getData().getDesc();
                        String isValid = returnValue.getData().getIsValid();
                        // An isValid of "0" means the server accepted the data; any other value
                        // counts as rejected.
                        if(isValid.equals("0")) {
                            //將資料儲存到memberItem中
                            MemberItem newIt = returnValue.getData().getMemberItem();
                            memberItem.setName(newIt.getName());
                            memberItem.setPhone(newIt.getPhone());
                            memberItem.setEmail(newIt.getEmail());
                            memberItem.setMemo(newIt.getMemo());

                            // The login flag is set before writing, so the saved file records the
                            // member as logged in.
                            memberItem.setLogin(true);
                            memberItem.writeToFile(MemberVM.this.getApplication().getApplicationContext());

                            // Adds the member to the stored list, or replaces its entry there;
                            // then MemberManager gets the push news and a successful verification
                            // before the caller is told.
                            addToMemberList(memberItem);

                            //update push news
                            MemberManager.getInstance().setPushInfo(returnValue.getData().getPushNewsItems(), returnValue.getData().getPushnews_no());

                            //callback
                            MemberManager.getInstance().verificationCallback(true);
                            callback.loginCompletion(true, msg);
                        }
                        else {
                            // A rejected login gets a fixed prompt to check the input, not the
                            // server's description.
                            callback.loginCompletion(false, "資料有誤，請檢查輸入的資料是否正確");
                        }
                    }
                    else {
                        // A false status means the request itself failed, so the shared network
                        // error text is shown.
                        callback.loginCompletion(false, FHCConst.getInstance().getNetworkErrMsg());
                    }
                }
            });
        }
        else {
            // Validation failures are reported at once, without any request.
            if(callback != null)
                callback.loginCompletion(false, errMsg);
        }
    }

    public void logout(MemberVMCallback callback) {
        // The manager is notified, and the saved member removed, whether or not a callback is given.
        MemberManager.getInstance().logoutCallback();
        // Only the saved file is removed; the in-memory item keeps its current fields.
        this.getMemberItem().getValue().removeFile(this.getApplication().getApplicationContext());
        if(callback != null) {
            callback.logoutCompletion(true, "");
        }
    }

    public void forgetPassword(MemberVMCallback callback) {
        MemberItem item = this.getMemberItem().getValue();
        Boolean isDataValid = false;
        String errMsg = "";

        // A forgotten-password request needs only the ID number and birthday.
        if(TextUtils.isEmpty(item.getIdNo()))
            errMsg = "請輸入身分證字號或居留證號";
        else if(TextUtils.isEmpty(item.getBirthday()))
            errMsg = "請選擇生日";
        else
            isDataValid = true;

        if(isDataValid) {
            MemberHelper.forgetPassword(item, new MemberHelper.MemberHelperCallback() {
                @Override
                public void memberHelperForgetPasswordDidFinish(boolean status, FHCReturnItem returnValue) {
                    if(callback == null)
                        return;
                    if(status) {
                        String msg = returnValue.getData().getDesc();
                        String isValid = returnValue.getData().getIsValid();
                        if(isValid.equals("0"))
                            callback.forgetPasswordCompletion(true, msg);
                        else {
                            callback.forgetPasswordCompletion(false, "資料有誤，請檢查輸入的資料是否正確");
                        }
                    }
                    else {
                        callback.forgetPasswordCompletion(false, FHCConst.getInstance().getNetworkErrMsg());
                    }
                }
            });
        }
        else {
            if(callback != null)
                callback.forgetPasswordCompletion(false, errMsg);
        }
    }

    public void addMember(MemberVMCallback callback) {
        MemberItem item = this.getMemberItem().getValue();
        Boolean isDataValid = false;
        String errMsg = "";

        // Sign-up checks, in order: name, an ID that passes isValidIDorRCNumber, birthday, phone,
        // an email that passes isValidEmail, password, confirmation, then that the two passwords
        // match.
        if(TextUtils.isEmpty(item.getName()))
            errMsg = "請輸入姓名";
        else if(TextUtils.isEmpty(item.getIdNo()) || CommonFunction.isValidIDorRCNumber(item.getIdNo()) == false)
            errMsg = "請檢查身分證字號或居留證號是否正確";
        else if(TextUtils.isEmpty(item.getBirthday()))
            errMsg = "請輸入出生日期";
        else if(TextUtils.isEmpty(item.getPhone()))
            errMsg = "請輸入行動電話";
        else if(CommonFunction.isValidEmail(item.getEmail()) == false)
            errMsg = "請檢查E-MAIL是否正確";
        else if(TextUtils.isEmpty(item.getPwd()))
            errMsg = "請輸入密碼";
        else if(TextUtils.isEmpty(item.getConfirmPwd()))
            errMsg = "請輸入確認密碼";
        else if(item.getPwd().equals(item.getConfirmPwd()) == false)
            errMsg = "密碼和確認密碼不同";
        else
            isDataValid = true;

        if(isDataValid) {
            MemberHelper.addMember(item, new MemberHelper.MemberHelperCallback() {
                @Override
                public void memberHelperAddMemberDidFinish(boolean status, FHCReturnItem returnValue) {
                    if(callback == null)
                        return;
                    if(status) {
                        String msg = returnValue.getData().getDesc();
                        String isValid = returnValue.getData().getIsValid();
                        if(isValid.equals("0"))
                            callback.addMemberCompletion(true, msg);
                        else {
                            // Unlike login and forgotten password, a rejected sign-up passes on
                            // the server's own description.
                            callback.addMemberCompletion(false, msg);
                        }
                    }
                    else {
                        callback.addMemberCompletion(false, FHCConst.getInstance().getNetworkErrMsg());
                    }
                }
            });
        }
        else {
            if(callback != null)
                callback.addMemberCompletion(false, errMsg);
        }
    }

    public void updateProfile(MemberVMCallback callback) {
        MemberItem memberItem = this.getMemberItem().getValue();
        Boolean isDataValid = false;
        String errMsg = "";

        // Only name, phone and email are checked here; the ID number and birthday are sent as they
        // are in the item.
        if(TextUtils.isEmpty(memberItem.getName()))
            errMsg = "請輸入姓名";
        else if(TextUtils.isEmpty(memberItem.getPhone()))
            errMsg = "請輸入行動電話";
        else if(CommonFunction.isValidEmail(memberItem.getEmail()) == false)
            errMsg = "請檢查E-MAIL是否正確";
        else
            isDataValid = true;

        if(isDataValid) {
            MemberHelper.updateProfile(memberItem, new MemberHelper.MemberHelperCallback() {
                @Override
                public void memberHelperUpdateProfileDidFinish(boolean status, FHCReturnItem returnValue) {
                    if(callback == null)
                        return;

                    if(status) {
                        String msg = returnValue.getData().getDesc();
                        String isValid = returnValue.getData().getIsValid();
                        if(isValid.equals("0")) {
                            // The file is rewritten only after the server accepts, so a rejected
                            // update leaves the saved profile as it was.
                            memberItem.writeToFile(MemberVM.this.getApplication().getApplicationContext());
                            callback.updateProfileCompletion(true, msg);
                        }
                        else {
                            callback.updateProfileCompletion(false, msg);
                        }
                    }
                    else {
                        callback.updateProfileCompletion(false, FHCConst.getInstance().getNetworkErrMsg());
                    }
                }
            });
        }
        else {
            if(callback != null)
                callback.updateProfileCompletion(false, errMsg);
        }
    }

    public void changePwd(MemberVMCallback callback){
        MemberItem memberItem = this.getMemberItem().getValue();
        Boolean isDataValid = false;
        String errMsg = "";

        // The current password is read from the same pwd field that login uses, and the new one
        // from getMemberNewPwd.
        if(TextUtils.isEmpty(memberItem.getPwd()))
            errMsg = "請輸入密碼";
        else if(TextUtils.isEmpty(memberItem.getMemberNewPwd()))
            errMsg = "請輸入新密碼";
        else
            isDataValid = true;

        if(isDataValid) {
            MemberHelper.changePwd(memberItem, new MemberHelper.MemberHelperCallback() {
                @Override
                public void memberHelperChangePwdDidFinish(boolean status, FHCReturnItem returnValue) {
                    if(callback == null)
                        return;
                    if(status) {
                        String msg = returnValue.getData().getDesc();
                        String isValid = returnValue.getData().getIsValid();
                        if(isValid.equals("0")) {
                            callback.changePwdCompletion(true, msg);
                        }
                        else {
                            callback.changePwdCompletion(false, msg);
                        }
                    }
                    else {
                        callback.changePwdCompletion(false, FHCConst.getInstance().getNetworkErrMsg());
                    }
                }
            });
        }
        else {
            if(callback != null)
                callback.changePwdCompletion(false, errMsg);
        }
    }

    /**
     * Loads the stored list, replaces a matching entry in place or appends a new one, then saves
     * the whole list back.
     */
    public void addToMemberList(MemberItem item){
        Context context = this.getApplication().getApplicationContext();
        MemberItemList list = new MemberItemList();
        list.load(context);
        if(list.isMemberExist(item)) {
            int index = list.memberIndex(item);
            // Removing and re-adding at the same index keeps the member's position in the list.
            if(index != -1) {
                list.getMemberItems().remove(index);
                list.getMemberItems().add(index, item);
            }
        }
        else {
            list.getMemberItems().add(item);
        }
        // The list is saved on every call, even when nothing was replaced.
        list.save(context);
    }
}
