/*
 * Drives the Member screen end to end under Robolectric against the clinic server: setUp starts
 * the server and configures MemberManager with a plain host activity, start() has MemberManager
 * launch the screen and builds it from the intent the host fired, and small helpers click views,
 * type into or press the buttons of the latest dialog, pick dates and read dialog messages,
 * waiting on conditions with waitFor. MemberManager callbacks are logged as words in events, which
 * tests use to wait and assert.
 */
package com.dradetor.mobile.external.module.member;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.tool.MemberConfigItem;
import com.dradetor.mobile.external.module.member.tool.MemberManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The member center (job 17) and the stored login's verification (job 18) on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen the app configures the member module from (MainMenu there). */
    private Activity host;
    private final List<String> events = new ArrayList<>();
    /**
     * Every screen built by start() is kept so tearDown can wind it down and the recreate test can
     * reach the first.
     */
    private final List<ActivityController<Member>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // AndroidViewModelFactory keeps the first test's Application in a static: start afresh.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // A plain Activity is enough as host: the screen is started from it, and start() reads
        // back the intent it fired.
        host = Robolectric.setupActivity(Activity.class);
        MemberConfigItem config = new MemberConfigItem();
        config.setContext(host);
        config.setFhcUrl("https://backend.example/ask/hota/hota");
        config.setToken("test-token");
        MemberManager.getInstance().setup(config);
        // Each callback becomes one word in events, so tests can wait on verification, logout and
        // push-count updates.
        MemberManager.getInstance().addCallback(new MemberManager.MemberManagerCallback() {
            public void verificationSuccess() { events.add("verified"); }
            public void verificationFail() { events.add("rejected"); }
            public void logoutSuccess() { events.add("logout"); }
            public void updatePushCountSuccess() { events.add("read"); }
        });
    }

    @After
    public void tearDown() {
        // Pausing, stopping and destroying every built screen keeps one test's activities from
        // running into the next.
        for (ActivityController<Member> c : started) c.pause().stop().destroy();
    }

    @Test
    public void signUpLogOutAndLogInAgainAsTheStoredMember() throws Exception {
        Member member = start();
        click(member, R.id.signUpIB);
        // Sign-up opens the profile form fragment.
        assertEquals(R.id.updateProfileFragment, destination(member));
        click(member, R.id.nameBtn); type("王小明");
        click(member, R.id.idNOBtn); type("k211111114");
        // Months are zero-based, so 2 is March; 1990 minus 1911 gives the 79 in the birthday text
        // checked below.
        click(member, R.id.birthdayBtn); pickDate(1990, 2, 15);
        click(member, R.id.phoneBtn); type("0912345678");
        click(member, R.id.emailBtn); type("ming@example.com");
        click(member, R.id.pwdBtn); type("abc123");
        click(member, R.id.confirmPwdBtn); type("abc123");
        assertEquals("民國79年03月15日", text(member, R.id.birthdayBtn));
        click(member, R.id.sendIB);
        // The "read" event (updatePushCountSuccess) marks sign-up complete through to the push
        // count update.
        waitFor(() -> events.contains("read"));
        assertEquals(R.id.memberProfileFragment, destination(member));
        assertEquals("王小明", text(member, R.id.userName));
        assertEquals(3, ((ListView) member.findViewById(R.id.base)).getAdapter().getCount());
        assertEquals(0, MemberManager.getInstance().getPushNewsCount());

        click(member, R.id.logOutIB);
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the logout finishes the screen and clears the login.
        assertTrue(member.isFinishing());
        assertTrue(events.contains("logout"));
        assertFalse(MemberManager.getInstance().isLogin());
        // remember-password was off: the stored member keeps no password
        MemberItem stored = new MemberItemList().load(app).getMemberItems().get(0);
        assertNull(stored.getPwd());
        assertNull(stored.getConfirmPwd());

        Member again = start();
        // A new screen offers to log in as the stored member.
        assertEquals("請問是否以預設使用者身份登入?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // The ID typed in lower case comes back upper-cased.
        assertEquals("K211111114", text(again, R.id.idNoBtn));
        click(again, R.id.pwdBtn); type("abc123");
        // Turning on remember-password here is what fills the password on the third start.
        click(again, R.id.rememberPwdIB);
        click(again, R.id.loginIB);
        waitFor(() -> destination(again) == R.id.memberProfileFragment);
        assertTrue(MemberManager.getInstance().isLogin());
        assertEquals(3, ((ListView) again.findViewById(R.id.base)).getAdapter().getCount());
        assertEquals(0, MemberManager.getInstance().getPushNewsCount());

        // the remembered password comes with the stored member
        click(again, R.id.logOutIB);
        press(DialogInterface.BUTTON_POSITIVE);
        Member third = start();
        press(DialogInterface.BUTTON_POSITIVE);
        // The password typed as abc123 is stored and shown upper-cased.
        assertEquals("ABC123", text(third, R.id.pwdBtn));
        assertTrue(third.findViewById(R.id.rememberPwdIB).isSelected());
        click(third, R.id.loginIB);
        waitFor(() -> destination(third) == R.id.memberProfileFragment);
    }

    @Test
    public void forgotPasswordUpdateProfileAndChangePassword() throws Exception {
        // The member is registered directly so the screen starts from an existing account; 1986
        // minus 1911 matches the birthday 0750101 picked below.
        signUpOnServer("F223344558", "0750101", "pw11");
        Member member = start();
        click(member, R.id.idNoBtn); type("F223344558");
        click(member, R.id.birthdayBtn); pickDate(1986, 0, 1);
        click(member, R.id.forgotPwdIB);
        waitFor(() -> message().startsWith("密碼已寄至"));
        // The server's reply shows the email masked.
        assertEquals("密碼已寄至您的E-MAIL：l***@example.com", message());

        click(member, R.id.pwdBtn); type("pw11");
        click(member, R.id.loginIB);
        waitFor(() -> destination(member) == R.id.memberProfileFragment);

        // The profile edit asks for the password first, through the same input dialog.
        click(member, R.id.updateProfileIB); type("pw11");
        waitFor(() -> destination(member) == R.id.updateProfileFragment);
        // The ID can't be changed when editing an existing profile.
        assertFalse(member.findViewById(R.id.idNOBtn).isEnabled());
        click(member, R.id.phoneBtn); type("0987654321");
        click(member, R.id.sendIB);
        waitFor(() -> destination(member) == R.id.memberProfileFragment);

        click(member, R.id.changePwdIB); type("pw11");
        // The change-password dialog uses its own layout, so its fields are found by ID rather
        // than through type().
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pwdET) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwdET)).setText("new22");
        ((EditText) dialog.findViewById(R.id.confirmPwdET)).setText("new22");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> message().startsWith("密碼變更成功"));
        // Dismissing the success message finishes the screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(member.isFinishing());

        Member again = start();
        press(DialogInterface.BUTTON_POSITIVE);
        // The old password is now rejected with the data-error message.
        click(again, R.id.pwdBtn); type("pw11");
        click(again, R.id.loginIB);
        waitFor(() -> message().startsWith("資料有誤"));
        click(again, R.id.pwdBtn); type("new22");
        click(again, R.id.loginIB);
        waitFor(() -> destination(again) == R.id.memberProfileFragment);
        // The phone changed in the profile edit comes back from the server on the new login.
        assertEquals("0987654321", MemberManager.getInstance().getMemberItem().getPhone());
    }

    @Test
    public void verificationKeepsAnAcceptedLoginAndLogsOutARejectedOne() throws Exception {
        signUpOnServer("H120000013", "0700505", "pw33");
        // Stored upper-case, matching what signUpOnServer sent.
        storeLogin("H120000013", "0700505", "PW33");
        MemberManager.getInstance().verification();
        waitFor(() -> !events.isEmpty());
        assertEquals("verified", events.get(0));
        assertTrue(MemberManager.getInstance().isMemberVerification());
        assertEquals("李大同", MemberManager.getInstance().getMemberItem().getName());
        // Three push news items count as unread after verification for this member.
        assertEquals(3, MemberManager.getInstance().getPushNewsCount());

        // A stored password the server no longer accepts makes verification fail and log the
        // member out.
        storeLogin("H120000013", "0700505", "STALE");
        MemberManager.getInstance().verification();
        waitFor(() -> events.size() == 2);
        assertEquals("rejected", events.get(1));
        assertFalse(MemberManager.getInstance().isMemberVerification());
        assertFalse(MemberManager.getInstance().isLogin());
    }

    @Test
    public void aLoggedInMemberStaysOnTheProfileWhenTheScreenIsRecreated() {
        storeLogin("H120000013", "0700505", "PW33");
        start();
        // Recreating rebuilds the activity, as on a configuration change; the restored screen must
        // still be on the profile.
        Member recreated = started.get(0).recreate().get();
        assertEquals(R.id.memberProfileFragment, destination(recreated));
    }

    /** Registers a member through MemberHelper (passwords are sent upper-cased, as the screens do). */
    private void signUpOnServer(String id, String birthday, String pwd) throws Exception {
        MemberItem item = new MemberItem();
        item.setName("李大同");
        item.setIdNo(id);
        item.setBirthday(birthday);
        item.setPhone("0911111111");
        item.setEmail("lee@example.com");
        item.setPwd(pwd.toUpperCase());
        List<Boolean> done = new ArrayList<>();
        MemberHelper.addMember(item, new MemberHelper.MemberHelperCallback() {
            public void memberHelperAddMemberDidFinish(boolean ok, com.dradetor.mobile.external.module.member.library.fhc.FHCReturnItem r) {
                // Success needs both an ok call and isValid "0" in the server data.
                done.add(ok && r.getData().getIsValid().equals("0"));
            }
        });
        waitFor(() -> !done.isEmpty());
        assertTrue(done.get(0));
    }

    private void storeLogin(String id, String birthday, String pwd) {
        MemberItem item = new MemberItem();
        item.setIdNo(id);
        item.setBirthday(birthday);
        item.setPwd(pwd);
        item.setLogin(true);
        // Writing the item with login set is what MemberManager and the screen read as a stored
        // session.
        item.writeToFile(app);
    }

    private Member start() {
        MemberManager.getInstance().start();
        // The intent MemberManager.start fired from host is used to build and fully set up the
        // screen.
        ActivityController<Member> controller = Robolectric.buildActivity(Member.class, shadowOf(host).getNextStartedActivity()).setup();
        started.add(controller);
        // Idling lets the screen's posted work, such as the stored-member prompt, run before the
        // test goes on.
        idle();
        return controller.get();
    }

    private static int destination(Member member) {
        return Navigation.findNavController(member, R.id.fragment).getCurrentDestination().getId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Member member, int id) throws InterruptedException {
        // Fragments are swapped after navigation, so the view may appear only after some looper
        // runs.
        waitFor(() -> member.findViewById(id) != null);
        member.findViewById(id).performClick();
        idle();
    }

    private static String text(Member member, int id) {
        return ((TextView) member.findViewById(id)).getText().toString();
    }

    /** Types into the open input dialog and presses OK. */
    private static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the dialog's window for the first EditText, which works whether the field is
        // the dialog's whole view or sits in a layout, as with the check-code prompt.
        editText(dialog.getWindow().getDecorView()).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs may be androidx or framework AlertDialogs (DatePickerDialog is the latter), and
        // each has its own getButton.
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Idling after the click lets the dialog's listener and what it posts run before the test
        // goes on.
        idle();
    }

    private static String message() {
        TextView view = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // An empty string when the latest dialog has no message view lets waitFor predicates call
        // startsWith without a null check.
        return view == null ? "" : view.getText().toString();
    }
}
