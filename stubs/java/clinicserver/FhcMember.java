/*
 * Keeps every member in one static map keyed by userid, shared by all requests for the life of the
 * process and guarded by the class lock. Sign-up refuses a taken userid whatever the birthdate.
 * For the other requests handle finds the member first, and a birthdate that differs counts as no
 * member. passwordOk also needs the stored password, so login, edit and password change need all
 * three to match.
 */
package clinicserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in member records of the FHC endpoint (not the real server), kept in memory: sign-up,
 * login check, profile, password, memo and read push news. A member is known by userid and
 * birthdate; every new member gets the push news of stubs/data/pushnews.json, all unread.
 * isValid "0" is done; "1" no such member or a wrong password, "2" userid already a member.
 */
class FhcMember {
    private static final Map<String, JSONObject> members = new HashMap<>();

    static synchronized JSONObject handle(String type, JSONObject data) throws Exception {
        String userid = data.optString("userid");
        JSONObject member = members.get(userid);
        if (member != null && !member.getString("birthdate").equals(data.optString("birthdate"))) member = null;
        boolean passwordOk = member != null && member.getString("password").equals(data.optString("password"));
        switch (type) {
            case "paitent_add":
                if (members.containsKey(userid)) return answer("2", "此身分證字號已經是會員");
                member = new JSONObject();
                for (String key : new String[]{"name", "birthdate", "mobile", "email", "password"}) {
                    member.put(key, data.optString(key));
                }
                member.put("memo", "").put("pushnews_no", 0).put("news", new JSONArray(ClinicServer.read("pushnews.json")));
                members.put(userid, member);
                return answer("0", "加入會員成功");
            case "paitent_verification":
                if (!passwordOk) return answer("1", "身分證字號、生日或密碼錯誤");
                return answer("0", "登入成功")
                        .put("name", member.getString("name"))
                        .put("mobile", member.getString("mobile"))
                        .put("email", member.getString("email"))
                        .put("memo", member.getString("memo"))
                        .put("pushnews_no", member.getInt("pushnews_no"))
                        .put("message", member.getJSONArray("news").toString());
            case "paitent_edit":
                if (!passwordOk) return answer("1", "身分證字號、生日或密碼錯誤");
                for (String key : new String[]{"name", "mobile", "email"}) {
                    if (data.has(key)) member.put(key, data.getString(key));
                }
                return answer("0", "資料更新成功");
            case "paitent_forgetPassword":
                if (member == null) return answer("1", "查無此會員");
                return answer("0", "密碼已寄至您的E-MAIL：" + masked(member.getString("email")));
            case "paitent_changePassword":
                if (!passwordOk) return answer("1", "密碼錯誤");
                String newPassword = data.optString("newpassword");
                if (newPassword.isEmpty()) return answer("1", "請輸入新密碼");
                member.put("password", newPassword);
                return answer("0", "密碼變更成功，請以新密碼重新登入");
            case "paitent_updateMemo":
                if (member == null) return answer("1", "查無此會員");
                member.put("memo", data.optString("memo"));
                return answer("0", "備註已更新");
            case "paitent_resetPushNewsCount":
                if (member == null) return answer("1", "查無此會員");
                member.put("pushnews_no", Integer.parseInt(data.getString("pushnews_no")));
                return answer("0", "已讀");
            default:
                return answer("1", "unknown type");
        }
    }

    /** True when userid and birthdate name a member. */
    static synchronized boolean isMember(String userid, String birthdate) {
        JSONObject member = members.get(userid);
        return member != null && member.optString("birthdate").equals(birthdate);
    }

    private static JSONObject answer(String isValid, String desc) throws Exception {
        return new JSONObject().put("isValid", isValid).put("desc", desc);
    }

    /** a***@example.com for abc@example.com. */
    private static String masked(String email) {
        int at = email.indexOf('@');
        return at < 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }
}
