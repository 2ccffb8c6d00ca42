/*
 * Bundles the settings the host passes in into config objects and registers them with the
 * MemberManager and BookingManager singletons. Each method fills one config, calls setup on its
 * manager, and then hands over the callbacks. These managers are process-wide, so a second call
 * replaces or extends what an earlier call set up.
 */
package com.dradetor.mobile.external.module.member.library.fhc;

import android.content.Context;

import com.dradetor.mobile.external.module.member.booking.tool.BookingConfigItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.tool.MemberConfigItem;
import com.dradetor.mobile.external.module.member.tool.MemberManager;

public class FHCTool {
    /**
     * The same fhcUrl, token and theme index given here are also taken by bookingConfig, which
     * keeps its own copy in a BookingConfigItem. The member callback goes in through addCallback,
     * while bookingConfig uses setCallback.
     */
    public static void memberConfig(Context context,String fhcUrl,int theme_index,
                                    String token,
                                    boolean hiddenRetBtn,
                                    MemberManager.MemberManagerCallback callback){
        MemberConfigItem config = new MemberConfigItem();
        config.setContext(context);
        config.setToken(token);
        config.setFhcUrl(fhcUrl);
        config.setThemeIndex(theme_index);
        config.setHiddenRetBtn(hiddenRetBtn);
        MemberManager.getInstance().setup(config);
        MemberManager.getInstance().addCallback(callback);
    }
    /**
     * Besides the shared settings, this takes a separate host URL for clinic hours, memo and
     * message text, the canBooking flag, and two callbacks: one for booking events and one for
     * reminders.
     */
    public static void bookingConfig(Context context,
                                     String fhcUrl,
                                     String clinicHourListHostUrl,
                                     int theme_index,
                                     String token,
                                     String bookingMemo,
                                     String bookingMsg,
                                     boolean canBooking,
                                     BookingManager.BookingManagerCallback callback,
                                     BookingManager.RemindCallback remindCallback
    ){
        BookingConfigItem config = new BookingConfigItem();
        config.setContext(context);
        config.setToken(token);
        config.setFhcUrl(fhcUrl);
        config.setClinicHourListHostUrl(clinicHourListHostUrl);
        config.setThemeIndex(theme_index);
        config.setBookingMemo(bookingMemo);
        config.setBookingMessage(bookingMsg);
        config.setCanBooking(canBooking);
        BookingManager.getInstance().setup(config);
        BookingManager.getInstance().setCallback(callback);
        BookingManager.getInstance().setRemindCallback(remindCallback);
    }


}
