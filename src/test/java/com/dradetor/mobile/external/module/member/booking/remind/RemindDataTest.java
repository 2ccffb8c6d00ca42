/*
 * Drives the reminder screens under Robolectric. One reminder is seeded into both the recorder and
 * BookingManager, then RemindDataList is opened. A new reminder is entered through the three steps
 * of RemindDataSetup, and the first reminder is removed through its confirm dialog. The recorder
 * on BookingTestSupport collects what gets added and removed, so the assertions compare against
 * it. A second test checks that a year of 115 is shown as 2026 with its weekday.
 */
package com.dradetor.mobile.external.module.member.booking.remind;

import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.choose;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.click;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.dialog;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.message;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.next;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.pick;
import static com.dradetor.mobile.external.module.member.booking.BookingTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.BookingTestSupport;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.utils.picker.FMSelectNoPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindDataTest {
    @Test
    public void remindListShowsAddsAndRemovesReminders() throws Exception {
        BookingTestSupport s = new BookingTestSupport(true);
        ClinicItem old = new ClinicItem();
        old.setYear(2026);
        old.setMonth(12);
        old.setDay(31);
        old.setDeptName("小兒科");
        old.setDocName("李小華");
        old.setRegisterNo(8);
        old.setRemindNo(3);
        s.recorder.reminders.add(old);
        // The manager gets its own ArrayList copy of the recorder's list, so adds and removes made
        // by the screens are checked through recorder.added and recorder.removed, not through this
        // list.
        BookingManager.getInstance().setRemindDataList(new ArrayList<>(s.recorder.reminders));
        BookingManager.getInstance().startRemindDataList();
        RemindDataList screen = next(s.host, RemindDataList.class);
        ListView list = screen.findViewById(R.id.base);
        // One reminder gives two rows because row 1 holds the addNewRemind button clicked below;
        // after a successful add the count becomes 3.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("看診號碼: 8", ((TextView) row.findViewById(R.id.registerNo)).getText().toString());
        assertEquals("李小華 醫師", ((TextView) row.findViewById(R.id.docName)).getText().toString());

        // add: date, slot, numbers
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.addNewRemind));
        RemindDataSetup setup = next(screen, RemindDataSetup.class);
        // Pressing sure before any step is filled in must show the blank-fields message and add
        // nothing.
        click(setup.findViewById(R.id.sure));
        assertEquals("各選項都不可空白，不便之處還請見諒，謝謝", message());
        click(setup.findViewById(R.id.step1));
        // Yesterday is refused with the past-time message, so step1 is clicked again before a
        // valid day is picked.
        pick(LocalDate.now().minusDays(1));
        assertEquals("選擇時間已過，請重新選擇", message());
        // The search starts from tomorrow, so the picked Tuesday is never today, and its first
        // step2 choice is the 李小華 morning slot.
        LocalDate tuesday = BookingTestSupport.nextWeekday(LocalDate.now().plusDays(1), 2);
        click(setup.findViewById(R.id.step1));
        pick(tuesday);
        click(setup.findViewById(R.id.step2));
        choose(0); // the morning: 李小華
        click(setup.findViewById(R.id.step3));
        // The number dialog holds two pickers: the first sets the register number (12) and the
        // second the remind number (7), as the checks on added show. Only the remind number is
        // echoed into step3remind.
        List<NumberPicker> numbers = BookingTestSupport.views(dialog().getWindow().getDecorView(), NumberPicker.class);
        assertTrue(dialog() instanceof FMSelectNoPickerDialog);
        numbers.get(0).setValue(12);
        numbers.get(1).setValue(7);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("7", ((TextView) setup.findViewById(R.id.step3remind)).getText().toString());
        click(setup.findViewById(R.id.sure));
        assertEquals(1, s.recorder.added.size());
        ClinicItem added = s.recorder.added.get(0);
        assertEquals(tuesday.getDayOfMonth(), added.getDay());
        assertEquals("李小華", added.getDocName());
        assertEquals(12, added.getRegisterNo());
        assertEquals(7, added.getRemindNo());
        // A successful save finishes the setup activity, and the list screen then shows three
        // rows.
        assertTrue(setup.isFinishing());
        list = screen.findViewById(R.id.base);
        assertEquals(3, list.getAdapter().getCount());

        // remove the first one
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The main looper is idled so the confirm dialog posted by the item click exists before
        // its message is read.
        BookingTestSupport.idle();
        assertTrue(message().contains("12月31日 小兒科李小華醫師"));
        // The neutral button confirms the removal. The removed item must be the same ClinicItem
        // seeded as old, and the list drops back to two rows.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(old, s.recorder.removed.get(0));
        assertEquals(2, ((ListView) screen.findViewById(R.id.base)).getAdapter().getCount());
    }

    @Test
    public void aReminderInTheRocCalendarShowsItsWeekday() throws Exception {
        BookingTestSupport s = new BookingTestSupport(true);
        ClinicItem roc = new ClinicItem();
        // The year is given as 115 and is shown as 2026 (115 + 1911); 31 December 2026 falls on a
        // Thursday.
        roc.setYear(115);
        roc.setMonth(12);
        roc.setDay(31);
        s.recorder.reminders.add(roc);
        BookingManager.getInstance().setRemindDataList(new ArrayList<>(s.recorder.reminders));
        BookingManager.getInstance().startRemindDataList();
        ListView list = next(s.host, RemindDataList.class).findViewById(R.id.base);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2026年12月31日 星期四", ((TextView) row.findViewById(R.id.dateString)).getText().toString());
    }
}
