/*
 * Starts each screen reachable from the main menu with an explicit intent and checks what it
 * shows, using the local server for screens that load data. Several screens fill in
 * asynchronously. Network-backed views are polled with waitFor, and Picasso images need the main
 * looper's clock moved on, which waitWhileTimePasses does in 100 ms steps. Two classroom tests
 * load the class list into ApplicationShare first and edit it before the screen reads it.
 */
package com.dradetor.mobile.register.hota.function;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.common.libary.subfunction.GetClassroomList;
import com.dradetor.mobile.register.common.libary.subfunction.GetMemoList;
import com.dradetor.mobile.register.hota.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** About, team, classroom, map, news and info, each started as the main menu starts it. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private ApplicationShare share;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        share = (ApplicationShare) RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T start(Class<T> screen) {
        // Uses an explicit intent built on the application context.
        return Robolectric.buildActivity(screen, new Intent(share, screen)).setup().get();
    }

    /** Picasso's dispatcher waits on the clock, so time moves on while waiting. */
    private static void waitWhileTimePasses(BooleanSupplier done) throws InterruptedException {
        waitFor(() -> {
            // Each poll advances main-looper time by 100 ms before checking, so delayed image work
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private static int resId(View view) {
        // Reads the resource id Robolectric recorded for the view's background drawable.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTabImagesAndExpandsRowsOfTheThirdTab() {
        About about = start(About.class);
        ListView base = about.findViewById(R.id.base);
        // The first tab shows three rows, the first with the about0101 image, and its tab button
        // starts selected.
        assertEquals(3, base.getAdapter().getCount());
        ImageView first = base.getAdapter().getView(0, null, base).findViewById(R.id.imageMemo);
        assertEquals(R.mipmap.about0101, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertTrue(about.findViewById(R.id.about01).isSelected());

        about.findViewById(R.id.about03).performClick();
        // Choosing the third tab moves the selection and swaps in twelve rows; row 4 starts
        // collapsed with no pictures.
        assertFalse(about.findViewById(R.id.about01).isSelected());
        assertTrue(about.findViewById(R.id.about03).isSelected());
        assertEquals(12, base.getAdapter().getCount());
        View row = base.getAdapter().getView(4, null, base);
        assertEquals(View.GONE, row.findViewById(R.id.picture1).getVisibility());

        // The click changes the row's expanded state, and getView is called again so the rebuilt
        // row reflects it.
        row.findViewById(R.id.titleImage).performClick();
        row = base.getAdapter().getView(4, null, base);
        assertTrue(row.findViewById(R.id.titleImage).isSelected());
        // Expanded row 4 shows two pictures, and the third slot stays gone.
        assertEquals(R.mipmap.about030503, resId(row.findViewById(R.id.picture1)));
        assertEquals(R.mipmap.about030504, resId(row.findViewById(R.id.picture2)));
        assertEquals(View.GONE, row.findViewById(R.id.picture3).getVisibility());
        // A second click collapses the row again.
        row.findViewById(R.id.titleImage).performClick();
        assertEquals(View.GONE, base.getAdapter().getView(4, null, base).findViewById(R.id.picture1).getVisibility());
    }

    @Test
    public void teamListsDoctorsWithPhotosAndTheButtonsToggleOneMemo() throws Exception {
        // Registers Picasso's provider so the library can initialise in this process.
        Robolectric.setupContentProvider(PicassoProvider.class);
        List<Boolean> memo = new ArrayList<>();
        share.getMemoList = new GetMemoList();
        // The memo list is loaded into the application before the team screen starts, since its
        // rows are read right after the screen opens.
        share.getMemoList.getData(memo::add);
        waitFor(() -> !memo.isEmpty());

        ListView base = start(Team.class).findViewById(R.id.base);
        assertEquals(3, base.getAdapter().getCount());
        View row = base.getAdapter().getView(0, null, base);
        assertEquals("王大明", text(row, R.id.name));
        assertEquals("院長", text(row, R.id.title));
        ImageView photo = row.findViewById(R.id.picture);
        // Waits until Picasso has set its own drawable on the photo.
        waitWhileTimePasses(() -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // The buttons tagged 331 and 332 both control the one memo image in the row.
        View exp = row.findViewWithTag("331"), spec = row.findViewWithTag("332");
        exp.performClick();
        // Rebuilds the row through the adapter, reusing the same view, so the shown state follows
        // the click.
        row = base.getAdapter().getView(0, row, base);
        assertTrue(exp.isSelected());
        assertEquals(View.VISIBLE, row.findViewById(R.id.memo).getVisibility());
        ImageView memoImage = row.findViewById(R.id.memo);
        waitWhileTimePasses(() -> memoImage.getDrawable() != null);
        // Pressing the other button moves the selection to it, and the memo stays shown.
        spec.performClick();
        base.getAdapter().getView(0, row, base);
        assertFalse(exp.isSelected());
        assertTrue(spec.isSelected());
        // Pressing the selected button again clears the selection and hides the memo.
        spec.performClick();
        base.getAdapter().getView(0, row, base);
        assertFalse(spec.isSelected());
        assertEquals(View.GONE, row.findViewById(R.id.memo).getVisibility());
        View second = base.getAdapter().getView(1, null, base);
        // Selection is kept per row, so row 1 is unaffected.
        assertFalse(second.findViewWithTag("331").isSelected());
    }

    @Test
    public void classroomHasAButtonPerClassShowingTheSelectedOnesDetails() throws Exception {
        Classroom classroom = start(Classroom.class);
        LinearLayout buttons = classroom.findViewById(R.id.functionLayout);
        // The buttons are added only after the class list loads, so the test polls for them.
        waitFor(() -> buttons.getChildCount() > 0);
        assertEquals(4, buttons.getChildCount());
        assertEquals("新生兒照護", text(classroom.getWindow().getDecorView(), R.id.nameString));
        assertEquals("示範診所 二樓 親子教室", text(classroom.getWindow().getDecorView(), R.id.location));
        // Buttons are tagged 1000 upward by position, so 1001 is the second class shown.
        View second = buttons.findViewWithTag(1001);
        second.performClick();
        // The selected button uses course0202, and unselected ones keep course0201.
        assertEquals(R.mipmap.course0202, resId(second));
        assertEquals(R.mipmap.course0201, resId(buttons.findViewWithTag(1000)));
        assertEquals("幼兒營養", text(classroom.getWindow().getDecorView(), R.id.nameString));
        assertEquals("李小華", text(classroom.getWindow().getDecorView(), R.id.speaker));
        assertEquals("14:00-15:30", text(classroom.getWindow().getDecorView(), R.id.timeString));

        // The call button asks for confirmation in a dialog rather than dialling straight away.
        classroom.findViewById(R.id.callThePhone).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
    }

    @Test
    public void classroomButtonsFollowTheClassesShownWhenAnEntryIsSkipped() throws Exception {
        share.getClassroomList = new GetClassroomList();
        List<Boolean> loaded = new ArrayList<>();
        share.getClassroomList.getData(loaded::add);
        waitFor(() -> !loaded.isEmpty());
        List<String> list = share.getClassroomList.getClassroomList();
        // Index 0 holds the place line. The entry inserted at 1 has only a name and a date, and
        // the screen skips it, so there are still four buttons and tag 1001 still leads to the
        // next class shown.
        list.add(1, "待定;2027/01/02");
        Classroom classroom = start(Classroom.class);
        LinearLayout buttons = classroom.findViewById(R.id.functionLayout);
        assertEquals(4, buttons.getChildCount());
        buttons.findViewWithTag(1001).performClick();
        assertEquals("幼兒營養", text(classroom.getWindow().getDecorView(), R.id.nameString));
        assertEquals(R.mipmap.course0201, resId(buttons.findViewWithTag(1000)));

        // With only the place left there is no class to show.
        list.subList(1, list.size()).clear();
        buttons = start(Classroom.class).findViewById(R.id.functionLayout);
        assertEquals(0, buttons.getChildCount());
    }

    @Test
    public void classroomItemReadsOneLine() {
        // Fields are semicolon-separated: name, date, time, speaker, then place and note. The date
        // is split into the year and month/day, and the weekday is derived from it.
        ClassroomItem item = new ClassroomItem("幼兒營養;2027/01/23;14:00-15:30;李小華;二樓教室;請攜帶健保卡");
        assertEquals("幼兒營養", item.getClassroomName());
        assertEquals("2027", item.getYear());
        assertEquals("01/23", item.getDateString());
        assertEquals("星期六", item.getWeekString());
        assertEquals("14:00-15:30", item.getTime());
        assertEquals("李小華", item.getSpeaker());
    }

    @Test
    public void mapShowsTheClinicMarkerAtZoom15() {
        FragmentActivity map = start(Map.class);
        shadowOf(Looper.getMainLooper()).idle();
        // In tests the map fragment's view is a TextView describing the markers and camera, so the
        // map is checked through that text.
        String shown = ((TextView) map.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(shown, shown.contains("marker 示範診所 lat/lng: (25.001986,121.460348)\n000範例市示範區範例路1號 電話:(02)1234-5678"));
        // The camera is centred on the marker at zoom 15.
        assertTrue(shown, shown.contains("camera lat/lng: (25.001986,121.460348) zoom 15.0"));
        map.findViewById(R.id.ret).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void newsListsDateAndTitleRows() throws Exception {
        ListView base = start(NewsList.class).findViewById(R.id.base);
        // The adapter is set only after the news arrive, so the test polls for it.
        waitFor(() -> base.getAdapter() != null);
        assertEquals(3, base.getAdapter().getCount());
        // Row 1 is the second news item.
        View row = base.getAdapter().getView(1, null, base);
        assertEquals("2026/12/10", text(row, R.id.dateString));
        assertEquals("年底門診時間異動", text(row, R.id.titleString));
    }

    @Test
    public void infoShowsTheAppsNameAndVersion() {
        info screen = start(info.class);
        assertEquals("示範診所", text(screen.getWindow().getDecorView(), R.id.appName));
        // The version name is followed by the version code in parentheses.
        assertEquals("版本 1.5 (11)", text(screen.getWindow().getDecorView(), R.id.appVersion));
        screen.findViewById(R.id.ret).performClick();
        assertTrue(screen.isFinishing());
    }
}
