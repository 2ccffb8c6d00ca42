package clinicserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

/**
 * Stand-in for the clinic's FHC endpoint (not the real one), POST /ask/hota/hota: the body is
 * gxzip({"type","key","data"}), the answer's last line gxzip({"type": same, "data": {isValid, ...}}).
 * paitent_* types go to FhcMember, appointment_* to FhcBooking.
 */
class Fhc {
    void handle(HttpExchange ex) throws Exception {
        JSONObject request = new JSONObject(ClinicServer.gxunzip(ClinicServer.body(ex)));
        String type = request.getString("type");
        JSONObject data = request.optJSONObject("data");
        if (data == null) data = new JSONObject();
        JSONObject answer;
        if (type.startsWith("paitent_")) answer = FhcMember.handle(type, data);
        else if (type.startsWith("appointment_")) answer = FhcBooking.handle(type, data);
        else answer = new JSONObject().put("isValid", "1").put("desc", "unknown type");
        JSONObject envelope = new JSONObject().put("type", type).put("data", answer);
        ClinicServer.send(ex, 200, ClinicServer.gxzip(envelope.toString()) + "\n");
    }
}
