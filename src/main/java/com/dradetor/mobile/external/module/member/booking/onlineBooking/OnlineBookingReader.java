/*
 * Hosts the online-booking reader screens in a navigation fragment container and themes the top
 * bar and return button from the booking configuration. It changes back navigation so that only
 * the data-input screen leaves to the menu, while any other screen steps back one destination.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.CommonFunctionCallBackActivity;

public class OnlineBookingReader extends CommonFunctionCallBackActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_booking_reader);

        initTheme();
    }

    /**
     * Looks up resource IDs by base name, resource type and the configured theme index, so the
     * same layout shows different artwork for each theme.
     */
    private void initTheme() {
        Context context = BookingManager.getInstance().getConfigItem().getContext();
        int themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();
        int resId = CommonFunction.getThemeResId(context, "top", "mipmap", themeIndex);
        RelativeLayout relativeLayout = findViewById(R.id.top);
        relativeLayout.setBackgroundResource(resId);

        resId = CommonFunction.getThemeResId(context, "ret", "drawable", themeIndex);
        ImageButton imageButton = findViewById(R.id.ret);
        imageButton.setBackgroundResource(resId);
    }

    @Override
    protected void backToMenu(){
        NavController navController = Navigation.findNavController(this, R.id.fragment);
        // On the first screen the base class handles leaving. On later screens, such as the list,
        // popBackStack returns to the previous screen instead.
        if (navController.getCurrentDestination().getId() == R.id.onlineBookingReaderDataInputFragment) {
            super.backToMenu();
        } else {
            navController.popBackStack();
        }
    }
}
