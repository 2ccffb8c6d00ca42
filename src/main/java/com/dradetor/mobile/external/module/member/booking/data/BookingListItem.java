/*
 * Parses one booking from a JSON string into read-only fields and formats them for display.
 * getTimeCH turns time_no into a period name through FHCConst's time list. askCancelBookingMsg
 * builds the cancel confirmation text from the date, period, department, doctor name and
 * clinic_index.
 */
package com.dradetor.mobile.external.module.member.booking.data;

import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One booking of the member as appointment_getList lists it: booking number, clinic number, date,
 * period (time_no 0..2, as ClinicItem's time), room, doctor and department.
 */
public class BookingListItem {
    /**
     * Read with optString, so a numeric JSON value arrives as its text.
     */
    private String no;
    private int clinic_index;
    private int year, month, day;
    private int time_no;
    private String room_no, room_name;
    private String doctor_no, name, dept;

    /**
     * A field missing from the JSON keeps its default; malformed JSON is only printed.
     */
    public BookingListItem(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.no = jsonObject.optString("no");
            // optInt gives 0 when the key is missing or its value cannot be read as a number.
            this.clinic_index = jsonObject.optInt("clinic_index");
            this.year = jsonObject.optInt("year");
            this.month = jsonObject.optInt("month");
            this.day = jsonObject.optInt("day");
            this.time_no = jsonObject.optInt("time_no");
            this.room_no = jsonObject.optString("room_no");
            this.room_name = jsonObject.optString("room_name");
            this.doctor_no = jsonObject.optString("doctor_no");
            this.name = jsonObject.optString("name");
            this.dept = jsonObject.optString("dept");
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here. If it does, every field stays null
            // or 0 and the object is still built.
            e.printStackTrace();
        }
    }

    public String getNo() {
        return no;
    }

    public int getClinic_index() {
        return clinic_index;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getTime_no() {
        return time_no;
    }

    public String getRoom_no() {
        return room_no;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getDoctor_no() {
        return doctor_no;
    }

    public String getName() {
        return name;
    }

    public String getDept() {
        return dept;
    }

    /** 上午, 下午 or 晚上 for time_no 0, 1 or 2. */
    public String getTimeCH() {
        // time_no is used as the array index directly, so a value outside the list's bounds throws
        // ArrayIndexOutOfBoundsException.
        return FHCConst.getInstance().getTimeList()[this.time_no];
    }

    /**
     * Example: month 3, day 5, dept D, name N and clinic_index 12, with getTimeCH giving T,
     * produce "確定要取消 3月5日 T D N醫師 第12號 的門診預約掛號?".
     */
    public String askCancelBookingMsg() {
        return String.format(Locale.TAIWAN, "確定要取消 %d月%d日 %s %s %s醫師 第%d號 的門診預約掛號?",
                this.month, this.day, getTimeCH(), this.dept, this.name, this.clinic_index);
    }
}
