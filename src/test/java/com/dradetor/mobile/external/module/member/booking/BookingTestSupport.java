/*
 * Builds the shared setup for the booking tests and gives static helpers that act on the newest
 * Robolectric dialog or activity. The constructor starts the test server, creates a bare host
 * activity, and configures the member module before the booking module, handing the Recorder in as
 * both the booking and the reminder callback. Each helper that clicks, types, picks, chooses or
 * presses ends with idle, which drains the main looper so the dialog's handlers have run before
 * the test reads a result. register and next block on TestSupport.waitFor until the asynchronous
 * answer or activity start has happened.
 */
package com.dradetor.mobile.external.module.member.booking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.MemberHelper;
import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem;
import com.dradetor.mobile.external.module.member.library.fhc.FHCTool;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.register.common.libary.FMConst;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Starts the booking module the way MainMenu does and drives its dialogs. */
public class BookingTestSupport {
    /** Birthday as the birthday picker hands it on for 1991-03-15. */
    public static final String BIRTHDAY = "0800315";

    /**
     * Keeps what the booking module reports. Successful bookings and cancellations are added to
     * their lists, while a failed one only overwrites message, so a test can wait on a list
     * growing to know that a success came back. Both finish callbacks write the same message
     * field, so it holds whichever answer arrived last.
     */
    public static class Recorder extends BookingManager.BookingManagerCallback implements BookingManager.RemindCallback {
        public final List<ClinicItem> booked = new ArrayList<>(), cancelled = new ArrayList<>();
        public final List<ClinicItem> reminders = new ArrayList<>(), added = new ArrayList<>(), removed = new ArrayList<>();
        public String message;

        @Override
        public void bookingDidFinish(boolean result, String message, ClinicItem item) {
            this.message = message;
            if (result) booked.add(item);
        }

        @Override
        public void cancelBookingDidFinish(boolean result, String message, ClinicItem item) {
            this.message = message;
            if (result) cancelled.add(item);
        }

        /** Keeps the list as MainMenu's RemindHelper does and hands it back to the manager. */
        @Override
        public void addRemind(ClinicItem item) {
            added.add(item);
            reminders.add(item);
            // A new ArrayList is passed on every change. added keeps every reminder ever added,
            // while reminders keeps only the current set.
            BookingManager.getInstance().reloadRemindDataList(new ArrayList<>(reminders));
        }

        @Override
        public void removeRemind(ClinicItem item) {
            removed.add(item);
            // remove matches by the item's equals and does nothing if the item is absent, but
            // removed still records the call.
            reminders.remove(item);
            BookingManager.getInstance().reloadRemindDataList(new ArrayList<>(reminders));
        }
    }

    public final Recorder recorder = new Recorder();
    public final Activity host;

    /**
     * canBooking goes straight to bookingConfig. recorder is passed twice, once as the booking
     * callback and once as the remind callback. The member callback is an empty anonymous
     * subclass, so member events reach no test code.
     */
    public BookingTestSupport(boolean canBooking) throws Exception {
        TestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // as MainMenu: the member module first (sign-up from booking), then booking
        FHCTool.memberConfig(host, FMConst.getInstance().getFhcUrl(), FMConst.getInstance().getZoneIndex(), "test-token", false,
                new MemberManager.MemberManagerCallback() {
                });
        FHCTool.bookingConfig(host, FMConst.getInstance().getFhcUrl(), FMConst.getInstance().getClinicHourListHostUrl(),
                FMConst.getInstance().getZoneIndex(), "test-token", "請於看診前30分鐘報到", "", canBooking, recorder, recorder);
    }

    /** The next activity the given one started, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The booking module may start the activity only after asynchronous work, so the method
        // waits first. peek does not consume the intent; getNextStartedActivity then does, so a
        // later call sees the activity started after this one.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The failure message is the class that was actually started, which shows which screen
        // came up instead.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        // The activity is built from the captured intent so that its extras reach the screen, and
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The message of the latest dialog (androidx or framework alert). */
    public static String message() {
        // Returns null when the latest dialog has no view with this id; callers that poll check
        // for null before using the text.
        TextView tv = dialog().findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    /** Types into the latest text prompt and presses its OK button. */
    public static void type(String text) {
        Dialog dialog = dialog();
        // Uses the first EditText in layout order. The cast on the next line means the prompt must
        // be an androidx AlertDialog.
        views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the date in the latest date picker and presses OK. */
    public static void pick(LocalDate date) {
        DatePickerDialog dialog = (DatePickerDialog) dialog();
        // DatePicker months count from zero, so March (3) is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks item which of the latest list dialog (framework or androidx). */
    public static void choose(int which) {
        Dialog dialog = dialog();
        android.widget.ListView list = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getListView() : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        // The row view comes from the list's laid-out children, so which must be a row that is on
        // screen. The position and id reach the list's item click listener.
        list.performItemClick(list.getChildAt(which), which, list.getItemIdAtPosition(which));
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void press(int button) {
        Dialog dialog = dialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)).performClick();
        idle();
    }

    /** Fills ID, birthday (1991-03-15) and the given check code through the data input buttons. */
    public static void fill(View idNoBtn, View birthdayBtn, View checkCodeBtn, String id, String code) {
        // Each click opens a dialog that the next type or pick acts on as the latest dialog, so
        // every click must come directly before its answer.
        click(idNoBtn);
        type(id);
        click(birthdayBtn);
        pick(LocalDate.of(1991, 3, 15));
        click(checkCodeBtn);
        type(code);
    }

    /** Registers a member with the stand-in through the member module's helper. */
    public static void register(String id) throws Exception {
        MemberHelper.setup(FMConst.getInstance().getFhcUrl(), "test-token");
        MemberItem item = new MemberItem();
        item.setName("測試");
        item.setIdNo(id);
        item.setBirthday(BIRTHDAY);
        item.setPhone("0912345678");
        item.setEmail("test@example.com");
        item.setPwd("6789");
        // The callback appends one entry here: true only when ok is true and the returned isValid
        // is "0".
        List<Boolean> done = new ArrayList<>();
        MemberHelper.addMember(item, new MemberHelper.MemberHelperCallback() {
            @Override
            public void memberHelperAddMemberDidFinish(boolean ok, FHCReturnItem result) {
                done.add(ok && "0".equals(result.getData().getIsValid()));
            }
        });
        TestSupport.waitFor(() -> !done.isEmpty());
        assertTrue("member added", done.get(0));
    }

    /** The next day on or after start that is the given day of week (1 = Monday). */
    public static LocalDate nextWeekday(LocalDate start, int dayOfWeek) {
        LocalDate d = start;
        while (d.getDayOfWeek().getValue() != dayOfWeek) d = d.plusDays(1);
        return d;
    }

    public static void idle() {
        // Runs every task queued on the main looper, so posted work such as click handlers and
        // dialog dismissal is finished before the test asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Every view of the given type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first: a parent comes before its children, and each child's subtree is added whole
        // before the next child.
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }
}
