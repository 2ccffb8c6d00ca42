/*
 * Splits one semicolon-separated line into name, year, month/day, weekday, time and speaker,
 * working out the weekday from the date with a Calendar.
 */
package com.dradetor.mobile.register.hota.function;

import com.dradetor.mobile.register.common.libary.CommandPool;

import java.util.Calendar;

/**
 * One class of the parent classroom, from one line of the server's list:
 * name;year/month/day;time;speaker;place;memo.
 */
public class ClassroomItem {
    private String classroomName, year, dateString, weekString, time, speaker;

    public ClassroomItem(String line) {
        // A line with fewer than four parts, or a date without three slash parts, throws
        // ArrayIndexOutOfBoundsException; parts after the speaker are not kept.
        String[] part = line.split(";");
        classroomName = part[0];
        String[] date = part[1].split("/");
        year = date[0];
        dateString = date[1] + "/" + date[2];
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the -1; non-numeric date parts throw
        // NumberFormatException.
        calendar.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and indexes weekday directly.
        weekString = CommandPool.weekday[calendar.get(Calendar.DAY_OF_WEEK)];
        time = part[2];
        speaker = part[3];
    }

    public String getClassroomName() {
        return classroomName;
    }

    public String getYear() {
        return year;
    }

    public String getDateString() {
        return dateString;
    }

    public String getWeekString() {
        return weekString;
    }

    public String getTime() {
        return time;
    }

    public String getSpeaker() {
        return speaker;
    }
}
