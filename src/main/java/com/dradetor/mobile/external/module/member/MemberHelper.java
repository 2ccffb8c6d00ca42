/*
 * Sends member account requests (login, registration, profile edit, forgotten and changed
 * password, memo update, push-count reset) to one server address and hands the parsed reply back
 * to a callback. Each public method starts a fresh AsyncTask. Its doInBackground builds a JSON
 * envelope with a type string, a seconds timestamp under "key" and a data object. It passes the
 * envelope through FHCUtils.gxzip, posts it with NetworkHelper.postFHC, and turns the last line of
 * the reply into an FHCReturnItem. onPostExecute then calls the matching MemberHelperCallback
 * method with a success flag. The URL and device token are static state shared by all tasks and
 * must be set through setup before the first request.
 */
package com.dradetor.mobile.external.module.member;

import android.os.AsyncTask;

import com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem;
import com.dradetor.mobile.external.module.member.library.fhc.FHCUtils;
import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberHelper {

    /**
     * Target address for every request. Each task reads it when its doInBackground runs, so a
     * later setup call changes where tasks that have not yet run will post.
     */
    private static String FHCUrl = "";

    /**
     * Device token put into the data object of login, addMember, updateProfile and updateMemo
     * requests. The forgetPassword, changePwd and updateNewsCount requests do not send it.
     */
    private static String DeviceToken = "";

    /**
     * Stores the shared URL and token. Call it before any request method, since the tasks only
     * read these fields and never set them.
     */
    public static void setup(String url, String token) {
        MemberHelper.FHCUrl = url;
        MemberHelper.DeviceToken = token;
    }

    /**
     * 登入
     * @param item
     * @param callback
     */
    public static void login(MemberItem item, MemberHelperCallback callback) {
        // A new task is made per call because an AsyncTask instance can be executed only once, and
        // execute must be started from the main thread.
        Login asyncTask = new Login(item, callback);
        asyncTask.execute();
    }

    /**
     * Builds the login body. The envelope's "key" is the current time in whole seconds, so
     * 12,345,678 ms gives 12345 by integer division. The data object carries ID number, birthday,
     * password, device token and the fixed type 3. A JSONException thrown here reaches
     * doInBackground, where it counts as a failure.
     */
    private static String loginRequest(MemberItem item) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        long dateLong = date.getTime() / 1000;

        jsonObject.put("type", "paitent_verification");
        jsonObject.put("key", dateLong);

        JSONObject data = new JSONObject();
        data.put("userid", item.getIdNo());
        data.put("birthdate", item.getBirthday());
        data.put("password", item.getPwd());
        data.put("token", DeviceToken);
        data.put("type", 3);

        jsonObject.put("data", data);
        return FHCUtils.gxzip(jsonObject.toString());
    }

    /**
     * Runs one login request off the main thread and reports back on it. isSuccessful and result
     * are written in doInBackground and read in onPostExecute, which AsyncTask runs only after the
     * background step has returned.
     */
    private static class Login extends AsyncTask<Void, Void, Void> {
        /**
         * Stays false unless every step from building the request to constructing the
         * FHCReturnItem completed. It says nothing about what the server's reply reports.
         */
        private boolean isSuccessful = false;
        private FHCReturnItem result;
        private MemberItem memberItem;
        private MemberHelperCallback callback;

        private Login(MemberItem memberItem, MemberHelperCallback callback) {
            this.memberItem = memberItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            // Any exception in building, posting, decoding or parsing is caught below, leaving
            // isSuccessful false and result null. The callback is still called either way.
            try {
                String loginRequest = loginRequest(this.memberItem);
                String response = NetworkHelper.postFHC(FHCUrl, loginRequest);
                // Only the final line of the reply is decoded. For a reply "abc\nXYZ" the array is
                // ["abc","XYZ"] and only "XYZ" goes on. String.split drops trailing empty strings,
                // so a reply ending in a newline still yields its last non-empty line.
                String lines[] = response.split("\n");
                // The decoded text overwrites the same array slot and is what FHCReturnItem parses
                // next.
                lines[lines.length - 1] = FHCUtils.gxunzip(lines[lines.length - 1]);
                this.result = new FHCReturnItem(lines[lines.length - 1]);
                this.isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so callback code may update views. With a null callback the
            // result is simply dropped.
            super.onPostExecute(aVoid);
            if(this.callback != null) {
                this.callback.memberHelperLoginDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /**
     * 加入病歷
     * @param item
     * @param callback
     */
    public static void addMember(MemberItem item, MemberHelperCallback callback) {
        // Registers a new member. The outcome arrives in memberHelperAddMemberDidFinish on the
        // main thread.
        AddMember asyncTask = new AddMember(item, callback);
        asyncTask.execute();
    }

    /**
     * Unlike login, the data also carries name, mobile and email from the item. A getter that
     * returns null leaves its key out entirely, because org.json's put removes a key whose value
     * is null.
     */
    private static String addMemberRequest(MemberItem item) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        long dateLong = date.getTime() / 1000;

        jsonObject.put("type", "paitent_add");
        jsonObject.put("key", dateLong);

        JSONObject data = new JSONObject();
        data.put("name", item.getName());
        data.put("userid", item.getIdNo());
        data.put("birthdate", item.getBirthday());
        data.put("mobile", item.getPhone());
        data.put("email", item.getEmail());
        data.put("password", item.getPwd());
        data.put("token", DeviceToken);
        data.put("type", 3);

        jsonObject.put("data", data);
        return FHCUtils.gxzip(jsonObject.toString());
    }

    /**
     * Same flow as Login; only the request builder and the callback method differ. A change to
     * reply handling has to be repeated in each task class.
     */
    private static class AddMember extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private FHCReturnItem result;
        private MemberItem memberItem;
        private MemberHelperCallback callback;

        public AddMember(MemberItem memberItem, MemberHelperCallback callback) {
            this.memberItem = memberItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            try {
                String addMemberRequest = addMemberRequest(this.memberItem);
                // All operations post to the same FHCUrl. What differs between them is the
                // envelope's "type" string and the data fields.
                String response = NetworkHelper.postFHC(FHCUrl, addMemberRequest);
                String lines[] = response.split("\n");
                lines[lines.length - 1] = FHCUtils.gxunzip(lines[lines.length - 1]);
                this.result = new FHCReturnItem(lines[lines.length - 1]);
                this.isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(this.callback != null) {
                // Reports to memberHelperAddMemberDidFinish. A subclass that does not override it
                // gets the empty default from MemberHelperCallback.
                this.callback.memberHelperAddMemberDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /**
     * 更新個人資料
     * @param item
     * @param callback
     */
    public static void updateProfile(MemberItem item, MemberHelperCallback callback) {
        // Sends the item's current profile fields for the member identified by ID number and
        // birthday.
        UpdateProfile asyncTask = new UpdateProfile(item, callback);
        asyncTask.execute();
    }

    /**
     * Sends the same set of fields as addMember, but under type "paitent_edit". As in login, the
     * password travels together with the ID number and birthday.
     */
    private static String updateProfileRequest(MemberItem item) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        long dateLong = date.getTime() / 1000;

        jsonObject.put("type", "paitent_edit");
        jsonObject.put("key", dateLong);

        JSONObject data = new JSONObject();
        data.put("userid", item.getIdNo());
        data.put("birthdate", item.getBirthday());
        data.put("password", item.getPwd());
        data.put("name", item.getName());
        data.put("mobile", item.getPhone());
        data.put("email", item.getEmail());
        data.put("token", DeviceToken);
        data.put("type", 3);

        jsonObject.put("data", data);
        return FHCUtils.gxzip(jsonObject.toString());
    }

    /**
     * A true flag with a result only means the edit request made the round trip. Whatever outcome
     * the server reports is inside the FHCReturnItem.
     */
    private static class UpdateProfile extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private FHCReturnItem result;
        private MemberItem memberItem;
        private MemberHelperCallback callback;

        public UpdateProfile(MemberItem memberItem, MemberHelperCallback callback) {
            this.memberItem = memberItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            try {
                String updateProfileRequest = updateProfileRequest(this.memberItem);
                String response = NetworkHelper.postFHC(FHCUrl, updateProfileRequest);
                String lines[] = response.split("\n");
                lines[lines.length - 1] = FHCUtils.gxunzip(lines[lines.length - 1]);
                this.result = new FHCReturnItem(lines[lines.length - 1]);
                this.isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(this.callback != null) {
                this.callback.memberHelperUpdateProfileDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /**
     * 忘記密碼
     * @param item
     * @param callback
     */
    public static void forgetPassword(MemberItem item, MemberHelperCallback callback) {
        // Needs only the item's ID number and birthday; its password is not read.
        ForgetPassword asyncTask = new ForgetPassword(item, callback);
        asyncTask.execute();
    }

    /**
     * The smallest payload: data holds just userid and birthdate, with no device token and no type
     * 3.
     */
    private static String forgetPasswordRequest(MemberItem item) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        long dateLong = date.getTime() / 1000;

        jsonObject.put("type", "paitent_forgetPassword");
        jsonObject.put("key", dateLong);

        JSONObject data = new JSONObject();
        data.put("userid", item.getIdNo());
        data.put("birthdate", item.getBirthday());

        jsonObject.put("data", data);
        return FHCUtils.gxzip(jsonObject.toString());
    }

    /**
     * Same background and reporting flow as Login, ending in memberHelperForgetPasswordDidFinish.
     */
    private static class ForgetPassword extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private FHCReturnItem result;
        private MemberItem memberItem;
        private MemberHelperCallback callback;

        public ForgetPassword(MemberItem memberItem, MemberHelperCallback callback) {
            this.memberItem = memberItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            try {
                String forgetPasswordRequest = forgetPasswordRequest(this.memberItem);
                String response = NetworkHelper.postFHC(FHCUrl, forgetPasswordRequest);
                String lines[] = response.split("\n");
                lines[lines.length - 1] = FHCUtils.gxunzip(lines[lines.length - 1]);
                this.result = new FHCReturnItem(lines[lines.length - 1]);
                this.isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(this.callback != null) {
                this.callback.memberHelperForgetPasswordDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /**
     * 變更密碼
     * @param item
     * @param callback
     */
    public static void changePwd(MemberItem item, MemberHelperCallback callback) {
        // Expects the item to hold both the current password in getPwd and the replacement in
        // getMemberNewPwd.
        ChangePwd asyncTask = new ChangePwd(item, callback);
        asyncTask.execute();
    }

    /**
     * Sends the old password as "password" and the new one as "newpassword". No device token or
     * type is included.
     */
    private static String changePwdRequest(MemberItem item) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        long dateLong = date.getTime() / 1000;

        jsonObject.put("type", "paitent_changePassword");
        jsonObject.put("key", dateLong);

        JSONObject data = new JSONObject();
        data.put("userid", item.getIdNo());
        data.put("birthdate", item.getBirthday());
        data.put("password", item.getPwd());
        data.put("newpassword", item.getMemberNewPwd());

        jsonObject.put("data", data);
        return FHCUtils.gxzip(jsonObject.toString());
    }

    /**
     * Reports through memberHelperChangePwdDidFinish. The success flag does not show whether the
     * server accepted the old password.
     */
    private static class ChangePwd extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private FHCReturnItem result;
        private MemberItem memberItem;
        private MemberHelperCallback callback;

        public ChangePwd(MemberItem memberItem, MemberHelperCallback callback) {
            this.memberItem = memberItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            try {
                String changePwdRequest = changePwdRequest(this.memberItem);
                String response = NetworkHelper.postFHC(FHCUrl, changePwdRequest);
                String lines[] = response.split("\n");
                lines[lines.length - 1] = FHCUtils.gxunzip(lines[lines.length - 1]);
                this.result = new FHCReturnItem(lines[lines.length - 1]);
                this.isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(this.callback != null) {
                this.callback.memberHelperChangePwdDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /**
     * 更新備註
     * @param item
     * @param callback
     */
    public static void updateMemo(MemberItem item, MemberHelperCallback callback) {
        // Saves the item's memo text for the member identified by ID number and birthday.
        UpdateMemo asyncTask = new UpdateMemo(item, callback);
        asyncTask.execute();
    }

    /**
     * No password is sent. The member is identified by userid and birthdate, with the device token
     * and type 3 added as in login.
     */
    private static String updateMemoRequest(MemberItem item) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        long dateLong = date.getTime() / 1000;

        jsonObject.put("type", "paitent_updateMemo");
        jsonObject.put("key", dateLong);

        JSONObject data = new JSONObject();
        data.put("userid", item.getIdNo());
        data.put("birthdate", item.getBirthday());
        data.put("memo", item.getMemo());
        data.put("token", DeviceToken);
        data.put("type", 3);

        jsonObject.put("data", data);
        return FHCUtils.gxzip(jsonObject.toString());
    }

    /**
     * As in every task here, memberItem is read when doInBackground runs, not when updateMemo is
     * called. Changes made to the item in between are therefore the ones sent.
     */
    private static class UpdateMemo extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private FHCReturnItem result;
        private MemberItem memberItem;
        private MemberHelperCallback callback;

        public UpdateMemo(MemberItem memberItem, MemberHelperCallback callback) {
            this.memberItem = memberItem;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            try {
                String updateMemoRequest = updateMemoRequest(this.memberItem);
                String response = NetworkHelper.postFHC(FHCUrl, updateMemoRequest);
                String lines[] = response.split("\n");
                lines[lines.length - 1] = FHCUtils.gxunzip(lines[lines.length - 1]);
                this.result = new FHCReturnItem(lines[lines.length - 1]);
                this.isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(this.callback != null) {
                this.callback.memberHelperUpdateMemoDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /**
     * 重設推播消息新數
     * @param item
     * @param count
     * @param callback
     */
    public static void updateNewsCount(MemberItem item, int count, MemberHelperCallback callback) {
        // count is captured at call time and sent as the "pushnews_no" value.
        UpdateNewsCount asyncTask = new UpdateNewsCount(item, count, callback);
        asyncTask.execute();
    }

    /**
     * The count goes out as a JSON string rather than a number, so 5 becomes "5".
     */
    private static String updateNewsCountRequest(MemberItem item, int count) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Date date = new Date();
        long dateLong = date.getTime() / 1000;

        jsonObject.put("type", "paitent_resetPushNewsCount");
        jsonObject.put("key", dateLong);

        JSONObject data = new JSONObject();
        data.put("userid", item.getIdNo());
        data.put("birthdate", item.getBirthday());
        data.put("pushnews_no", String.valueOf(count));

        jsonObject.put("data", data);
        return FHCUtils.gxzip(jsonObject.toString());
    }

    /**
     * The only task with an extra field: count is kept alongside the item because its request
     * builder needs both.
     */
    private static class UpdateNewsCount extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private FHCReturnItem result;
        private MemberItem memberItem;
        private int count;
        private MemberHelperCallback callback;

        public UpdateNewsCount(MemberItem memberItem, int count, MemberHelperCallback callback) {
            this.memberItem = memberItem;
            this.count = count;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            try {
                String updateNewsCountRequest = updateNewsCountRequest(this.memberItem, this.count);
                String response = NetworkHelper.postFHC(FHCUrl, updateNewsCountRequest);
                String lines[] = response.split("\n");
                lines[lines.length - 1] = FHCUtils.gxunzip(lines[lines.length - 1]);
                this.result = new FHCReturnItem(lines[lines.length - 1]);
                this.isSuccessful = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(this.callback != null) {
                this.callback.memberHelperUpdateNewsCountDidFinish(this.isSuccessful, this.result);
            }
        }
    }

    /**
     * One completion method per operation, each given the success flag and the parsed reply. The
     * reply is null exactly when the flag is false, since the flag is set only after the
     * FHCReturnItem is built.
     */
    public interface Callback {
        void memberHelperLoginDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem);
        void memberHelperAddMemberDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem);
        void memberHelperUpdateProfileDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem);
        void memberHelperForgetPasswordDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem);
        void memberHelperChangePwdDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem);
        void memberHelperUpdateMemoDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem);
        void memberHelperUpdateNewsCountDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem);
    }

    /**
     * Adapter with empty bodies for every Callback method, so a caller overrides only the
     * operation it started. The public request methods take this type rather than Callback.
     */
    public abstract static class MemberHelperCallback implements Callback {
        @Override
        public void memberHelperLoginDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem) {

        }

        @Override
        public void memberHelperAddMemberDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem) {

        }

        @Override
        public void memberHelperUpdateProfileDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem) {

        }

        @Override
        public void memberHelperForgetPasswordDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem) {

        }

        @Override
        public void memberHelperChangePwdDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem) {

        }

        @Override
        public void memberHelperUpdateMemoDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem) {

        }

        @Override
        public void memberHelperUpdateNewsCountDidFinish(boolean isSuccessful, FHCReturnItem fhcReturnItem) {

        }
    }
}
