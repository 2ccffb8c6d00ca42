/*
 * Checks the banner ADView that NewsList places in its adlayout. The first test loads ads through
 * the server and taps the banner. The other tests skip fetching: readyAds sets ADHelper's fields
 * by reflection, and images are written into adTemp with widths that identify each ad. They check
 * that a tap opens the ad on screen across the first show and twelve rotations, and that pausing
 * and resuming the activity keeps one rotation timer running.
 */
package com.dradetor.mobile.register.common.libary.adhelper;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.common.libary.adhelper.data.ADItem;
import com.dradetor.mobile.register.hota.R;
import com.dradetor.mobile.register.hota.function.NewsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ADViewTest {
    @Test
    public void bannerShowsTheServersAdsAndATapOpensIt() throws Exception {
        TestSupport.startServer();
        ApplicationShare share = (ApplicationShare) RuntimeEnvironment.getApplication();
        share.adHelper.startToGetAD();
        waitFor(share.adHelper::isReady);
        NewsList news = Robolectric.buildActivity(NewsList.class).setup().get();
        ViewGroup banner = (ViewGroup) ((ViewGroup) news.findViewById(R.id.adlayout)).getChildAt(0);
        ImageView image = (ImageView) banner.getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        // The picture loaded from the server is 320 pixels wide.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        while (open != null && !Intent.ACTION_VIEW.equals(open.getAction())) open = shadowOf(news).getNextStartedActivity();
        assertEquals("http://clinic.example/", open.getDataString());
    }

    /** Hands the banners these ads as if the ad list had loaded them. */
    private static void readyAds(ApplicationShare share, ArrayList<ADItem> ads, int normalShowTime) {
        // startToGetAD is never called on this helper; the fields the banner reads are set
        // directly instead.
        share.adHelper = new ADHelper(share, "hota");
        ReflectionHelpers.setField(share.adHelper, "allADItems", ads);
        ReflectionHelpers.setField(share.adHelper, "normalShowTime", normalShowTime);
        ReflectionHelpers.setField(share.adHelper, "isReady", true);
    }

    @Test
    public void aTapOpensTheAdOnScreenWhenFirstShownAndAfterEachRotation() throws Exception {
        ApplicationShare share = (ApplicationShare) RuntimeEnvironment.getApplication();
        File dir = share.getDir("adTemp", Context.MODE_PRIVATE);
        // Each line is one comma-separated ad whose fourth field is its weight (3, 1, 2), which
        // matches the percent array below. opens gives, index by index, the address a tap on that
        // ad must start.
        String[] lines = {"a,1,0,3,0,a.example/", "b,2,600,1,1,0200000001", "c,3,0,2,0,c.example/"};
        String[] opens = {"http://a.example/", "tel:0200000001", "http://c.example/"};
        ArrayList<ADItem> ads = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            ads.add(new ADItem(lines[i], dir.toString()));
            // Each ad's picture is as wide as its number, so the width tells which ad is on screen.
            ImageIO.write(new BufferedImage(i + 1, 1, BufferedImage.TYPE_INT_RGB), "png", new File(ads.get(i).getFullPahtFileName()));
        }
        // Percent array [0, 0, 0, 1, 2, 2] is longer than the three ads; b (a phone ad) shows first.
        readyAds(share, ads, 600);
        NewsList news = Robolectric.buildActivity(NewsList.class).setup().get();
        ADView banner = (ADView) ((ViewGroup) news.findViewById(R.id.adlayout)).getChildAt(0);
        ImageView image = (ImageView) banner.getChildAt(0);
        Drawable shownBefore = null;
        // Thirteen shows run past the six-entry percent array twice, so the wrap back to its start
        // is covered.
        for (int rotation = 0; rotation <= 12; rotation++) {
            if (rotation > 0) banner.changeAD();
            Drawable before = shownBefore;
            // The image can be set after the call returns, so the loop waits for a Drawable other
            // than the last one seen.
            waitFor(() -> image.getDrawable() != before);
            shownBefore = image.getDrawable();
            // Width minus one gives the ad index, e.g. a 2-pixel picture is ad b at index 1.
            int shown = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() - 1;
            if (rotation == 0) assertEquals(1, shown);
            while (shadowOf(news).getNextStartedActivity() != null) ;
            // Intents left over are drained just above, so the next started activity is the one
            // from this tap.
            image.performClick();
            assertEquals(opens[shown], shadowOf(news).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void pausingAndResumingKeepsOneRotation() throws Exception {
        ApplicationShare share = (ApplicationShare) RuntimeEnvironment.getApplication();
        String dir = share.getDir("adTemp", Context.MODE_PRIVATE).toString();
        readyAds(share, new ArrayList<>(Arrays.asList(new ADItem("a,1,0,1,0,a.example/", dir), new ADItem("b,2,0,1,0,b.example/", dir))), 1);
        ActivityController<NewsList> controller = Robolectric.buildActivity(NewsList.class).setup();
        ADView banner = (ADView) ((ViewGroup) controller.get().findViewById(R.id.adlayout)).getChildAt(0);
        // Three pause and resume cycles; each resume must replace the rotation timer, not add a
        // second one.
        for (int i = 0; i < 3; i++) controller.pause().resume();
        // One change a second, three at most in 2.5 s however the ticks fall; a rotation left on the
        // old timer would add its own.
        Thread.sleep(2500);
        // count is read by reflection as the number of changes the banner has made.
        int changes = ReflectionHelpers.getField(banner, "count");
        assertTrue("changes: " + changes, changes <= 3);
        controller.pause();
    }
}
