/*
 * Checks the push-messaging helper against the local server started in setUp. Constructing the
 * helper must obtain a device token, save it under "token" in the "RemindPlst" preferences and
 * register it with a relay, and a second helper must come back with the same token. The helper is
 * also run as a service with messaging-event intents, and the test checks the notice stored in
 * "UserInfo.ini" and the notification that is posted.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FCMHelperTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Fetches the relay's listing and splits it on newlines, so only a whole line equal to the
     * text counts as a match, not a substring of a longer line.
     */
    private static boolean relayKeeps(String line) throws Exception {
        TaskParams params = new TaskParams();
        params.setUrlString("http://token-relay.example:11905/APNSupporter/GetToken");
        return Arrays.asList(NetworkHelper.get(params).getResponseMessage().split("\n")).contains(line);
    }

    @Test
    public void tokenIsSavedAndReachesTheRelay() throws Exception {
        FCMHelper helper = new FCMHelper(app);
        // The token arrives asynchronously, so the test polls until the helper holds one before
        // reading it.
        waitFor(() -> helper.getDeviceToken() != null);
        String token = helper.getDeviceToken();
        assertEquals(token, app.getSharedPreferences("RemindPlst", Context.MODE_PRIVATE).getString("token", null));
        // The lambda wraps the relay call's checked exceptions in AssertionError, so a failing
        // request ends the test instead of counting as "not yet".
        waitFor(() -> {
            try {
                // The expected relay line is the token, then "hota", then "3", joined by
                // semicolons.
                return relayKeeps(token + ";hota;3");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The installation keeps its token.
        FCMHelper again = new FCMHelper(app);
        waitFor(() -> again.getDeviceToken() != null);
        assertEquals(token, again.getDeviceToken());
    }

    @Test
    public void titledPushIsStoredAsNoticeAndNotified() {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("title", "門診公告").putExtra("message", "本週六停診");
        // Delivers the intent as the system would when starting the service; the second argument
        // is the start id, 1 here and 2 for the untitled push.
        Robolectric.buildService(FCMHelper.class, push).create().startCommand(0, 1);
        // The stored notice is one '#'-separated string: the time first, then the message, then
        // the title.
        String[] notice = app.getSharedPreferences("UserInfo.ini", Context.MODE_PRIVATE).getString("notification", "").split("#");
        assertEquals(Arrays.asList("本週六停診", "門診公告"), Arrays.asList(notice[1], notice[2]));
        // The time comes from the clock at delivery, so only its yyyy/MM/dd HH:mm shape is
        // checked.
        assertTrue(notice[0].matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        // When a title is present, the notification shows the title rather than the message.
        assertEquals("門診公告", shadowOf(shown).getContentText().toString());

        // Without a title only the notification is posted; the stored notice stays.
        Intent untitled = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("message", "健檢提醒");
        Robolectric.buildService(FCMHelper.class, untitled).create().startCommand(0, 2);
        // Notification id 0 is read again and now shows the untitled message, so the second push
        // replaced the first under the same id.
        assertEquals("健檢提醒", shadowOf(shadowOf(manager).getNotification(0)).getContentText().toString());
        // Field 2 still holds the first push's title, which shows the untitled push did not
        // rewrite the stored string.
        assertEquals("門診公告", app.getSharedPreferences("UserInfo.ini", Context.MODE_PRIVATE).getString("notification", "").split("#")[2]);
    }
}
