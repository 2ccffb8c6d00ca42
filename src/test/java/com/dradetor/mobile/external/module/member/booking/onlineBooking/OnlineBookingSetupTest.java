/*
 * Drives the online booking setup screen through its two ways of choosing a slot: by date and then
 * doctor, or by doctor and then slot. Both paths go through the identity data input, and the tests
 * check the texts the screen shows and what the Recorder receives. Further tests cover sign-up for
 * a non-member who opened the screen with a slot from the timetable, the validation messages in
 * the order they appear, and a new step-1 choice that clears step 2.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.choose;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.click;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.fill;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.message;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.next;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.nextWeekday;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.pick;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.MemberVM;
import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.BookingTestSupport;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CodeUtils;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.JsonTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class OnlineBookingSetupTest {
    private final BookingTestSupport s;

    /**
     * JUnit creates a new instance for each test method, so every test gets its own server, host
     * activity and Recorder.
     */
    public OnlineBookingSetupTest() throws Exception {
        s = new BookingTestSupport(true);
    }

    private OnlineBookingSetup start() throws Exception {
        // The manager starts the screen from the host activity, and next then picks it up.
        BookingManager.getInstance().startOnlineBooking();
        return next(s.host, OnlineBookingSetup.class);
    }

    /** Fills the data input with the code shown and sends it; waits for the booking answer. */
    private void book(OnlineBookingSetup screen, String id) throws Exception {
        // Only a successful booking adds to booked, so the wait below ends only on success.
        int before = s.recorder.booked.size();
        fill(screen.findViewById(R.id.idNoBtn), screen.findViewById(R.id.birthdayBtn), screen.findViewById(R.id.checkCodeBtn),
                id, CodeUtils.getInstance().getCode());
        click(screen.findViewById(R.id.sure));
        TestSupport.waitFor(() -> s.recorder.booked.size() > before);
    }

    private static String text(OnlineBookingSetup screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingByDateAndByDoctorIsAnsweredWithANumber() throws Exception {
        BookingTestSupport.register("B123456780");
        // by date: Monday, its first slot (婦產科 morning 王大明)
        OnlineBookingSetup screen = start();
        // The search starts at tomorrow, so even on a Monday the chosen day is never today.
        LocalDate monday = nextWeekday(LocalDate.now().plusDays(1), 1);
        click(screen.findViewById(R.id.step1));
        pick(monday);
        // The step-1 text shows the picked date with a four-digit year and a two-digit month and
        // day.
        assertEquals(String.format("%04d/%02d/%02d", monday.getYear(), monday.getMonthValue(), monday.getDayOfMonth()), text(screen, R.id.step1Text));
        click(screen.findViewById(R.id.step2));
        choose(0);
        assertEquals("上午 王大明 醫師", text(screen, R.id.step2Text));
        // This first sure leaves the slot choice; book presses sure again to send the data.
        click(screen.findViewById(R.id.sure));
        book(screen, "B123456780");
        ClinicItem booked = s.recorder.booked.get(0);
        assertEquals(monday.getDayOfMonth(), booked.getDay());
        assertEquals("王大明", booked.getDocName());
        assertTrue(booked.getRegisterNo() >= 1);
        // The dialog text must be the same message the Recorder was given.
        assertEquals(s.recorder.message, message());
        press(DialogInterface.BUTTON_POSITIVE);
        // The dialog's positive button finishes the screen.
        assertTrue(screen.isFinishing());

        // by doctor: 小兒科 李小華, the first slot after today
        screen = start();
        click(screen.findViewById(R.id.bookingByDoctorIB));
        click(screen.findViewById(R.id.step1));
        choose(2); // sorted: 婦產科 王大明, 婦產科 陳美玲, 小兒科 李小華
        assertEquals("小兒科 李小華 醫師", text(screen, R.id.step1Text));
        click(screen.findViewById(R.id.step2));
        choose(0);
        // With a doctor picked first, step 2 lists that doctor's slots, and the chosen slot's text
        // ends with this character.
        assertTrue(text(screen, R.id.step2Text).endsWith("診"));
        click(screen.findViewById(R.id.sure));
        book(screen, "B123456780");
        assertEquals("李小華", s.recorder.booked.get(1).getDocName());
        assertTrue(s.recorder.booked.get(1).getRegisterNo() >= 1);
    }

    @Test
    public void nonMemberIsOfferedSignUpAndThenBooked() throws Exception {
        // opened from the timetable with a slot, as OnLineClinicHourList does
        ClinicItem slot = null;
        // Because of the null check, the loop keeps the first slot that is not today and has
        // status 0.
        for (ClinicItem item : BookingManager.getInstance().getClinicHourList.getBookingList()) {
            if (slot == null && item.getDayIndex() != CommonFunction.getTodayDay() && item.getStatusInt() == 0) slot = item;
        }
        // These extras tell the screen that it was opened from the timetable and pass the slot as
        // JSON, so the test goes straight to the data input.
        Intent intent = new Intent().putExtra(OnlineBookingSetup.OnlineBookingSetupFromBookingList, true)
                .putExtra(OnlineBookingSetup.OnlineBookingSetupFromBookingListData, JsonTool.toJson(slot));
        OnlineBookingSetup screen = Robolectric.buildActivity(OnlineBookingSetup.class, intent).setup().get();
        fill(screen.findViewById(R.id.idNoBtn), screen.findViewById(R.id.birthdayBtn), screen.findViewById(R.id.checkCodeBtn),
                "C223456783", CodeUtils.getInstance().getCode());
        click(screen.findViewById(R.id.sure));
        // The membership check answers asynchronously, so the test polls until a dialog mentioning
        // membership appears, with message() checked for null first.
        TestSupport.waitFor(() -> message() != null && message().contains("會員"));
        assertTrue(s.recorder.booked.isEmpty());
        // Accepting the offer opens the profile form in the same activity.
        press(DialogInterface.BUTTON_POSITIVE);

        // the profile form comes with ID, birthday and the password from the ID
        MemberItem member = new ViewModelProvider(screen).get(MemberVM.class).getMemberItem().getValue();
        assertEquals("C223456783", member.getIdNo());
        // The password is prefilled from the ID's last four digits: C223456783 gives 6783.
        assertEquals("6783", member.getPwd());
        member.setName("新會員");
        member.setPhone("0911222333");
        member.setEmail("new@example.com");
        member.setConfirmPwd("6783");
        click(screen.findViewById(R.id.sendIB));
        TestSupport.waitFor(() -> !s.recorder.booked.isEmpty());
        // The booking made after sign-up is for the slot that came in through the intent.
        assertEquals(slot.getBookingIndex(), s.recorder.booked.get(0).getBookingIndex());
        assertTrue(message().contains("號"));
    }

    @Test
    public void wrongInputGivesItsMessage() throws Exception {
        OnlineBookingSetup screen = start();
        click(screen.findViewById(R.id.step1));
        // A Sunday (7) has no clinic, so picking it shows the no-doctor message and leaves the
        // date unset. Step 2 therefore asks for a date first.
        pick(nextWeekday(LocalDate.now(), 7));
        assertEquals("該時段無醫生門診資訊，請重新填寫", message());
        click(screen.findViewById(R.id.step2));
        assertEquals("請先選擇看診日期", message());
        click(screen.findViewById(R.id.sure));
        assertEquals("各選項都不可空白，不便之處還請見諒，謝謝", message());

        click(screen.findViewById(R.id.step1));
        pick(nextWeekday(LocalDate.now().plusDays(1), 1));
        click(screen.findViewById(R.id.step2));
        choose(0);
        click(screen.findViewById(R.id.sure));
        // The first sure passes the slot step, and the second, with the data fields still empty,
        // reports the ID check.
        click(screen.findViewById(R.id.sure));
        assertEquals("請檢查身分證字號或居留證號是否正確", message());
        fill(screen.findViewById(R.id.idNoBtn), screen.findViewById(R.id.birthdayBtn), screen.findViewById(R.id.checkCodeBtn),
                "B123456780", "0000");
        click(screen.findViewById(R.id.sure));
        assertEquals("驗證碼不正確", message());
        assertTrue(s.recorder.booked.isEmpty());
    }

    @Test
    public void aNewDateOrDoctorInStep1WantsANewSlot() throws Exception {
        OnlineBookingSetup screen = start();
        click(screen.findViewById(R.id.step1));
        pick(nextWeekday(LocalDate.now().plusDays(1), 1));
        click(screen.findViewById(R.id.step2));
        choose(0);
        click(screen.findViewById(R.id.step1));
        // Picking another weekday drops the slot chosen in step 2, so sure reports an empty field.
        pick(nextWeekday(LocalDate.now().plusDays(1), 2));
        click(screen.findViewById(R.id.sure));
        assertEquals("各選項都不可空白，不便之處還請見諒，謝謝", message());

        click(screen.findViewById(R.id.bookingByDoctorIB));
        click(screen.findViewById(R.id.step1));
        choose(0);
        click(screen.findViewById(R.id.step2));
        choose(0);
        click(screen.findViewById(R.id.step1));
        // Picking a different doctor in step 1 clears step 2 in the same way.
        choose(1);
        click(screen.findViewById(R.id.sure));
        assertEquals("各選項都不可空白，不便之處還請見諒，謝謝", message());
    }
}
