/*
 * Checks how GetClinicHourList turns one fetch of the clinic hour list into its lookup tables: by
 * day, by department and day, today's slots by time and room, the doctor list and the last
 * bookable date. Each view is cross-checked against getBookingList, so the tables must agree in
 * count and content. fetchWith then repeats the fetch with a system property set, once so the
 * fetch fails and once so it returns no hours. A failure keeps the old tables, while an empty
 * answer replaces them.
 */
package com.dradetor.mobile.external.module.member.booking.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.register.common.libary.FMConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GetClinicHourListTest {
    /**
     * Each callback result is appended, so each fetch's answer is found by its position, and the
     * wait compares the size before and after.
     */
    private final List<Boolean> results = new ArrayList<>();

    /** Fetches again with the given stand-in switch (a system property) on; waits for the answer. */
    private void fetchWith(GetClinicHourList hours, String property) throws Exception {
        int before = results.size();
        // The property is cleared in finally so a failing wait cannot leave it set for later tests
        // in the same JVM.
        System.setProperty(property, "true");
        try {
            hours.getData(FMConst.getInstance().getClinicHourListHostUrl(), results::add);
            TestSupport.waitFor(() -> results.size() > before);
        } finally {
            System.clearProperty(property);
        }
    }

    @Test
    public void tablesAreBuiltFromTheHourListAndKeptWhenAFetchFails() throws Exception {
        TestSupport.startServer();
        GetClinicHourList hours = new GetClinicHourList();
        hours.getData(FMConst.getInstance().getClinicHourListHostUrl(), results::add);
        TestSupport.waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0));
        assertTrue(hours.isGetInternetData());

        // by date: the 14 coming days without their two Sundays; every list holds its own day
        Map<String, ArrayList<ClinicItem>> byDate = hours.getClinicItemsByDate();
        // Fourteen consecutive days always contain exactly two Sundays, so 12 date keys remain.
        assertEquals(12, byDate.size());
        int total = 0;
        for (Map.Entry<String, ArrayList<ClinicItem>> e : byDate.entrySet()) {
            // Keys are the item's getDayIndex as a string, in the same yyyymmdd form as
            // getTodayDay, which is why today's list is looked up below with
            // String.valueOf(today).
            for (ClinicItem item : e.getValue()) assertEquals(e.getKey(), String.valueOf(item.getDayIndex()));
            total += e.getValue().size();
        }
        assertEquals(total, hours.getBookingList().size());

        // by department and day: the same items split by department
        assertEquals(2, hours.getClinicHourList().size());
        for (Map.Entry<String, java.util.HashMap<String, ArrayList<ClinicItem>>> dept : hours.getClinicHourList().entrySet()) {
            for (ArrayList<ClinicItem> items : dept.getValue().values()) {
                for (ClinicItem item : items) assertEquals(dept.getKey(), item.getDeptName());
            }
        }

        // today: keyed time-room
        int today = CommonFunction.getTodayDay();
        for (Map.Entry<String, ClinicItem> e : hours.getTodayClinicHourList().entrySet()) {
            assertEquals(today, e.getValue().getDayIndex());
            assertEquals(e.getValue().getTime() + "-" + e.getValue().getRoomID(), e.getKey());
        }
        ArrayList<ClinicItem> todays = byDate.get(String.valueOf(today));
        // When the by-date table has no key for today, the today table must be empty, hence the
        // null case.
        assertEquals(todays == null ? 0 : todays.size(), hours.getTodayClinicHourList().size());

        // doctors once each, the first seen first and the rest sorted
        List<String> doctors = hours.getDoctorList();
        // Each entry reads as department, name, then 醫師. The first booking item's doctor stays in
        // front and only the entries after it are sorted.
        assertEquals(3, doctors.size());
        ClinicItem firstItem = hours.getBookingList().get(0);
        assertEquals(firstItem.getDeptName() + " " + firstItem.getDocName() + " 醫師", doctors.get(0));
        assertTrue(doctors.get(1).compareTo(doctors.get(2)) < 0);

        LocalDate last = LocalDate.now().plusDays(13);
        // The last of the 14 days is today plus 13; if that is a Sunday the maximum steps back one
        // day. The string has no zero padding, e.g. 2026:3:7.
        if (last.getDayOfWeek().getValue() == 7) last = last.minusDays(1);
        assertEquals(last.getYear() + ":" + last.getMonthValue() + ":" + last.getDayOfMonth(), hours.getMaxDateString());

        // a failed fetch reports false, clears the flag and keeps the tables
        fetchWith(hours, "stubs.down");
        assertFalse(results.get(1));
        assertFalse(hours.isGetInternetData());
        // assertSame proves the failed fetch left the same map object in place instead of building
        // a new one.
        assertSame(byDate, hours.getClinicItemsByDate());

        // an empty hour list is loaded and empties the tables
        fetchWith(hours, "stubs.noClinicHours");
        // Unlike the failure above, an empty answer still reports true and sets the flag.
        assertTrue(results.get(2));
        assertTrue(hours.isGetInternetData());
        assertTrue(hours.getBookingList().isEmpty() && hours.getDoctorList().isEmpty() && hours.getClinicItemsByDate().isEmpty());
    }
}
