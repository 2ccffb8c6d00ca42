/*
 * Exercises the question-and-answer helper against the local server: paging the question list,
 * loading one question's replies, posting a question and a reply, and the failure paths. Every
 * helper call is asynchronous and reports through QAHelperCallback. The test callback appends one
 * string per result to events, and await polls until that list reaches a given length, so events
 * also records the order of results. The stubs.down system property puts the server into failure,
 * and each test clears it in a finally block.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.register.common.libary.data.QAItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QAHelperTest {
    /**
     * Written by the callback and read by the test. Each entry is the callback's short name
     * followed by its arguments, for example "ask true " plus the message.
     */
    private final List<String> events = new ArrayList<>();
    private final QAHelper.QAHelperCallback callback = new QAHelper.QAHelperCallback() {
        @Override
        public void askQuestionDidFinish(boolean isSuccessful, String msg) {
            events.add("ask " + isSuccessful + " " + msg);
        }

        @Override
        public void replyDidFinish(boolean isSuccessful, String msg) {
            events.add("reply " + isSuccessful + " " + msg);
        }

        @Override
        public void getQAListDidFinish(boolean isSuccessful) {
            events.add("list " + isSuccessful);
        }

        @Override
        public void getQADetailDidFinish(boolean isSuccessful) {
            events.add("detail " + isSuccessful);
        }
    };
    /**
     * One helper per test; between calls it keeps the list and replies that getQaList and
     * getQaReply return.
     */
    private final QAHelper qa = new QAHelper();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Waits for a count, not a particular entry: await(3) returns once any third result has
     * arrived, and the test then inspects index 2.
     */
    private void await(int count) throws InterruptedException {
        waitFor(() -> events.size() >= count);
    }

    @Test
    public void listPagesThenDetailWithReplies() throws Exception {
        qa.reloadPage(callback);
        await(1);
        assertEquals("list true", events.get(0));
        // A reload yields a first page of exactly ten questions.
        assertEquals(10, qa.getQaList().size());
        qa.startGetNextPage(callback);
        await(2);
        // After the next page, only the lower bound and the last item are checked, so the number
        // of items the server returns per page does not matter.
        assertTrue(qa.getQaList().size() >= 2);
        QAItem seeded = qa.getQaList().get(qa.getQaList().size() - 1);
        assertEquals("發燒怎麼辦", seeded.getTitleString());

        // The detail is requested by the URL carried on the list item itself.
        qa.startGetDeatilInformation(seeded.getDetailUrlString(), callback);
        await(3);
        assertEquals("detail true", events.get(2));
        // Index 0 carries the question's own asker and text, so replies start at index 1, as the
        // reply test below also relies on.
        assertEquals("王媽媽", qa.getQaReply().get(0).getFeedbacker());
        assertEquals("小孩發燒到38度要掛急診嗎", qa.getQaReply().get(0).getFeedbackString());
        assertEquals("王大明", qa.getQaReply().get(1).getFeedbacker());
    }

    @Test
    public void askAQuestionThenReplyToIt() throws Exception {
        // The four fields are name, e-mail, title and body, in that order.
        qa.startAskAQuestion(new ArrayList<>(Arrays.asList("測試者", "t@example.com", "新問題標題", "新問題內容")), callback);
        await(1);
        assertEquals("ask true 發問成功", events.get(0));
        qa.reloadPage(callback);
        await(2);
        // A freshly posted question comes first after a reload, so index 0 is the one just asked.
        QAItem asked = qa.getQaList().get(0);
        assertEquals("新問題標題", asked.getTitleString());

        // The reply fields are the question's detail URL, then the replier's name, e-mail and
        // text.
        qa.startReply(new ArrayList<>(Arrays.asList(asked.getDetailUrlString(), "回覆者", "r@example.com", "回覆內容")), callback);
        await(3);
        assertEquals("reply true 回覆成功", events.get(2));
        qa.startGetDeatilInformation(asked.getDetailUrlString(), callback);
        await(4);
        assertEquals("回覆內容", qa.getQaReply().get(1).getFeedbackString());
    }

    @Test
    public void emptyNameIsRefusedWithTheServersMessage() throws Exception {
        qa.startAskAQuestion(new ArrayList<>(Arrays.asList("", "", "標題", "內容")), callback);
        await(1);
        // The failure carries the refusal text as its message, and no list reload follows, as the
        // next line checks.
        assertEquals("ask false 請輸入姓名", events.get(0));
        assertFalse(events.contains("list true"));
    }

    @Test
    public void failedNextPageIsAskedForAgainAndLeavesTheHeldPageAlone() throws Exception {
        qa.reloadPage(callback);
        await(1);
        // Keeps a reference to the list object held before the failing page, so the later check
        // can see whether the failure cleared or reordered it.
        List<QAItem> held = qa.getQaList();
        String first = held.get(0).getTitleString();
        System.setProperty("stubs.down", "true");
        try {
            qa.startGetNextPage(callback);
            await(2);
        } finally {
            System.clearProperty("stubs.down");
        }
        // The same call is repeated once the server is back. Reaching the seeded last question
        // shows the failed page is requested again rather than skipped.
        qa.startGetNextPage(callback);
        await(3);
        // The exact order is success, the failure while the server was down, then success.
        assertEquals(Arrays.asList("list true", "list false", "list true"), events);
        assertEquals(first, held.get(0).getTitleString());
        assertEquals("發燒怎麼辦", qa.getQaList().get(qa.getQaList().size() - 1).getTitleString());
    }

    @Test
    public void formPageFailureIsReportedOnTheMainThread() throws Exception {
        // Each entry is true only if the callback both reported failure and ran on the main
        // looper, so one false entry fails the final comparison.
        List<Boolean> onMainThread = new ArrayList<>();
        QAHelper.QAHelperCallback main = new QAHelper.QAHelperCallback() {
            @Override
            public void askQuestionDidFinish(boolean isSuccessful, String msg) {
                onMainThread.add(!isSuccessful && Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void replyDidFinish(boolean isSuccessful, String msg) {
                onMainThread.add(!isSuccessful && Looper.myLooper() == Looper.getMainLooper());
            }
        };
        System.setProperty("stubs.down", "true");
        try {
            // Both requests are made while the server is down, so each must end in a failure
            // callback.
            qa.startAskAQuestion(new ArrayList<>(Arrays.asList("測試者", "", "標題", "內容")), main);
            waitFor(() -> onMainThread.size() == 1);
            // The reply target here is a literal query string rather than a URL read from a loaded
            // list.
            qa.startReply(new ArrayList<>(Arrays.asList("?nid=1&page=1", "回覆者", "", "回覆內容")), main);
            waitFor(() -> onMainThread.size() == 2);
        } finally {
            System.clearProperty("stubs.down");
        }
        assertEquals(Arrays.asList(true, true), onMainThread);
    }
}
