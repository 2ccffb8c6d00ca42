/*
 * Tests OnlineBookingSetupVM directly against the timetable loaded in setUp. It checks the lists
 * built by prepareClinicHour and prepareClinicHourByDoctor, the order of checks in
 * validateInputField, and how the remind number follows the register number when booking. setUp
 * builds BookingTestSupport only for the server and module configuration it sets up, and waits for
 * the timetable to load before creating the view model with the Robolectric application.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.booking.BookingTestSupport;
import com.dradetor.mobile.external.module.member.booking.data.BookingListItem;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.register.common.libary.FMConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineBookingSetupVMTest {
    private OnlineBookingSetupVM vm;

    @Before
    public void setUp() throws Exception {
        // The instance itself is not kept; only the constructor's side effects are needed.
        new BookingTestSupport(true);
        List<Boolean> loaded = new ArrayList<>();
        BookingManager.getInstance().getClinicHourList.getData(FMConst.getInstance().getClinicHourListHostUrl(), loaded::add);
        TestSupport.waitFor(() -> !loaded.isEmpty());
        vm = new OnlineBookingSetupVM(RuntimeEnvironment.getApplication());
    }

    /**
     * This is the same padded yyyy/MM/dd form the screen's step-1 text uses, and prepareClinicHour
     * takes it as input.
     */
    private static String date(LocalDate d) {
        return String.format("%04d/%02d/%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    @Test
    public void prepareClinicHourKeepsTheOpenSlotsOfTheDaySortedByDepartmentTimeAndDoctor() throws Exception {
        // Wednesday: 婦產科 morning 王大明 and 陳美玲, 小兒科 afternoon 李小華; the full evening is left out
        assertTrue(vm.prepareClinicHour(date(BookingTestSupport.nextWeekday(LocalDate.now().plusDays(1), 3))));
        List<ClinicItem> list = vm.getClinicHourListsByDate();
        assertEquals(3, list.size());
        assertEquals("王大明", list.get(0).getDocName());
        assertEquals("陳美玲", list.get(1).getDocName());
        assertEquals("李小華", list.get(2).getDocName());

        // a Sunday has none: false, and the list stays
        assertFalse(vm.prepareClinicHour(date(BookingTestSupport.nextWeekday(LocalDate.now(), 7))));
        // assertSame shows that a false result leaves the earlier list object in place rather than
        // replacing or clearing it.
        assertSame(list, vm.getClinicHourListsByDate());
    }

    @Test
    public void prepareClinicHourByDoctorListsTheDoctorsSlotsAfterTodayInDateOrder() {
        // The split gives the department, the name and the title word, in that order.
        assertTrue(vm.prepareClinicHourByDoctor("小兒科 李小華 醫師".split(" ")));
        List<ClinicItem> list = vm.getClinicHourListsByDoctor();
        assertTrue(list.size() >= 8);
        int today = CommonFunction.getTodayDay();
        for (int i = 0; i < list.size(); i++) {
            assertEquals("李小華", list.get(i).getDocName());
            assertNotEquals(today, list.get(i).getDayIndex());
            // The slots must come in non-decreasing dayIndex order, and none may fall today.
            if (i > 0) assertTrue(list.get(i - 1).getDayIndex() <= list.get(i).getDayIndex());
        }

        // A name paired with a department where that doctor has no slots yields false.
        assertFalse(vm.prepareClinicHourByDoctor("小兒科 王大明 醫師".split(" ")));
        assertSame(list, vm.getClinicHourListsByDoctor());
    }

    @Test
    public void validateInputFieldChecksTheIdThenTheBirthday() {
        MemberItem member = vm.getMemberItem().getValue();
        member.setIdNo("");
        assertEquals("請檢查身分證字號或居留證號是否正確", vm.validateInputField());
        // An ID that differs from a valid one only in its last digit is rejected: A123456788 fails
        // and A123456789 passes.
        member.setIdNo("A123456788");
        assertEquals("請檢查身分證字號或居留證號是否正確", vm.validateInputField());
        member.setIdNo("A123456789");
        member.setBirthday("");
        assertEquals("請選擇生日", vm.validateInputField());
        member.setBirthday(BookingTestSupport.BIRTHDAY);
        // An empty string means that every check passed.
        assertEquals("", vm.validateInputField());
    }

    @Test
    public void remindNumberIsFiveBelowTheRegisterNumberButAtLeastOne() throws Exception {
        // one slot booked by seven members: numbers 1..7, reminders 1,1,1,1,1,1,2
        ClinicItem slot = null;
        for (ClinicItem item : BookingManager.getInstance().getClinicHourList.getBookingList()) {
            // Without a null check the loop keeps the last matching slot, and it keeps only slots
            // with time 1.
            if (item.getDayIndex() != CommonFunction.getTodayDay() && item.getStatusInt() == 0 && item.getTime() == 1) slot = item;
        }
        String[] ids = {"E223456785", "F123456784", "G223456787", "H123456786", "J123456787", "K123456788", "L123456788"};
        List<Integer> remind = new ArrayList<>();
        for (String id : ids) {
            BookingTestSupport.register(id);
            vm.getMemberItem().getValue().setIdNo(id);
            vm.getMemberItem().getValue().setBirthday(BookingTestSupport.BIRTHDAY);
            // The same slot object is reused for every member; after seven bookings its register
            // number reads 7.
            vm.setNowClinicItem(slot);
            vm.booking(new OnlineBookingSetupVM.OnlineBookingVMCallback() {
                @Override
                public void bookingCompletion(boolean finished, String msg, ClinicItem item) {
                    assertTrue(msg, finished);
                    remind.add(item.getRemindNo());
                }
            });
            // expected is fixed before the wait so the lambda compares against this booking's
            // count.
            int expected = remind.size() + 1;
            TestSupport.waitFor(() -> remind.size() == expected);
        }
        assertEquals(7, slot.getRegisterNo());
        // The remind number is the register number minus 5, but never below 1: numbers 1 to 6 give
        // 1, and 7 gives 2.
        assertEquals(java.util.Arrays.asList(1, 1, 1, 1, 1, 1, 2), remind);

        // the same rule when a listed booking is turned into a reminder
        assertEquals(1, new ClinicItem(new BookingListItem("{\"clinic_index\": 5}")).getRemindNo());
        assertEquals(4, new ClinicItem(new BookingListItem("{\"clinic_index\": 9}")).getRemindNo());
    }
}
