/*
 * Hosts the online booking setup screens in a navigation graph and serves as the callback target
 * for its fragments. It switches between the by-date and by-doctor pickers and shows the booking
 * result. When started with the from-booking-list flag, it puts the clinic passed as JSON into the
 * shared OnlineBookingSetupVM and jumps straight to the data input screen, which also changes how
 * back behaves. A booking result is shown in a dialog that closes the activity.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.MemberProfileDetailFragment;
import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.CommonFunctionCallBackActivity;
import com.dradetor.mobile.external.module.member.library.common.JsonTool;

public class OnlineBookingSetup extends CommonFunctionCallBackActivity implements OnlineBookingSetupByDateFragment.Callback, OnlineBookingSetupByDoctorFragment.Callback, OnlineBookingSetupDataInputFragment.Callback, MemberProfileDetailFragment.Callback {

    /**
     * Intent extra keys: a boolean flag and a JSON-encoded ClinicItem.
     */
    public static String OnlineBookingSetupFromBookingList = "FromBookingList";
    public static String OnlineBookingSetupFromBookingListData = "FromBookingListData";

    private NavController controller;
    private boolean isFromBookingList;
    private OnlineBookingSetupVM onlineBookingSetupVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_booking_setup);
        controller = Navigation.findNavController(this, R.id.fragment);
        onlineBookingSetupVM = ViewModelProviders.of(this).get(OnlineBookingSetupVM.class);

        if (this.getIntent() != null) {
            this.isFromBookingList = this.getIntent().getBooleanExtra(OnlineBookingSetupFromBookingList, false);
            // The JSON extra is parsed whether or not the flag is set, but the result is used only
            // when it is.
            ClinicItem clinicItem = JsonTool.fromJson(this.getIntent().getStringExtra(OnlineBookingSetupFromBookingListData), ClinicItem.class);
            if (isFromBookingList) {
                // Set before navigating so the data input screen finds the clinic already in the
                // view model.
                onlineBookingSetupVM.setNowClinicItem(clinicItem);
                controller.navigate(R.id.onlineBookingSetupDataInputFragment);
            }
        }
        initTheme();
    }

    private void initTheme() {
        Context context = BookingManager.getInstance().getConfigItem().getContext();
        int themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();
        // Header and return-button backgrounds are looked up by resource name in the configured
        // theme.
        int headerBgID = CommonFunction.getThemeResId(context, "top", "mipmap", themeIndex);
        ((RelativeLayout) this.findViewById(R.id.top)).setBackgroundResource(headerBgID);
        int retBgNID = CommonFunction.getThemeResId(context, "ret", "drawable", themeIndex);
        ((ImageButton) this.findViewById(R.id.ret)).setBackgroundResource(retBgNID);
    }

    @Override
    protected void backToMenu() {
        // When coming from the booking list, the data input screen is the entry point, so back
        // leaves the activity instead of going to the pickers.
        if (isFromBookingList) {
            super.backToMenu();
        }
        else {
            // The two pickers are the first screens of the normal flow, so back leaves from them;
            // from any later screen it steps back one destination.
            if (controller.getCurrentDestination().getId() == R.id.onlineBookingSetupByDateFragment || controller.getCurrentDestination().getId() == R.id.onlineBookingSetupByDoctorFragment) {
                super.backToMenu();
            }
            else {
                controller.popBackStack();
            }
        }
    }


    // Callback from OnlineBookingSetupByDate
    @Override
    public void onlineBookingSetupByDateChangeType() {
        Navigation.findNavController(this, R.id.fragment).navigate(R.id.onlineBookingSetupByDoctorFragment);
    }


    // Callback from OnlineBookingSetupByDoctor
    @Override
    public void onlineBookingSetupByDoctorChangeType() {
        Navigation.findNavController(this, R.id.fragment).navigate(R.id.onlineBookingSetupByDateFragment);
    }


    // Callback from MemberProfileDetail
    @Override
    public void memberProfileDetailDidAddMemberForBooking(MemberItem memberItem) {
        onlineBookingSetupVM.getMemberItem().setValue(memberItem);
        onlineBookingSetupVM.booking(new OnlineBookingSetupVM.OnlineBookingVMCallback() {
            @Override
            public void bookingCompletion(boolean isSuccess, String msg, ClinicItem clinicItem) {
                // The message is shown whatever the outcome; the returned clinic item is not used
                // here.
                bookingDidFinish(msg);
            }
        });
    }


    @Override
    public void bookingDidFinish(String msg) {
        new AlertDialog.Builder(context)
                .setTitle("掛號回覆")
                .setMessage(msg)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog cannot be cancelled, so its button is the only way out, and
                        // pressing it closes the activity.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
