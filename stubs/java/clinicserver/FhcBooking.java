package clinicserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

/**
 * Stand-in appointments of the FHC endpoint and the clinic hour list (not the real server).
 */
class FhcBooking {
    static JSONObject handle(String type, JSONObject data) throws Exception {
        return new JSONObject().put("isValid", "1").put("desc", "not yet");
    }

    static void showClinic(HttpExchange ex) throws Exception {
        ClinicServer.send(ex, 404, "");
    }
}
