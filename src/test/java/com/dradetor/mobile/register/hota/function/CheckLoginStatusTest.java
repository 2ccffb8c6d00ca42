/*
 * Runs the start-up login check screen against the local server and checks where it sends the app.
 * checkStatus builds the screen, polls until it has started another activity, and returns that
 * intent. The stubs.memberLoginLock and stubs.down properties switch the server's behaviour and
 * are cleared after every test. One test stores a member login on disk, lets the check verify it
 * and open the menu, then changes the stored password and feeds a push through FCMHelper to show
 * that failed re-verification logs out and restarts the app.
 */
package com.dradetor.mobile.register.hota.function;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.Member;
import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.booking.BookingTestSupport;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.register.common.libary.subfunction.FCMHelper;
import com.dradetor.mobile.register.hota.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.hota.MainMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckLoginStatusTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clearing here, rather than in finally blocks inside the tests, still runs when an
        // assertion fails, so the next test starts with the server unswitched.
        System.clearProperty("stubs.memberLoginLock");
        System.clearProperty("stubs.down");
    }

    private Intent checkStatus() throws Exception {
        Robolectric.buildActivity(CheckLoginStatus.class).setup();
        // Peeks so the intent stays queued, then takes it on the next line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withTheLoginLockTheMemberScreenComesFirst() throws Exception {
        System.setProperty("stubs.memberLoginLock", "1");
        // With the lock on and no stored login, the member screen comes first.
        assertEquals(Member.class.getName(), checkStatus().getComponent().getClassName());
    }

    @Test
    public void failedMemoFetchKeepsTheLoadingCover() throws Exception {
        // Stays set for the whole test; tearDown clears it.
        System.setProperty("stubs.down", "true");
        Robolectric.buildActivity(CheckLoginStatus.class).setup();
        // Fetches run one after another: once a second one has answered, the screen's has too.
        List<Boolean> results = new ArrayList<>();
        ((ApplicationShare) app).getMemoList.getData(results::add);
        waitFor(() -> !results.isEmpty());
        // No screen was started while the fetch failed.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        // The bundled memo and team photos are in place all the same.
        assertTrue(new File(app.getFilesDir(), "doctor/memo.txt").length() > 0);
        assertTrue(new File(app.getFilesDir(), "doctor/D001.png").length() > 0);
    }

    @Test
    public void storedLoginIsVerifiedAtStartAndAgainOnAPush() throws Exception {
        System.setProperty("stubs.memberLoginLock", "1");
        // Registers the ID on the server so that verification of the stored login can succeed.
        BookingTestSupport.register("F123456789");
        MemberItem stored = new MemberItem();
        stored.setIdNo("F123456789");
        stored.setBirthday(BookingTestSupport.BIRTHDAY);
        stored.setPwd("6789");
        stored.setLogin(true);
        // Writes the login into the app's storage, where the check reads it at start.
        stored.writeToFile(app);
        Intent menuIntent = checkStatus();
        assertEquals(MainMenu.class.getName(), menuIntent.getComponent().getClassName());
        // The menu is built from the exact intent the check started, and this is the instance
        // expected to finish later.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, menuIntent).setup().get();
        // Verification runs in the background, so the test waits until the manager reports it
        // done.
        waitFor(MemberManager.getInstance()::isMemberVerification);

        // The password changed elsewhere: the next push verifies again, drops the login and,
        // with the lock on, sends the app back to its start.
        stored.setPwd("0000");
        // The stored password no longer matches the registered one.
        stored.writeToFile(app);
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("message", "news");
        Robolectric.buildService(FCMHelper.class, push).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The app is sent back to its launcher activity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertFalse(MemberManager.getInstance().isLogin());
    }
}
