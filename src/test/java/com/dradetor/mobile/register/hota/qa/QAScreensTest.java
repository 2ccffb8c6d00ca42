/*
 * Drives the question-and-answer screens under Robolectric against the local stub server. Each tap
 * that launches a screen is followed by next(), which checks where the launch went and builds that
 * screen. Text is entered through the alert dialog that each field opens. waitForMessage closes
 * each outcome alert, so the following screen can be read. Within one test the data persists: a
 * question or reply sent is expected to show up on the reloaded lists.
 */
package com.dradetor.mobile.register.hota.qa;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.register.hota.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The forum from QAReader on: ask a question, read it, reply to it; empty name and text are refused; the server's refusal or a failure is shown. */
@RunWith(RobolectricTestRunner.class)
public class QAScreensTest {
    @Before
    public void setUp() throws Exception {
        // The screens load from this server as soon as they are built, so it must be listening
        // before any activity is set up.
        TestSupport.startServer();
    }

    private static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // Fails here if the tap launched a different screen; if nothing was launched, the intent
        // is null and getComponent throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's views exist and its loading has
        // begun.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each launch can
        // be followed only once.
        return start(shadowOf(from).getNextStartedActivity(), screen);
    }

    private static ListView loadedList(Activity screen) throws InterruptedException {
        ListView base = screen.findViewById(R.id.base);
        // The adapter is set only after the data arrives, so a non-null adapter means loading has
        // finished.
        waitFor(() -> base.getAdapter() != null);
        return base;
    }

    /** Types into the input dialog that tapping the field opens. */
    private static void type(Activity screen, View field, String text) {
        field.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button posted on the main looper, so the field shows the text before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sendAndGetMessage(Activity screen) {
        screen.findViewById(R.id.startAddNew).performClick();
        // With a required field empty, the send tap shows a validation alert instead of sending,
        // and its message is read at once.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Fills in the name and the text, then sends the form. */
    private static void send(Activity screen, String name, String text) {
        // The tests type the poster's name into the form row tagged "1001".
        type(screen, screen.findViewById(R.id.base).findViewWithTag("1001"), name);
        type(screen, screen.findViewById(R.id.question), text);
        screen.findViewById(R.id.startAddNew).performClick();
    }

    /** Waits for a shown alert with this message (the screens' own or the shared network error), then closes it. */
    private static void waitForMessage(String message) throws InterruptedException {
        waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView text = latest == null ? null : latest.findViewById(android.R.id.message);
            // Only a dialog that is still showing with exactly this text counts; a stale or
            // dismissed alert does not.
            return text != null && latest.isShowing() && message.equals(text.getText().toString());
        });
        // A progress cover still visible next to the result would fail here, which is what
        // serverDownHidesTheCoverAndSaysSo checks.
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        Dialog latest = ShadowDialog.getLatestDialog();
        // An alert is closed with its neutral button so its own click handler runs; any other
        // dialog is simply dismissed.
        if (latest instanceof AlertDialog) ((AlertDialog) latest).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        else latest.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static QADetail openFirst(QAReader reader) throws InterruptedException {
        ListView list = loadedList(reader);
        // The listener is called for position 0 even with a null view, which opens the newest
        // question.
        list.performItemClick(null, 0, 0);
        return next(reader, QADetail.class);
    }

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void askANewQuestionThenReadIt() throws Exception {
        QAReader reader = start(new Intent(RuntimeEnvironment.getApplication(), QAReader.class), QAReader.class);
        // The stub forum's first page is expected to hold ten questions.
        assertEquals(10, loadedList(reader).getAdapter().getCount());
        reader.findViewById(R.id.addNew).performClick();
        QAAddNew add = next(reader, QAAddNew.class);

        // Name is checked first: with every field empty, only the name message appears.
        assertEquals("請輸入中文全名或是暱稱", sendAndGetMessage(add));
        View base = add.findViewById(R.id.base);
        type(add, base.findViewWithTag("1001"), "張爸爸");
        assertEquals("請輸入欲詢問之問題", sendAndGetMessage(add));
        type(add, base.findViewWithTag("1003"), "打針會痛嗎");
        type(add, add.findViewById(R.id.question), "打完疫苗手臂會痠痛幾天");
        add.findViewById(R.id.startAddNew).performClick();
        waitForMessage("發問成功");

        reader = next(add, QAReader.class);
        // Items are maps keyed by label names; the question just sent is expected first.
        Map<?, ?> first = (Map<?, ?>) loadedList(reader).getAdapter().getItem(0);
        assertEquals("打針會痛嗎", first.get("titleLabel"));
        assertEquals("張爸爸", first.get("posterLabel"));
        ListView detail = loadedList(openFirst(reader));
        assertEquals("打完疫苗手臂會痠痛幾天", row(detail, 0, R.id.postMemo));
    }

    @Test
    public void replyToAQuestionThenReadTheReply() throws Exception {
        QAReader reader = start(new Intent(RuntimeEnvironment.getApplication(), QAReader.class), QAReader.class);
        QADetail detail = openFirst(reader);
        // The count is taken before replying, so the new reply should land at index replies, at
        // the end.
        int replies = loadedList(detail).getAdapter().getCount();
        detail.findViewById(R.id.replyQuestion).performClick();
        QAReply reply = next(detail, QAReply.class);

        assertEquals("請輸入中文全名或是暱稱", sendAndGetMessage(reply));
        type(reply, reply.findViewById(R.id.base).findViewWithTag("1001"), "李小華");
        assertEquals("請輸入問題之回覆", sendAndGetMessage(reply));
        type(reply, reply.findViewById(R.id.question), "休息兩天就會好");
        reply.findViewById(R.id.startAddNew).performClick();
        waitForMessage("回覆成功");

        ListView list = loadedList(openFirst(next(reply, QAReader.class)));
        assertEquals(replies + 1, list.getAdapter().getCount());
        assertEquals("李小華", row(list, replies, R.id.replyTitle));
        assertEquals("休息兩天就會好", row(list, replies, R.id.replyMemo));
        assertTrue(reply.isFinishing());
    }

    @Test
    public void questionWithoutSubjectShowsTheServersRefusal() throws Exception {
        QAReader reader = start(new Intent(RuntimeEnvironment.getApplication(), QAReader.class), QAReader.class);
        loadedList(reader);
        reader.findViewById(R.id.addNew).performClick();
        QAAddNew add = next(reader, QAAddNew.class);
        // The subject row "1003" stays empty; the client accepts this, and the server's refusal
        // becomes the alert.
        send(add, "張爸爸", "打完疫苗手臂會痠痛幾天");
        waitForMessage("請輸入標題");
    }

    @Test
    public void serverDownHidesTheCoverAndSaysSo() throws Exception {
        String error = RuntimeEnvironment.getApplication().getString(R.string.alert_network_error_message);
        QAReader reader = start(new Intent(RuntimeEnvironment.getApplication(), QAReader.class), QAReader.class);
        loadedList(reader);
        // While set, the stub's guard answers 500 to every request. The reader list was loaded
        // before this, so openFirst still works.
        System.setProperty("stubs.down", "true");
        try {
            QADetail detail = openFirst(reader);
            waitForMessage(error);
            detail.findViewById(R.id.replyQuestion).performClick();
            send(next(detail, QAReply.class), "李小華", "休息兩天就會好");
            waitForMessage(error);
            start(new Intent(RuntimeEnvironment.getApplication(), QAReader.class), QAReader.class);
            waitForMessage(error);
        } finally {
            // Cleared even on failure, so later tests in the same JVM get normal answers.
            System.clearProperty("stubs.down");
        }
    }
}
