/*
 * Keeps one process-wide member session: a cached MemberItem mirrored to a local file, push-news
 * counters and a list of listeners. setup must run first, because it stores the config, clears all
 * state including registered callbacks, and points MemberHelper at the backend. Most operations
 * reload the member file and return early unless setup ran and the member is logged in. They then
 * call MemberHelper asynchronously, and its responses update the cache, rewrite the file and
 * notify the callbacks. verification feeds setPushInfo, whose counters updatePushCount later
 * reports back to the server.
 */
package com.dradetor.mobile.external.module.member.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dradetor.mobile.external.module.member.Member;
import com.dradetor.mobile.external.module.member.MemberHelper;
import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.PushNewsItem;
import com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem;

import java.util.ArrayList;

public class MemberManager {
    /**
     * Set only by setup; guards the methods that touch the server or need a context.
     */
    private boolean isSetup;

    private MemberConfigItem configItem;
    private MemberItem memberItem;
    /**
     * Listeners notified by verificationCallback, logoutCallback and the push-count response;
     * initData replaces this list, so anything added before setup is dropped.
     */
    private ArrayList<MemberManagerCallback> callbacks;
    private ArrayList<PushNewsItem> pushNewsItems;
    /**
     * Number of push items whose number is above the member's last-seen number; reset to 0 after a
     * successful server update or a logout.
     */
    private int pushNewsCount;
    /**
     * Highest item number seen by the last setPushInfo, or -1 when that list was empty; sent to
     * the server as the new last-seen number.
     */
    private int maxPushNewsCount;
    /**
     * True after a successful verification is reported, false after a failure or a logout.
     */
    private boolean memberVerification;

    /**
     * Created eagerly at class load, so configItem is null until setup; start, getMemoString and
     * isLogin read configItem directly and need setup to have run first.
     */
    private static MemberManager mInstance = new MemberManager();

    private MemberManager() {

        initData();

        isSetup = false;
    }

    private void initData() {
        memberItem = new MemberItem();
        callbacks = new ArrayList<>();
        pushNewsItems = new ArrayList<>();
        pushNewsCount = 0;
        maxPushNewsCount = 0;
        memberVerification = false;
    }

    public static MemberManager getInstance() {
        return mInstance;
    }

    public void setup(final MemberConfigItem configItem) {
        this.configItem = configItem;

        // Resets member, push and callback state, so a second setup discards callbacks registered
        // earlier.
        initData();

        isSetup = true;

        MemberHelper.setup(configItem.getFhcUrl(), configItem.getToken());
    }

    public void start() {
        final Context context = this.configItem.getContext();
        Intent intent = new Intent();
        // Targets the Member activity in the host app's own package by explicit component name.
        intent.setComponent( new ComponentName(context.getPackageName(), Member.class.getName()) );
        // FLAG_ACTIVITY_NO_HISTORY keeps the Member screen off the back stack once the user leaves
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        context.startActivity(intent);
    }

    public void addCallback(MemberManagerCallback callback) {
        this.callbacks.add(callback);
    }

    public void removeCallback(MemberManagerCallback callback) {
        this.callbacks.remove(callback);
    }

    public String getMemoString() {
        // Reloads from the file on each call, so the memo reflects the last written state.
        this.memberItem.readFile(this.configItem.getContext());
        return this.memberItem.getMemo();
    }

    public void setMemoString(final String memo) {
        if (!isSetup) {
            return;
        }

        final Context context = this.configItem.getContext();

        // Refreshes from the file before checking login, since another screen may have logged in
        // or out since the last read.
        this.memberItem.readFile(context);

        if (!this.memberItem.isLogin()) {
            return;
        }

        // The local file is written before the server update, and the null callback means the
        // result of updateMemo is not observed here.
        this.memberItem.setMemo(memo);
        this.memberItem.writeToFile(context);

        MemberHelper.updateMemo(this.memberItem, null);
    }

    public void verification() {
        if (!isSetup) {
            return;
        }

        final Context tempContext = this.configItem.getContext();

        this.memberItem.readFile(tempContext);

        if (!this.memberItem.isLogin()) {
            return;
        }

        // Logs in again with the stored member; the response decides whether the local session
        // stays valid.
        MemberHelper.login(this.memberItem, new MemberHelper.MemberHelperCallback() {
            @Override
            public void memberHelperLoginDidFinish(boolean isSuccess, FHCReturnItem fhcReturnItem) {
                // Counts as valid only when the request succeeded and the server's isValid field
                // is exactly "0"; any other value takes the failure branch.
                if (isSuccess && fhcReturnItem.getData().getIsValid().equals("0")) {
                    setPushInfo(fhcReturnItem.getData().getPushNewsItems(), fhcReturnItem.getData().getPushnews_no());

                    MemberItem memberItem = fhcReturnItem.getData().getMemberItem();

                    // Only name, phone, email and memo are copied from the server's copy; the
                    // other fields of the stored item are kept.
                    MemberManager.this.memberItem.setName(memberItem.getName());
                    MemberManager.this.memberItem.setPhone(memberItem.getPhone());
                    MemberManager.this.memberItem.setEmail(memberItem.getEmail());
                    MemberManager.this.memberItem.setMemo(memberItem.getMemo());

                    MemberManager.this.memberItem.setLogin(true);

                    MemberManager.this.memberItem.writeToFile(tempContext);

                    MemberManager.this.verificationCallback(true);
                } else {
                    // Failure replaces the session with an empty item and persists it, which logs
                    // the member out locally.
                    MemberManager.this.memberItem = new MemberItem();

                    MemberManager.this.memberItem.writeToFile(tempContext);

                    MemberManager.this.verificationCallback(false);
                }
            }
        });
    }

    /**
     * Counts items newer than pushnews_no and tracks the highest number. Example: item numbers 3,
     * 5 and 8 with pushnews_no 4 give pushNewsCount 2 and maxPushNewsCount 8, while an empty list
     * gives 0 and -1. The list reference is stored as given.
     */
    public void setPushInfo(final ArrayList<PushNewsItem> pushNewsItems, int pushnews_no) {
        this.pushNewsCount = 0;
        this.pushNewsItems = pushNewsItems;
        this.maxPushNewsCount = -1;
        for (PushNewsItem item : pushNewsItems) {
            if (item.getNo() > pushnews_no) {
                this.pushNewsCount++;
            }

            if (this.maxPushNewsCount < item.getNo()) {
                this.maxPushNewsCount = item.getNo();
            }
        }
    }

    public void updatePushCount() {
        if (!isSetup) {
            return;
        }

        final Context context = this.configItem.getContext();

        this.memberItem.readFile(context);

        if (!this.memberItem.isLogin()) {
            return;
        }

        // Skips the call when nothing is unread; a positive count implies at least one item, so -1
        // is never sent.
        if (!isUpdatePushNewsCount()) {
            return;
        }

        // Reports maxPushNewsCount as the member's new last-seen number; on a valid response the
        // unread count drops to 0 and the listeners are told.
        MemberHelper.updateNewsCount(this.memberItem, this.maxPushNewsCount, new MemberHelper.MemberHelperCallback() {
            @Override
            public void memberHelperUpdateNewsCountDidFinish(boolean isSuccess, FHCReturnItem fhcReturnItem) {
                if (isSuccess && fhcReturnItem.getData().getIsValid().equals("0")) {
                    MemberManager.this.pushNewsCount = 0;
                    for (Callback callback : MemberManager.this.callbacks) {
                        // addCallback accepts null, so the list may hold null entries.
                        if (callback != null) {
                            callback.updatePushCountSuccess();
                        }
                    }
                }
            }
        });
    }

    private boolean isUpdatePushNewsCount() {
        return this.pushNewsCount > 0;
    }

    /**
     * Clears only the in-memory session; unlike the failure branch of verification, it does not
     * rewrite the file.
     */
    public void logoutCallback() {
        this.memberItem = new MemberItem();
        this.memberVerification = false;
        this.pushNewsCount = 0;

        for (Callback callback : this.callbacks) {
            if (callback != null) {
                callback.logoutSuccess();
            }
        }
    }

    public void verificationCallback(boolean isSuccess) {

        // The file reload and the memberVerification update sit inside the loop, so they happen
        // only when at least one non-null callback is registered, and the file is read once per
        // such callback.
        for (Callback callback : this.callbacks) {
            if (callback != null) {
                if (isSuccess) {
                    this.memberItem.readFile(this.configItem.getContext());

                    this.memberVerification = true;

                    callback.verificationSuccess();
                } else {
                    this.memberVerification = false;

                    callback.verificationFail();
                }
            }
        }


    }

    /**
     * Reads the file on each call, so it reflects logins written by other code paths.
     */
    public boolean isLogin() {
        this.memberItem.readFile(this.configItem.getContext());
        return this.memberItem.isLogin();
    }
    /** =============================================
     *  getter
     **/

    public MemberConfigItem getConfigItem() {
        return configItem;
    }

    public MemberItem getMemberItem() {
        return memberItem;
    }

    public ArrayList<PushNewsItem> getPushNewsItems() {
        return pushNewsItems;
    }

    public int getPushNewsCount() {
        return pushNewsCount;
    }

    public boolean isMemberVerification() {
        return memberVerification;
    }

    /** =============================================
     *  interface
     *  @Callback
     *  @MemberManagerCallback
     **/

    public interface Callback {
        void verificationSuccess();
        void verificationFail();
        void logoutSuccess();
        void updatePushCountSuccess();
    }

    /**
     * Adapter with empty defaults, so a listener overrides only the events it needs; addCallback
     * takes this type rather than the bare interface.
     */
    public abstract static class MemberManagerCallback implements Callback {
        public void verificationSuccess() {}
        public void verificationFail() {}
        public void logoutSuccess() {}
        public void updatePushCountSuccess() {};
    }
}
