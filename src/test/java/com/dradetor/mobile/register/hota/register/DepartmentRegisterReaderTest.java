/*
 * Checks the register reader screen against today's register data served by the stub. The test
 * waits until the application's shared register data holds three entries, then builds the screen
 * and reads rows straight from the adapter. It then refreshes with the data cleared and destroys
 * the screen.
 */
package com.dradetor.mobile.register.hota.register;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.register.common.libary.AboutTimeClass;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.hota.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DepartmentRegisterReaderTest {
    private static int image(View row, int id) {
        // Images are compared by the resource id their background drawable was created from.
        return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Rows per doctor with the server's statuses mapped to images (1 and others, 3, 4), then the reminder row. */
    @Test
    public void showsARowPerDoctorWithStatusImagesAndTheReminder() throws Exception {
        TestSupport.startServer();
        ApplicationShare share = (ApplicationShare) RuntimeEnvironment.getApplication();
        // The list is filled in the background through the application, so the screen is built
        // only once all three entries are present.
        waitFor(() -> share.getRegisterData.getRegisterInfoLst().size() == 3);
        ActivityController<DepartmentRegisterReader> controller = Robolectric.buildActivity(
                DepartmentRegisterReader.class, new Intent(share, DepartmentRegisterReader.class)).setup();
        ListView base = controller.get().findViewById(R.id.base);
        assertEquals(1, ((FrameLayout) controller.get().findViewById(R.id.adlayout)).getChildCount());
        // On AboutTimeClass's weekday 7 only a single row is expected, and the remaining checks
        // are skipped.
        if (AboutTimeClass.getNowWeekDay() == 7) {
            assertEquals(1, base.getAdapter().getCount());
            return;
        }
        // Three doctor rows plus the trailing reminder row.
        assertEquals(4, base.getAdapter().getCount());
        View row = base.getAdapter().getView(1, null, base);
        assertEquals("李小華", ((TextView) row.findViewById(R.id.doctorName)).getText().toString());
        assertEquals("二診", ((TextView) row.findViewById(R.id.roomNO)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.registerNo)).getText().toString());
        assertEquals(R.mipmap.live02, image(row, R.id.dept));
        int[] times = {0, R.mipmap.live0301, R.mipmap.live0302, R.mipmap.live0303};
        // getNowHour(0) is expected to be 1 to 3 and selects the time image; index 0 of times is
        // never a valid image.
        assertEquals(times[AboutTimeClass.getNowHour(0)], image(row, R.id.dayTime));
        int[] statuses = {R.mipmap.live0601, R.mipmap.live0602, R.mipmap.live0603};
        for (int i = 0; i < 3; i++) {
            assertEquals(statuses[i], image(base.getAdapter().getView(i, null, base), R.id.status));
        }
        View reminder = base.getAdapter().getView(3, null, base);
        assertEquals(View.GONE, reminder.findViewById(R.id.part1).getVisibility());
        assertTrue(((TextView) reminder.findViewById(R.id.part2Text)).getText().toString().startsWith("提醒"));
        // A refresh without data keeps the rows shown.
        ReflectionHelpers.setField(share.getRegisterData, "registerInfoLst", null);
        share.registerDataCallback.refreshRegisterData();
        row = base.getAdapter().getView(1, null, base);
        assertEquals("李小華", ((TextView) row.findViewById(R.id.doctorName)).getText().toString());

        controller.destroy();
        // Destroying the screen must unregister its callback from the application.
        assertNull(share.registerDataCallback);
    }
}
