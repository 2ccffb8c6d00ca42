/*
 * Runs ADHelper against the server from TestSupport, first with the stubs.down property set so the
 * fetch fails, then normally. ADContext is both the Context given to the helper and its Callback,
 * collecting each finish status in order. After the good fetch the helper must be ready and hold
 * the ad list with its weights turned into a rotation array. It must also have written the images
 * into the adTemp directory.
 */
package com.dradetor.mobile.register.common.libary.adhelper;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.dradetor.mobile.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADHelperTest {
    public static class ADContext extends ContextWrapper implements ADHelper.Callback {
        final List<Boolean> results = new ArrayList<>();

        ADContext() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void getADListDidFinish(boolean status) {
            results.add(status);
        }
    }

    @Test
    public void adListAndImagesGiveTheWeightedRotation() throws Exception {
        TestSupport.startServer();
        ADContext context = new ADContext();
        ADHelper helper = new ADHelper(context, "hota");
        System.setProperty("stubs.down", "true");
        try {
            helper.startToGetAD();
            waitFor(() -> !context.results.isEmpty());
        } finally {
            System.clearProperty("stubs.down");
        }
        assertFalse(context.results.get(0));
        assertFalse(helper.isReady());
        // -1 means there is no ad to show first while nothing has loaded.
        assertEquals(-1, helper.getFirstShowIndex());
        // The same helper is reused, so an earlier failure must not block a later fetch.
        helper.startToGetAD();
        waitFor(() -> context.results.size() == 2);
        assertTrue(context.results.get(1));
        assertTrue(helper.isReady());
        assertEquals(5, helper.getNormalShowTime());
        assertEquals("ad1-640-100.png", helper.getAllADItems().get(0).getFileName());
        // Each ad index appears once per unit of its weight, here twice for ad 0 and once for ad
        // 1.
        assertEquals(Arrays.asList(0, 0, 1), helper.getPercentArray());
        assertEquals(0, helper.getFirstShowIndex());
        File image = new File(context.getDir("adTemp", Context.MODE_PRIVATE), "ad2-640-100.png");
        assertTrue(image.length() > 0);
    }
}
