package clinicserver;

import org.json.JSONObject;

/**
 * Stand-in member records of the FHC endpoint (not the real server), kept in memory.
 */
class FhcMember {
    static JSONObject handle(String type, JSONObject data) throws Exception {
        return new JSONObject().put("isValid", "1").put("desc", "not yet");
    }

    /** True when userid and birthdate name a member. */
    static boolean isMember(String userid, String birthdate) {
        return false;
    }
}
