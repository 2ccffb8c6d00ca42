/*
 * Runs one end-to-end check of the booking reader screen. The test loads the clinic timetable,
 * registers a member, and books two open slots through OnlineBookingHelper. It then opens the
 * reader, fills in the identity data, and checks that both bookings are listed. Cancelling the
 * first booking must shrink the list and reach the Recorder. Every asynchronous step is followed
 * by TestSupport.waitFor on a list that its callback appends to.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.click;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.fill;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.message;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.next;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.BookingTestSupport;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CodeUtils;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem;
import com.dradetor.mobile.register.common.libary.FMConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineBookingReaderTest {
    @Test
    public void myBookingsListsThemAndCancelsOne() throws Exception {
        BookingTestSupport s = new BookingTestSupport(true);
        List<Boolean> loaded = new ArrayList<>();
        // getBookingList is read below, so the timetable load must have answered first; loaded
        // receives the callback's boolean.
        BookingManager.getInstance().getClinicHourList.getData(FMConst.getInstance().getClinicHourListHostUrl(), loaded::add);
        TestSupport.waitFor(() -> !loaded.isEmpty());
        BookingTestSupport.register("D123456782");
        MemberItem member = new MemberItem();
        member.setIdNo("D123456782");
        member.setBirthday(BookingTestSupport.BIRTHDAY);
        List<Boolean> booked = new ArrayList<>();
        List<ClinicItem> slots = new ArrayList<>();
        for (ClinicItem item : BookingManager.getInstance().getClinicHourList.getBookingList()) {
            // Slots that fall today or have a status other than 0 are skipped. The loop stops
            // booking once two answers have come back, whether or not they succeeded.
            if (booked.size() == 2 || item.getDayIndex() == CommonFunction.getTodayDay() || item.getStatusInt() != 0) continue;
            // before is captured so that the wait below ends only when this booking's answer has
            // arrived.
            int before = booked.size();
            slots.add(item);
            OnlineBookingHelper.booking(member, item, new OnlineBookingHelper.OnlineBookingHelperCallback() {
                @Override
                public void onlineBookingHelperBookingDidFinish(boolean ok, FHCReturnItem result) {
                    booked.add(ok && "0".equals(result.getData().getIsValid()));
                }
            });
            TestSupport.waitFor(() -> booked.size() > before);
        }
        // Both answers must be successes, and the list holds them in the order of slots.
        assertEquals(java.util.Arrays.asList(true, true), booked);

        BookingManager.getInstance().startOnlineBookingReader();
        OnlineBookingReader screen = next(s.host, OnlineBookingReader.class);
        // Pressing sure with nothing filled in must show the ID prompt message.
        click(screen.findViewById(R.id.sure));
        assertEquals("請輸入身分證字號或居留證號", message());
        fill(screen.findViewById(R.id.idNoBtn), screen.findViewById(R.id.birthdayBtn), screen.findViewById(R.id.checkCodeBtn),
                "D123456782", CodeUtils.getInstance().getCode());
        click(screen.findViewById(R.id.sure));
        // The test waits until the screen's layout contains a tipIV view, and treats that as the
        // sign that the lookup has answered.
        TestSupport.waitFor(() -> screen.findViewById(R.id.tipIV) != null);
        ListView list = screen.findViewById(R.id.base);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row. The assertions below require the
        // list to be in the same order in which the bookings were made.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(slots.get(0).getDocName(), ((TextView) row.findViewById(R.id.doctorInfoTV)).getText().toString());
        assertEquals(slots.get(0).getTimeCH(), ((TextView) row.findViewById(R.id.timeInfoTV)).getText().toString());

        // The cancel button on that row opens a confirmation dialog, and its positive button sends
        // the cancellation.
        click(row.findViewById(R.id.cancelBookingIB));
        press(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> ((ListView) screen.findViewById(R.id.base)).getAdapter().getCount() == 1);
        assertEquals(1, s.recorder.cancelled.size());
        // The cancelled item's register number must match the booking number shown on the row.
        assertEquals(((TextView) row.findViewById(R.id.bookingNoInfoTV)).getText().toString(),
                String.valueOf(s.recorder.cancelled.get(0).getRegisterNo()));
    }
}
