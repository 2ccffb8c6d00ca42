/*
 * Follows the chain of started intents from the launcher activity through the login check to the
 * member screen or the main menu, instead of building each screen directly. open takes the next
 * started intent that names a component, checks that it is the expected activity, and builds that
 * activity with the same intent. It then drains the main looper and passes the screen to
 * screenshot, which numbers its images so they sort in the order they were reached. The
 * stubs.memberLoginLock property decides which branch the run ends on.
 */
package com.dradetor.mobile.register.hota;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.external.module.member.Member;
import com.dradetor.mobile.register.hota.function.CheckLoginStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app from its launcher on the stand-in servers (also the start command, see README): each
 * screen reached is printed and, under native graphics (-Drobolectric.graphicsMode=NATIVE, which
 * Robolectric ships for x86_64 Linux), drawn to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Counts the images written in this run. It is incremented before use, so the first file is
     * numbered 01.
     */
    private int shot;

    private Activity open(Class<? extends Activity> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Implicit intents, which have no component, are skipped, since only an explicit start
        // names a screen to build.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("no screen opened, expected " + expected.getSimpleName(), intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume. The intent is passed on so the screen receives
        // the extras it was started with.
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        // Runs posted main-thread work first, so the image shows the screen after that work has
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        return screen;
    }

    private void screenshot(String name, View view) throws Exception {
        // Without native graphics nothing real can be drawn, so only the name is printed.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("screen: " + name);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, a third screen named MainMenu is written as 03-MainMenu.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file);
    }

    private void waitForNextScreen() throws Exception {
        // Only peeks, so the intent stays queued for the following open call to take.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void launcherReachesTheMainMenu() throws Exception {
        TestSupport.startServer();
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot("MainActivity", launcher.getWindow().getDecorView());
        // The launcher finishes itself as soon as it has started the next screen.
        assertTrue(launcher.isFinishing());
        open(CheckLoginStatus.class);
        // The login check keeps a progress dialog up while it works.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        waitForNextScreen();
        // With the lock property set to "1", the check leads to the member screen, and the run
        // stops there.
        if ("1".equals(System.getProperty("stubs.memberLoginLock"))) {
            open(Member.class);
            return;
        }
        open(MainMenu.class);
        // A startup memo dialog may or may not be up; it is captured only when showing.
        Dialog memo = ShadowDialog.getLatestDialog();
        if (memo != null && memo.isShowing()) {
            screenshot("MainMenu-startupMessage", memo.getWindow().getDecorView());
        }
    }
}
