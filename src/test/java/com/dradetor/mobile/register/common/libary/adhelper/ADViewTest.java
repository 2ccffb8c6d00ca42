package com.dradetor.mobile.register.common.libary.adhelper;

import static com.dradetor.mobile.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradetor.mobile.TestSupport;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.hota.R;
import com.dradetor.mobile.register.hota.function.NewsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        while (open != null && !Intent.ACTION_VIEW.equals(open.getAction())) open = shadowOf(news).getNextStartedActivity();
        assertEquals("http://clinic.example/", open.getDataString());
    }
}
