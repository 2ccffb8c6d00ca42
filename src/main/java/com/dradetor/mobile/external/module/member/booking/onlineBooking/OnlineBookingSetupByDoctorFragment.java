/*
 * Lets a member book a visit by choosing the doctor first, then a date and slot for that doctor.
 * Step 1 lists doctor labels from the shared OnlineBookingSetupVM; a pick is split on spaces and
 * handed to prepareClinicHourByDoctor, and only when that returns true does step 1 take the label.
 * Step 2 needs step 1 filled and lists that doctor's ClinicItems as year, month, day, weekday and
 * time slot. The sure button copies the picked item into the view model's current item and
 * navigates to data input. It uses its own ...ByDoctor fields in the view model, apart from the
 * by-date screen's fields.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.databinding.FragmentOnlineBookingSetupByDoctorBinding;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;

import java.util.List;
import java.util.Locale;

public class OnlineBookingSetupByDoctorFragment extends Fragment {
    /**
     * The hosting activity must implement this; onCreateView casts the activity to it
     * unconditionally.
     */
    public interface Callback {
        void onlineBookingSetupByDoctorChangeType();
    }

    private Context context;
    private Callback callback;

    private FragmentOnlineBookingSetupByDoctorBinding binding;
    private OnlineBookingSetupVM onlineBookingSetupVM;

    private Context themeContext;
    private int themeIndex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = requireActivity();
        callback = (Callback) requireActivity();
        // The activity-scoped instance shared with the by-date fragment and the data input screen.
        onlineBookingSetupVM = new ViewModelProvider(requireActivity()).get(OnlineBookingSetupVM.class);

        themeContext = BookingManager.getInstance().getConfigItem().getContext();
        themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_online_booking_setup_by_doctor, container, false);
        binding.setData(onlineBookingSetupVM);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        initTheme(binding, themeContext, themeIndex);

        /*  初始化 */
        onlineBookingSetupVM.getStep1TextByDoctor().setValue("");
        onlineBookingSetupVM.getStep2TextByDoctor().setValue("");
        // Each view creation clears the doctor, the date text and the slot, so coming back starts
        // a fresh selection.
        onlineBookingSetupVM.setClinicItemByDoctor(null);
        // Marks the by-doctor tab as the active one.
        binding.bookingByDoctorIB.setSelected(true);

        /*  按鈕事件 */
        binding.bookingByDateIB.setOnClickListener(v -> {
            if (callback != null) callback.onlineBookingSetupByDoctorChangeType();
        });
        // Step 1 has no precondition; choosing a doctor is the first step.
        binding.step1.setOnClickListener(v -> getDoctor());
        binding.step2.setOnClickListener(v -> {
            // Step 1 text is set only after prepareClinicHourByDoctor succeeded, so a non-empty
            // value means that doctor's clinic hours were accepted.
            if (!TextUtils.isEmpty(onlineBookingSetupVM.getStep1TextByDoctor().getValue())) {
                getDate();
            } else {
                CommonFunction.showAlertDialog(context, "順序錯誤", "請先選擇看診醫師");
            }
        });
        binding.sure.setOnClickListener(v -> {
            // Needs a slot from step 2; a doctor change or cancel sets it back to null.
            if (onlineBookingSetupVM.getClinicItemByDoctor() != null) {
                onlineBookingSetupVM.setNowClinicItem(onlineBookingSetupVM.getClinicItemByDoctor());
                Navigation.findNavController(v).navigate(R.id.action_onlineBookingSetupByDoctorFragment_to_onlineBookingSetupDataInputFragment);
            } else {
                CommonFunction.showAlertDialog(context, "輸入錯誤", "各選項都不可空白，不便之處還請見諒，謝謝");
            }
        });
        // Restores the initTheme drawables for both steps and clears texts and slot. The step 2
        // text size set in getDate stays as it is.
        binding.cancel.setOnClickListener(v -> {
            int step1 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupByDoctor_step1IB", "drawable", themeIndex);
            int step2 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupByDoctor_step2IB", "drawable", themeIndex);
            binding.step1.setBackgroundResource(step1);
            binding.step2.setBackgroundResource(step2);
            onlineBookingSetupVM.getStep1TextByDoctor().setValue("");
            onlineBookingSetupVM.getStep2TextByDoctor().setValue("");
            onlineBookingSetupVM.setClinicItemByDoctor(null);
        });

        /*  輸入小叮嚀 */
        binding.bookingMemo.setText(BookingManager.getInstance().getConfigItem().getBookingMemo());

        return binding.getRoot();
    }

    /**
     * Resolves four themed drawables by name; the step names here are the by-doctor ones that
     * cancel also restores.
     */
    private void initTheme(@NonNull FragmentOnlineBookingSetupByDoctorBinding binding, Context context, int index) {
        /*  按鈕 */
        int step1 = CommonFunction.getThemeResId(context, "onlineBookingSetupByDoctor_step1IB", "drawable", index);
        binding.step1.setBackgroundResource(step1);
        int step2 = CommonFunction.getThemeResId(context, "onlineBookingSetupByDoctor_step2IB", "drawable", index);
        binding.step2.setBackgroundResource(step2);
        int sure = CommonFunction.getThemeResId(context, "onlineBookingSetup_sureIB", "drawable", index);
        binding.sure.setBackgroundResource(sure);
        int cancel = CommonFunction.getThemeResId(context, "onlineBookingSetup_cancelIB", "drawable", index);
        binding.cancel.setBackgroundResource(cancel);
    }

    /**
     * Copies the doctor labels into an array for the dialog; the row index picked indexes
     * doctorList directly.
     */
    private void getDoctor() {
        final List<String> doctorList = onlineBookingSetupVM.getDoctorList();
        String[] list = new String[doctorList.size()];
        for (int i = 0; i < doctorList.size(); i++) {
            list[i] = doctorList.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("請選擇看診醫師");
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Splits on a single space, so "A B C" yields three parts; two spaces in a row
                // give an empty part in between.
                String[] components = doctorList.get(which).split(" ");
                if (onlineBookingSetupVM.prepareClinicHourByDoctor(components)) {
                    // On success step 1 takes its _empty variant and step 2 goes back to its
                    // default, matching the cleared step 2 text below; on failure the previous
                    // doctor stays.
                    int step1 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetup_step1IB_empty", "drawable", themeIndex);
                    int step2 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupByDoctor_step2IB", "drawable", themeIndex);
                    binding.step1.setBackgroundResource(step1);
                    binding.step2.setBackgroundResource(step2);
                    onlineBookingSetupVM.getStep1TextByDoctor().setValue(doctorList.get(which));
                    // A new doctor clears the step 2 text and slot and restores its unfilled
                    // drawable.
                    onlineBookingSetupVM.getStep2TextByDoctor().setValue("");
                    onlineBookingSetupVM.setClinicItemByDoctor(null);
                } else {
                    CommonFunction.showAlertDialog(context, "門診醫師錯誤", "該醫生無門診資訊，請重新填寫");
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds one row per ClinicItem with the pattern "%d年%d月%d日 %s %s診" and Locale.TAIWAN, filled
     * with year, month, day, weekday name and the time list entry at the item's time index.
     */
    private void getDate() {
        final List<ClinicItem> clinicHourLists = onlineBookingSetupVM.getClinicHourListsByDoctor();
        String[] list = new String[clinicHourLists.size()];
        for (int i = 0; i < clinicHourLists.size(); i++) {
            ClinicItem item = clinicHourLists.get(i);
            String time = FHCConst.getInstance().getTimeList()[item.getTime()];
            list[i] = String.format(Locale.TAIWAN,"%d年%d月%d日 %s %s診", item.getYear(), item.getMonth(), item.getDay(), item.getWeekDayName(), time);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("請選擇看診時間與時段");
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClinicItem item = clinicHourLists.get(which);
                String time = FHCConst.getInstance().getTimeList()[item.getTime()];
                int step2 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetup_step2IB_empty", "drawable", themeIndex);
                binding.step2.setBackgroundResource(step2);
                // Step 2 text size is set to 16 on every pick; nothing in this fragment sets it
                // back.
                binding.step2Text.setTextSize(16);
                // Uses the same label as the dialog row, so step 2 shows exactly what was tapped.
                onlineBookingSetupVM.getStep2TextByDoctor().setValue(String.format(Locale.TAIWAN,"%d年%d月%d日 %s %s診", item.getYear(), item.getMonth(), item.getDay(), item.getWeekDayName(), time));
                onlineBookingSetupVM.setClinicItemByDoctor(item);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
