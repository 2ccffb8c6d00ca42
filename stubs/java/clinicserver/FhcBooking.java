/*
 * handle is synchronized, so the appointment list, the per-key counters and lastBookingNo change
 * one request at a time. add rebuilds the slots from the timetable on every call and finds one by
 * its key (date as yyyyMMdd, time and roomID joined by '-'). It refuses in this order: unknown
 * slot, today or earlier, status other than "0", not a member, same user already booked. Only then
 * does it take the slot's next number. Booking numbers start at 1001 and are what cancel matches;
 * list drops past days and strips userid, birthdate and bookingkey.
 */
package clinicserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the clinic hour list and the appointments of the FHC endpoint (not the real server).
 * GET /showClinic/hota answers gxzip(JSON array of
 * "year#month#day#time#roomID#roomName#light#docID#docName#dept#title#pic#bookingKey#status#memo"),
 * the slots of today and the next DAYS - 1 days computed from the weekly timetable in
 * stubs/data/timetable.txt, so any run date works (none with system property stubs.noClinicHours).
 * appointment_add, appointment_getList and appointment_cancel work on appointments kept in memory;
 * each slot numbers its appointments 1, 2, ...
 */
class FhcBooking {
    static final int DAYS = 14;

    private static final List<JSONObject> APPOINTMENTS = new ArrayList<>();
    /** Last number given per booking key. */
    private static final Map<String, Integer> LAST_NUMBER = new HashMap<>();
    private static int lastBookingNo = 1000;

    /** The slots of the coming days, each as the fields of one clinic hour line. */
    static List<String[]> slots() throws Exception {
        List<String[]> slots = new ArrayList<>();
        LocalDate today = LocalDate.now();
        String[] timetable = ClinicServer.read("timetable.txt").split("\n");
        for (int i = 0; i < DAYS; i++) {
            LocalDate day = today.plusDays(i);
            for (String line : timetable) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] t = line.trim().split(";");
                if (Integer.parseInt(t[0]) != day.getDayOfWeek().getValue()) continue;
                String key = String.format("%04d%02d%02d-%s-%s", day.getYear(), day.getMonthValue(), day.getDayOfMonth(), t[1], t[2]);
                slots.add(new String[]{String.valueOf(day.getYear()), String.valueOf(day.getMonthValue()),
                        String.valueOf(day.getDayOfMonth()), t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9],
                        key, t[10], t[11]});
            }
        }
        return slots;
    }

    static void showClinic(HttpExchange ex) throws Exception {
        JSONArray array = new JSONArray();
        if (!Boolean.getBoolean("stubs.noClinicHours")) for (String[] slot : slots()) array.put(String.join("#", slot));
        ClinicServer.send(ex, 200, ClinicServer.gxzip(array.toString()));
    }

    static synchronized JSONObject handle(String type, JSONObject data) throws Exception {
        String userid = data.optString("userid"), birthdate = data.optString("birthdate");
        switch (type) {
            case "appointment_add":
                return add(userid, birthdate, data.optString("bookingkey"));
            case "appointment_getList":
                return list(userid, birthdate);
            case "appointment_cancel":
                return cancel(userid, birthdate, data.optString("booking_no"));
            default:
                return answer("1", "unknown type");
        }
    }

    private static JSONObject add(String userid, String birthdate, String key) throws Exception {
        String[] slot = null;
        for (String[] s : slots()) if (s[12].equals(key)) slot = s;
        if (slot == null) return answer("1", "查無此門診時段，請重新選擇");
        LocalDate day = LocalDate.of(Integer.parseInt(slot[0]), Integer.parseInt(slot[1]), Integer.parseInt(slot[2]));
        if (!day.isAfter(LocalDate.now())) return answer("1", "當日門診請至現場掛號");
        if (!"0".equals(slot[13])) return answer("1", "此時段不開放網路掛號");
        if (!FhcMember.isMember(userid, birthdate)) return answer("3", "您尚未加入會員，加入會員後即可完成網路掛號");
        for (JSONObject a : APPOINTMENTS) {
            if (a.getString("bookingkey").equals(key) && a.getString("userid").equals(userid)) {
                return answer("1", "您已預約此時段，看診號碼為" + a.getInt("clinic_index") + "號");
            }
        }
        int number = LAST_NUMBER.getOrDefault(key, 0) + 1;
        LAST_NUMBER.put(key, number);
        APPOINTMENTS.add(new JSONObject()
                .put("no", ++lastBookingNo).put("clinic_index", number)
                .put("year", day.getYear()).put("month", day.getMonthValue()).put("day", day.getDayOfMonth())
                .put("time_no", Integer.parseInt(slot[3])).put("room_no", slot[4]).put("room_name", slot[5])
                .put("doctor_no", slot[7]).put("name", slot[8]).put("dept", slot[9])
                .put("userid", userid).put("birthdate", birthdate).put("bookingkey", key));
        return answer("0", "掛號成功，您的看診號碼為" + number + "號").put("appointment_no", String.valueOf(number));
    }

    private static JSONObject list(String userid, String birthdate) throws Exception {
        JSONArray list = new JSONArray();
        LocalDate today = LocalDate.now();
        for (JSONObject a : APPOINTMENTS) {
            LocalDate day = LocalDate.of(a.getInt("year"), a.getInt("month"), a.getInt("day"));
            if (a.getString("userid").equals(userid) && a.getString("birthdate").equals(birthdate) && !day.isBefore(today)) {
                JSONObject item = new JSONObject(a.toString());
                item.remove("userid");
                item.remove("birthdate");
                item.remove("bookingkey");
                list.put(item);
            }
        }
        return answer("0", list.length() == 0 ? "目前沒有預約掛號" : "查詢成功").put("list", list.toString());
    }

    private static JSONObject cancel(String userid, String birthdate, String bookingNo) throws Exception {
        for (Iterator<JSONObject> it = APPOINTMENTS.iterator(); it.hasNext(); ) {
            JSONObject a = it.next();
            if (String.valueOf(a.getInt("no")).equals(bookingNo) && a.getString("userid").equals(userid)
                    && a.getString("birthdate").equals(birthdate)) {
                it.remove();
                return answer("0", "已取消掛號");
            }
        }
        return answer("1", "查無此預約掛號");
    }

    private static JSONObject answer(String isValid, String desc) throws Exception {
        return new JSONObject().put("isValid", isValid).put("desc", desc);
    }
}
