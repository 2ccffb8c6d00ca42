/*
 * Exercises the OnLineClinicHourList screen opened by BookingManager.startTimetable: a strip of
 * date buttons and a list of the chosen day's slots. showDay maps a date to its button tag and
 * clicks it, then the tests read rows from the list adapter. The tests cover the slot layout and
 * memo row, and booking a slot into OnlineBookingSetup's data input page. They also cover the
 * hidden button for a full slot or when BookingTestSupport gets false, and an empty hour list that
 * yields no date buttons.
 */
package com.dradetor.mobile.external.module.member.booking.timetable;

import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.click;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.message;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.next;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.BookingTestSupport;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetup;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class OnLineClinicHourListTest {
    /** The day strip button of date d, clicked; returns the list of that day. */
    private static ListView showDay(OnLineClinicHourList screen, LocalDate d) {
        // Counts non-Sunday days from today up to but not including d. From a Saturday to the next
        // Monday, Saturday counts and Sunday does not, so Monday is index 1. Starting on a Sunday,
        // the Monday is index 0.
        int index = 0; // Sundays have no slots and no button
        for (LocalDate day = LocalDate.now(); day.isBefore(d); day = day.plusDays(1)) {
            if (day.getDayOfWeek().getValue() != 7) index++;
        }
        LinearLayout strip = screen.findViewById(R.id.functionLayout);
        // Buttons are tagged 1000 plus their position among the shown days; findViewWithTag
        // matches with equals, so the boxed Integer must equal the stored tag.
        click(strip.findViewWithTag(1000 + index));
        return screen.findViewById(R.id.base);
    }

    @Test
    public void timetableShowsTheComingDaysAndASlotLeadsToDataInput() throws Exception {
        BookingTestSupport s = new BookingTestSupport(true);
        BookingManager.getInstance().startTimetable();
        OnLineClinicHourList screen = next(s.host, OnLineClinicHourList.class);

        LinearLayout strip = screen.findViewById(R.id.functionLayout);
        // a date button and a spacer a day: 14 days, two of them Sundays without slots
        assertEquals(2 * 12, strip.getChildCount());
        LocalDate today = LocalDate.now();
        // On a Sunday the first button is tomorrow's, because Sundays get no button.
        LocalDate first = today.getDayOfWeek().getValue() == 7 ? today.plusDays(1) : today;
        // The first child's second child is the label layout; that layout's second child carries
        // the unpadded month and day text, e.g. 12月1日.
        LinearLayout label = (LinearLayout) ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(1);
        assertEquals(first.getMonthValue() + "月" + first.getDayOfMonth() + "日", ((TextView) label.getChildAt(1)).getText().toString());

        // Monday: morning rooms 1 and 2, afternoon room 3, evening room 1, then the memo row
        ListView list = showDay(screen, BookingTestSupport.nextWeekday(today.plusDays(1), 1));
        // Eight rows for that Monday, with the memo on the last row at index 7. Row 1 is a 一診 slot
        // whose doctor text starts with 王大明.
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("一診", ((TextView) row.findViewById(R.id.room)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.docName)).getText().toString().startsWith("王大明"));
        assertEquals("請於看診前30分鐘報到", ((TextView) list.getAdapter().getView(7, null, list).findViewById(R.id.memo)).getText().toString());

        // The booking button asks for confirmation first. Only the positive answer opens
        // OnlineBookingSetup, which must start on its data input fragment with checkCodeBtn
        // present.
        click(row.findViewById(R.id.bookingIB));
        assertTrue(message().startsWith("請問是否要預約"));
        press(DialogInterface.BUTTON_POSITIVE);
        OnlineBookingSetup setup = next(screen, OnlineBookingSetup.class);
        assertEquals(R.id.onlineBookingSetupDataInputFragment,
                Navigation.findNavController(setup, R.id.fragment).getCurrentDestination().getId());
        assertNotNull(setup.findViewById(R.id.checkCodeBtn));
    }

    @Test
    public void aFullSlotShowsNoBookingButton() throws Exception {
        BookingTestSupport s = new BookingTestSupport(true);
        BookingManager.getInstance().startTimetable();
        OnLineClinicHourList screen = next(s.host, OnLineClinicHourList.class);
        // Wednesday evening is 額滿 in the stand-in's timetable
        ListView list = showDay(screen, BookingTestSupport.nextWeekday(LocalDate.now().plusDays(1), 3));
        int full = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View button = list.getAdapter().getView(i, null, list).findViewById(R.id.bookingIB);
            // Rows without a booking button are skipped, and so are slots whose ClinicItem tag has
            // status 0. Each remaining slot must keep its button invisible, and exactly one such
            // slot exists that Wednesday.
            if (button == null || ((ClinicItem) button.getTag()).getStatusInt() == 0) continue;
            assertEquals(View.INVISIBLE, button.getVisibility());
            full++;
        }
        assertEquals(1, full);
    }

    @Test
    public void withoutCanBookingTheBookingButtonsAreHidden() throws Exception {
        // Passing false to BookingTestSupport turns booking off, so even an open Monday slot hides
        // its button.
        BookingTestSupport s = new BookingTestSupport(false);
        BookingManager.getInstance().startTimetable();
        OnLineClinicHourList screen = next(s.host, OnLineClinicHourList.class);
        ListView list = showDay(screen, BookingTestSupport.nextWeekday(LocalDate.now().plusDays(1), 1));
        View button = list.getAdapter().getView(1, null, list).findViewById(R.id.bookingIB);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void anEmptyTimetableOpensWithNoDays() throws Exception {
        BookingTestSupport s = new BookingTestSupport(true);
        // A fresh GetClinicHourList is installed so no tables from an earlier fetch are carried
        // in. The finally block installs another one so the empty tables do not reach later tests.
        BookingManager.getInstance().getClinicHourList = new GetClinicHourList();
        System.setProperty("stubs.noClinicHours", "true");
        try {
            BookingManager.getInstance().startTimetable();
            OnLineClinicHourList screen = next(s.host, OnLineClinicHourList.class);
            assertEquals(0, ((LinearLayout) screen.findViewById(R.id.functionLayout)).getChildCount());
        } finally {
            System.clearProperty("stubs.noClinicHours");
            BookingManager.getInstance().getClinicHourList = new GetClinicHourList();
        }
    }
}
