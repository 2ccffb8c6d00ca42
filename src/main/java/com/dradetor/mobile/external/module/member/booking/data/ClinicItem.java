/*
 * Holds one clinic appointment: date, time slot, room, doctor and department, plus reminder
 * details. It can be filled from a '#'-separated reminder string or from a BookingListItem, and
 * toRemindString writes the 18-field string that parseRemindString reads back. The year may be in
 * the ROC calendar (below 1000); toRemindString and getWeekDay add 1911 to such a year, while
 * getDayIndex and toAskBookingString use it as it is. getTimeCH and getWeekDayName turn the time
 * slot and the date into display text.
 */
package com.dradetor.mobile.external.module.member.booking.data;

import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClinicItem {
    /**
     * Either an ROC year (below 1000) or a Gregorian year, depending on the source.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Used as an index into FHCConst's time list by getTimeCH, so it must be within that array.
     */
    private int time;
    private String roomID;
    private String roomName;
    private String lightIndex;
    private String docID;
    private String docName;
    private String deptName;
    private String title;
    private String pictureID;
    private String bookingIndex;
    private String status;
    private String memo;
    private int registerNo;
    private int remindNo;
    private String tokenString;

    /**
     * Reads only the first 15 fields; registerNo, remindNo and tokenString keep their defaults.
     * Fewer than 15 fields throws ArrayIndexOutOfBoundsException, and non-numeric date or time
     * fields throw NumberFormatException.
     */
    public ClinicItem(String remind) {
        // fields are separated by '#'
        String[] fields = remind.split("#");

        this.year = Integer.parseInt(fields[0]);
        this.month = Integer.parseInt(fields[1]);
        this.day = Integer.parseInt(fields[2]);
        this.time = Integer.parseInt(fields[3]);
        this.roomID = fields[4];
        this.roomName = fields[5];
        this.lightIndex = fields[6];
        this.docID = fields[7];
        this.docName = fields[8];
        this.deptName = fields[9];
        this.title = fields[10];
        this.pictureID = fields[11];
        this.bookingIndex = fields[12];
        this.status = fields[13];
        this.memo = fields[14];
    }

    /**
     * Copies the date, slot, room, doctor and department only; lightIndex, title, pictureID,
     * bookingIndex, status, memo and tokenString stay null.
     */
    public ClinicItem(BookingListItem bookingListItem) {
        this.year = bookingListItem.getYear();
        this.month = bookingListItem.getMonth();
        this.day = bookingListItem.getDay();
        this.time = bookingListItem.getTime_no();
        this.roomID = bookingListItem.getRoom_no();
        this.roomName = bookingListItem.getRoom_name();
        this.docID = bookingListItem.getDoctor_no();
        this.docName = bookingListItem.getName();
        this.deptName = bookingListItem.getDept();

        int index = bookingListItem.getClinic_index();
        this.registerNo = index;
        // Indexes below 6 give remindNo 1; later ones count from 6. For example, index 3 gives 1,
        // index 6 gives 1 and index 8 gives 3.
        if(index < 6)
            this.remindNo = 1;
        else
            this.remindNo = index - 5;
    }

    public ClinicItem() {}

    /**
     * Expects all 18 fields. String.split drops trailing empty strings, so an empty last field
     * leaves 17 elements and reading fields[17] throws.
     */
    public void parseRemindString(String remind) {
        // fields are separated by '#', as written by toRemindString
        String[] fields = remind.split("#");

        this.year = Integer.parseInt(fields[0]);
        this.month = Integer.parseInt(fields[1]);
        this.day = Integer.parseInt(fields[2]);
        this.time = Integer.parseInt(fields[3]);
        this.roomID = fields[4];
        this.roomName = fields[5];
        this.lightIndex = fields[6];
        this.docID = fields[7];
        this.docName = fields[8];
        this.deptName = fields[9];
        this.title = fields[10];
        this.pictureID = fields[11];
        this.bookingIndex = fields[12];
        this.status = fields[13];
        this.memo = fields[14];
        this.registerNo = Integer.parseInt(fields[15]);
        this.remindNo = Integer.parseInt(fields[16]);
        this.tokenString = fields[17];
    }

    /**
     * Writes the same field order that parseRemindString reads. A null string field is written as
     * the text "null" and read back as that text. A '#' inside any field would shift every later
     * field.
     */
    public String toRemindString() {
        StringBuilder remind = new StringBuilder();
        // years below 1000 are in the ROC calendar
        if(this.getYear() < 1000)
            remind.append(this.getYear() + 1911).append("#");
        else
            remind.append(this.getYear()).append("#");
        remind.append(this.getMonth()).append("#");
        remind.append(this.getDay()).append("#");
        remind.append(this.getTime()).append("#");
        remind.append(this.getRoomID()).append("#");
        remind.append(this.getRoomName()).append("#");
        remind.append(this.getLightIndex()).append("#");
        remind.append(this.getDocID()).append("#");
        remind.append(this.getDocName()).append("#");
        remind.append(this.getDeptName()).append("#");
        remind.append(this.getTitle()).append("#");
        remind.append(this.getPictureID()).append("#");
        remind.append(this.getBookingIndex()).append("#");
        remind.append(this.getStatus()).append("#");
        remind.append(this.getMemo()).append("#");
        remind.append(this.getRegisterNo()).append("#");
        remind.append(this.getRemindNo()).append("#");
        remind.append(this.getTokenString());
        return remind.toString();
    }

    /**
     * Builds the booking prompt with the year as stored, so an ROC year appears without 1911
     * added.
     */
    public String toAskBookingString() {
        return "請問是否要預約" + this.getYear() + "年" + this.getMonth() + "月" + this.getDay() + "日" + this.getTimeCH() + this.getDocName() + "醫師門診?";
    }

    public int getDayIndex() {
        // Packs the date as yyyyMMdd digits. For example, month 3 and day 5 end in 0305. A year
        // below 1000 (ROC calendar) stays as it is here; getWeekDay adds 1911 to it.
        return this.year * 10000 + this.month * 100 + this.day;
    }

    /**
     * Returns 1 for Monday through 7 for Sunday, or 0 if the date string cannot be parsed.
     */
    public int getWeekDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
        try {
            // years below 1000 are in the ROC calendar, as in toRemindString
            Date date = simpleDateFormat.parse(String.valueOf(this.getDayIndex() + (this.year < 1000 ? 19110000 : 0)));
            Calendar cal = Calendar.getInstance(Locale.TAIWAN);
            cal.setTime(date);
            // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting 1 gives Sunday as
            // 0, which is then moved to 7.
            int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
            return weekDay == 0 ? 7 : weekDay;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getWeekDayName() {
        // Index 0 is the blank entry, used when getWeekDay fails with 0; indexes 1 to 7 match
        // getWeekDay's Monday-first numbering.
        String[] dayName = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        return dayName[this.getWeekDay()];
    }

    public String getTimeCH() {
        String[] timeArray = FHCConst.getInstance().getTimeList();
        return timeArray[this.time];
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getLightIndex() {
        return lightIndex;
    }

    public void setLightIndex(String lightIndex) {
        this.lightIndex = lightIndex;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureID() {
        return pictureID;
    }

    public void setPictureID(String pictureID) {
        this.pictureID = pictureID;
    }

    public String getBookingIndex() {
        return bookingIndex;
    }

    public void setBookingIndex(String bookingIndex) {
        this.bookingIndex = bookingIndex;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Throws NumberFormatException if status is null or not numeric.
     */
    public int getStatusInt() {
        return Integer.parseInt(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(int registerNo) {
        this.registerNo = registerNo;
    }

    public int getRemindNo() {
        return remindNo;
    }

    public void setRemindNo(int remindNo) {
        this.remindNo = remindNo;
    }

    public String getTokenString() {
        return tokenString;
    }

    public void setTokenString(String tokenString) {
        this.tokenString = tokenString;
    }
}
