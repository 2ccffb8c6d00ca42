/*
 * Drives the main menu screen: which activity each button opens, the closed-booking message, the
 * three-page scroller and alternating pictures, the startup memo and permission request, the
 * stored push notice, phone booking, BookingManager's reminder list, and the unread badge on the
 * member button. setUp starts the local server, installs a fresh GetMemoList on the application
 * and waits until it reports success, and gives BookingManager a fresh GetClinicHourList. Most
 * steps click a view and then idle the main looper, so that posted work and started activities are
 * recorded before assertions read them.
 */
package com.dradetor.mobile.register.hota;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradetor.mobile.TestSupport;
import com.google.gson.Gson;
import com.dradetor.mobile.external.module.member.Member;
import com.dradetor.mobile.external.module.member.PushNewsItem;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingReader;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetup;
import com.dradetor.mobile.external.module.member.booking.remind.RemindDataList;
import com.dradetor.mobile.external.module.member.booking.timetable.GetClinicHourList;
import com.dradetor.mobile.external.module.member.booking.timetable.OnLineClinicHourList;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.common.libary.subfunction.GetMemoList;
import com.dradetor.mobile.register.hota.function.About;
import com.dradetor.mobile.register.hota.function.Classroom;
import com.dradetor.mobile.register.hota.function.Map;
import com.dradetor.mobile.register.hota.function.NewsList;
import com.dradetor.mobile.register.hota.function.Team;
import com.dradetor.mobile.register.hota.function.info;
import com.dradetor.mobile.register.hota.register.DepartmentRegisterReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private Application app;
    private ApplicationShare share;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // The application object is the app's ApplicationShare, whose public fields hold the
        // shared loaders replaced here.
        share = (ApplicationShare) app;
        share.getMemoList = new GetMemoList();
        List<Boolean> loaded = new ArrayList<>();
        // getData reports its result through the callback, and loaded collects it so the wait can
        // end; the next line requires that result to be success.
        share.getMemoList.getData(loaded::add);
        waitFor(() -> !loaded.isEmpty());
        assertTrue(loaded.get(0));
        // BookingManager is a singleton reached through getInstance, so its timetable loader is
        // replaced to start each test from a new one.
        BookingManager.getInstance().getClinicHourList = new GetClinicHourList();
    }

    private ActivityController<MainMenu> startMenu() {
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
        // Idling lets work posted during create and resume, such as dialogs, run before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Intent next() {
        // Consumes one queued start each call, returning null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void click(MainMenu menu, int id) {
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull("nothing opened for " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void everyMenuButtonOpensItsJob() throws Exception {
        MainMenu menu = startMenu().get();
        // Drops the first start queued while the menu opened, so later calls see only what the
        // buttons start.
        next();
        // 掛號時段表 loads the timetable under the loading cover, then opens it. The cover is looked at
        // before the main looper runs, so a fast answer cannot close it first.
        menu.findViewById(R.id.function2).performClick();
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // By the time the timetable screen has been started, the loading cover is closed.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertOpens(OnLineClinicHourList.class, next());

        // The two arrays pair by index: button i must open screens[i], so function1 opens
        // DepartmentRegisterReader and functionMember opens Member. function2 is checked above and
        // function4, the phone button, is checked in its own test.
        int[] buttons = {R.id.function1, R.id.function3, R.id.function5, R.id.function6, R.id.function7, R.id.function8,
                R.id.function9, R.id.function10, R.id.function11, R.id.function12, R.id.functionMember};
        Class<?>[] screens = {DepartmentRegisterReader.class, OnlineBookingSetup.class, OnlineBookingReader.class,
                RemindDataList.class, About.class, Team.class, Classroom.class, Map.class, NewsList.class, info.class, Member.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            assertOpens(screens[i], next());
        }
    }

    @Test
    public void bookingClosedShowsNotOpenYet() throws Exception {
        // setUp runs a second time with the property set, so the loaded data reflects closed
        // booking. The property is cleared even if that fails.
        System.setProperty("stubs.canBooking", "0");
        try {
            setUp();
        } finally {
            System.clearProperty("stubs.canBooking");
        }
        MainMenu menu = startMenu().get();
        next();
        click(menu, R.id.function3);
        // No screen opens; a dialog carries the not-yet-open message instead.
        assertNull(next());
        assertEquals("抱歉，尚未開放此功能。", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void pagingMovesBetweenThreePagesAndThePicturesChangeUntilTheMenuCloses() {
        ActivityController<MainMenu> controller = startMenu();
        MainMenu menu = controller.get();
        ScrollLayout pages = menu.findViewById(R.id.mainScrollLayout);
        assertEquals(3, pages.getChildCount());
        // Pressing left on the first page keeps it at 0, and the right presses give 1, 2, then 2
        // again, so paging stops at both ends.
        click(menu, R.id.functionLeft);
        assertEquals(0, pages.getCurScreen());
        for (int expected : new int[]{1, 2, 2}) {
            click(menu, R.id.functionRight);
            assertEquals(expected, pages.getCurScreen());
        }
        // Two seconds let the scroll settle, so the offset is exactly two page widths.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2 * pages.getWidth(), pages.getScrollX());
        click(menu, R.id.functionLeft);
        assertEquals(1, pages.getCurScreen());

        View second = menu.findViewById(R.id.adImage2);
        // The pictures alternate every 5 seconds: first the second picture is hidden while the
        // first animates, then the second is shown and animating.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, second.getVisibility());
        assertNotNull(menu.findViewById(R.id.adImage1).getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, second.getVisibility());
        assertNotNull(second.getAnimation());
        // After destroy, further time no longer changes the pictures, so the second stays visible.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    @Test
    public void startupMessageShowsOnceThenPermissionsAreAsked() {
        MainMenu menu = startMenu().get();
        android.app.AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("歡迎使用示範診所掛號系統", shadowOf(memo).getMessage().toString());
        // Nothing is asked while the memo is up; dismissing it with the neutral button triggers
        // the request.
        assertNull(shadowOf(menu).getLastRequestedPermission());
        memo.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both permissions are asked in one request, phone first.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(menu).getLastRequestedPermission().requestedPermissions));

        // The same memo is not shown again; with every permission granted nothing is asked.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS);
        // Clears recorded dialogs so that a null latest dialog below means the second menu showed
        // none.
        ShadowAlertDialog.reset();
        MainMenu again = startMenu().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void storedNoticeShowsOnceAndIsCleared() {
        SharedPreferences prefs = app.getSharedPreferences("UserInfo.ini", 0);
        // The notice is stored in the same time#message#title form that the push helper writes.
        prefs.edit().putString("notification", "2026/12/01 09:30#門診異動#公告").commit();
        ActivityController<MainMenu> controller = startMenu();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The date view adds a label before the time, the memo view shows the message, and the
        // title view shows the title.
        assertEquals("發佈日期:2026/12/01 09:30", ((TextView) notice.findViewById(R.id.date)).getText().toString());
        assertEquals("門診異動", ((TextView) notice.findViewById(R.id.memo)).getText().toString());
        assertEquals("公告", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        notice.findViewById(R.id.dissmiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing stores the literal string "null" rather than removing the key, so the read
        // returns "null", not the null default.
        assertEquals("null", prefs.getString("notification", null));

        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Restarting the activity shows no new dialog: the latest is still the same object, so the
        // cleared notice is not shown again.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void phoneBookingConfirmsThenCalls() {
        MainMenu menu = startMenu().get();
        click(menu, R.id.function4);
        // Without CALL_PHONE the button shows a permission alert instead of a call prompt.
        assertEquals("權限不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(menu, R.id.function4);
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(menu).getNextStartedActivity();
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) call = shadowOf(menu).getNextStartedActivity();
        assertNotNull(call);
        assertEquals("tel:0200000000", call.getDataString());
    }

    /**
     * Builds a fixed booking in which only department, room and register number vary. The remind
     * number is registerNo - 3, so 8 gives 5.
     */
    private static ClinicItem clinic(String dept, String room, int registerNo) {
        ClinicItem item = new ClinicItem();
        item.setYear(2026);
        item.setMonth(12);
        item.setDay(24);
        item.setTime(1);
        item.setDeptName(dept);
        item.setDocName("王大明");
        item.setDocID("D001");
        item.setRoomID(room);
        item.setRegisterNo(registerNo);
        item.setRemindNo(registerNo - 3);
        return item;
    }

    @Test
    public void remindersFromBookingsAndTheListPersistAndReadBack() {
        startMenu();
        BookingManager manager = BookingManager.getInstance();
        List<ArrayList<ClinicItem>> reloads = new ArrayList<>();
        // Changes to the reminder list are delivered to this callback, and reloads keeps each
        // delivered list in order.
        manager.setRemindDataListCallback(reloads::add);

        // The failed booking adds nothing. Only the successful booking and the direct addRemind
        // add entries, giving the two checked below.
        manager.bookingDidFinish(false, "error", clinic("婦產科", "2", 8));
        manager.bookingDidFinish(true, "", clinic("婦產科", "2", 8));
        manager.addRemind(clinic("小兒科", "1", 15));
        ArrayList<ClinicItem> list = reloads.get(0);
        assertEquals(2, list.size());
        ClinicItem first = list.get(0);
        // The expected values are the date parts, time 1, register 8 and remind 5, which is 8 - 3.
        assertEquals(Arrays.asList(2026, 12, 24, 1, 8, 5), Arrays.asList(first.getYear(), first.getMonth(), first.getDay(),
                first.getTime(), first.getRegisterNo(), first.getRemindNo()));
        assertEquals(Arrays.asList("婦產科", "王大明", "D001", "2"), Arrays.asList(first.getDeptName(), first.getDocName(), first.getDocID(), first.getRoomID()));
        // 小兒科 is kept as the pediatrics flag with room 3.
        assertEquals("小兒科", list.get(1).getDeptName());
        // The room comes back as "3" even though the booking passed "1".
        assertEquals("3", list.get(1).getRoomID());

        // A new menu (and a new process) reads the same list back; removing one by its data drops it.
        MainMenu menu = startMenu().get();
        manager.setRemindDataListCallback(reloads::add);
        // A successful cancel removes the reminder with matching data, leaving only the
        // register-15 entry.
        manager.cancelBookingDidFinish(true, "", clinic("婦產科", "2", 8));
        // Opens the reminder screen before the list is read back.
        click(menu, R.id.function6);
        assertEquals(1, manager.getRemindDataList().size());
        assertEquals(15, manager.getRemindDataList().get(0).getRegisterNo());
        manager.removeRemind(manager.getRemindDataList().get(0));
        // Removing the last entry delivers an empty list to the callback.
        assertTrue(reloads.get(reloads.size() - 1).isEmpty());
    }

    @Test
    public void memberIconShowsTheUnreadCountUpToTen() {
        MainMenu menu = startMenu().get();
        View member = menu.findViewById(R.id.functionMember);
        // Counts map to icons by index. Ten and above share the same icon, so 37 shows join001000.
        int[] counts = {0, 3, 10, 37};
        int[] icons = {R.drawable.join000000, R.drawable.join000300, R.drawable.join001000, R.drawable.join001000};
        for (int i = 0; i < counts.length; i++) {
            ArrayList<PushNewsItem> news = new ArrayList<>();
            // Each item is built from JSON with only its number set.
            for (int n = 1; n <= counts[i]; n++) news.add(new Gson().fromJson("{\"no\":" + n + "}", PushNewsItem.class));
            MemberManager.getInstance().setPushInfo(news, 0);
            // Reporting a successful verification makes the menu refresh the icon, and the idle
            // that follows applies it.
            MemberManager.getInstance().verificationCallback(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(icons[i], shadowOf(member.getBackground()).getCreatedFromResId());
        }
    }
}
