/*
 * Lets a member book a visit by choosing the date first, then a clinic slot for that date. Step 1
 * opens a date picker whose earliest day is tomorrow and hands the chosen date to the shared
 * OnlineBookingSetupVM's prepareClinicHour. Step 2 only opens once step 1 holds a date; it lists
 * that date's ClinicItems in a dialog and stores the pick as the by-date slot. The sure button
 * copies that slot into the view model's current item and moves on to the data input screen. The
 * by-doctor tab hands control back to the hosting activity through Callback.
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
import com.dradetor.mobile.external.module.member.databinding.FragmentOnlineBookingSetupByDateBinding;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;
import com.dradetor.mobile.utils.helper.InputHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OnlineBookingSetupByDateFragment extends Fragment {
    /**
     * The hosting activity must implement this, because onCreateView casts the activity to
     * Callback and a ClassCastException follows if it does not.
     */
    public interface Callback {
        void onlineBookingSetupByDateChangeType();
    }

    /**
     * Hosting activity, used as the context for pickers, dialogs and alerts.
     */
    private Context context;
    private Callback callback;

    private FragmentOnlineBookingSetupByDateBinding binding;
    private OnlineBookingSetupVM onlineBookingSetupVM;

    /**
     * themeContext and themeIndex come from BookingManager's config and are passed to
     * CommonFunction.getThemeResId to resolve drawables by name for the active theme.
     */
    private Context themeContext;
    private int themeIndex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = requireActivity();
        callback = (Callback) requireActivity();
        // Scoped to the activity, so the by-doctor fragment and the data input screen get the same
        // instance and see the slot stored here.
        onlineBookingSetupVM = new ViewModelProvider(requireActivity()).get(OnlineBookingSetupVM.class);

        themeContext = BookingManager.getInstance().getConfigItem().getContext();
        themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_online_booking_setup_by_date, container, false);
        binding.setData(onlineBookingSetupVM);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Sets the default step, sure and cancel backgrounds before any listener can switch them.
        initTheme(binding, themeContext, themeIndex);

        /*  初始化 */
        onlineBookingSetupVM.getStep1TextByDate().setValue("");
        onlineBookingSetupVM.getStep2TextByDate().setValue("");
        // Every creation of the view clears step 1, step 2 and the slot, so a view rebuilt on
        // returning to this screen starts empty.
        onlineBookingSetupVM.setClinicItemByDate(null);
        // Marks the by-date tab as the active one.
        binding.bookingByDateIB.setSelected(true);

        /*  按鈕事件 */
        binding.bookingByDoctorIB.setOnClickListener(v -> {
            if (callback != null) callback.onlineBookingSetupByDateChangeType();
        });
        binding.step1.setOnClickListener(v -> {
            // Starts from tomorrow, so the picker cannot offer today; the current step 1 text is
            // passed as the picker's initial value.
            Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
            calendar.add(Calendar.DATE, 1);
            InputHelper.getBookingDate(context,
                    onlineBookingSetupVM.getStep1TextByDate().getValue(),
                    InputHelper.InputHelperDateDisplayType.Normal,
                    calendar.getTime(),
                    null,
                    new InputHelper.DateCallback() {
                        @Override
                        public void inputCompletion(View view, String display, String date, @Nullable String extra, @Nullable String extra2) {
                            try {
                                // Only date is used. If prepareClinicHour returns false, step 1
                                // keeps its old date and an alert explains why.
                                if (onlineBookingSetupVM.prepareClinicHour(date)) {
                                    onlineBookingSetupVM.getStep1TextByDate().setValue(date);
                                    // A new date clears the step 2 text and slot and restores its
                                    // unfilled drawable, so the user has to pick a slot again.
                                    onlineBookingSetupVM.getStep2TextByDate().setValue("");
                                    onlineBookingSetupVM.setClinicItemByDate(null);
                                    // Once a date is accepted, step 1 takes its _empty drawable
                                    // variant, the same variant getDoctor gives step 2 after a
                                    // slot is picked.
                                    int step1 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetup_step1IB_empty", "drawable", themeIndex);
                                    int step2 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupByDate_step2IB", "drawable", themeIndex);
                                    binding.step1.setBackgroundResource(step1);
                                    binding.step2.setBackgroundResource(step2);
                                } else {
                                    CommonFunction.showAlertDialog(context, "門診時間錯誤", "該時段無醫生門診資訊，請重新填寫");
                                }
                            } catch (ParseException e) {
                                // A ParseException is only printed; step 1, step 2 and the slot
                                // stay as they were.
                                e.printStackTrace();
                            }
                        }
                    });
        });
        binding.step2.setOnClickListener(v -> {
            // Step 1 text is only set after prepareClinicHour accepted the date, so an empty text
            // means no date has been prepared yet.
            if (!TextUtils.isEmpty(onlineBookingSetupVM.getStep1TextByDate().getValue())) {
                getDoctor();
            } else {
                CommonFunction.showAlertDialog(context, "順序錯誤", "請先選擇看診日期");
            }
        });
        binding.sure.setOnClickListener(v -> {
            // The slot is null until a step 2 pick, and every date change or cancel nulls it
            // again, so both steps must be done to proceed.
            if (onlineBookingSetupVM.getClinicItemByDate() != null) {
                onlineBookingSetupVM.setNowClinicItem(onlineBookingSetupVM.getClinicItemByDate());
                Navigation.findNavController(v).navigate(R.id.action_onlineBookingSetupByDateFragment_to_onlineBookingSetupDataInputFragment);
            } else {
                CommonFunction.showAlertDialog(context, "輸入錯誤", "各選項都不可空白，不便之處還請見諒，謝謝");
            }
        });
        // Returns both steps to their initTheme drawables and clears texts and slot, the same
        // state the view starts in.
        binding.cancel.setOnClickListener(v -> {
            int step1 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupByDate_step1IB", "drawable", themeIndex);
            int step2 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupByDate_step2IB", "drawable", themeIndex);
            binding.step1.setBackgroundResource(step1);
            binding.step2.setBackgroundResource(step2);
            onlineBookingSetupVM.getStep1TextByDate().setValue("");
            onlineBookingSetupVM.getStep2TextByDate().setValue("");
            onlineBookingSetupVM.setClinicItemByDate(null);
        });

        /*  輸入小叮嚀 */
        binding.bookingMemo.setText(BookingManager.getInstance().getConfigItem().getBookingMemo());

        return binding.getRoot();
    }

    /**
     * Resolves four drawable names for the given theme index and sets them as backgrounds; these
     * names are also the defaults that cancel restores.
     */
    private void initTheme(@NonNull FragmentOnlineBookingSetupByDateBinding binding, Context context, int index) {
        /*  按鈕 */
        int step1 = CommonFunction.getThemeResId(context, "onlineBookingSetupByDate_step1IB", "drawable", index);
        binding.step1.setBackgroundResource(step1);
        int step2 = CommonFunction.getThemeResId(context, "onlineBookingSetupByDate_step2IB", "drawable", index);
        binding.step2.setBackgroundResource(step2);
        int sure = CommonFunction.getThemeResId(context, "onlineBookingSetup_sureIB", "drawable", index);
        binding.sure.setBackgroundResource(sure);
        int cancel = CommonFunction.getThemeResId(context, "onlineBookingSetup_cancelIB", "drawable", index);
        binding.cancel.setBackgroundResource(cancel);
    }

    /**
     * Each label is "department time doctor", where time is the entry of FHCConst's time list at
     * the item's time index; for example an item with time index 1 gets timeList[1] in the middle.
     * Dialog rows keep list order, so the row index picked maps straight back to the same
     * ClinicItem.
     */
    private void getDoctor() {
        final List<ClinicItem> clinicHourLists = onlineBookingSetupVM.getClinicHourListsByDate();
        String[] list = new String[clinicHourLists.size()];
        for (int i = 0; i < clinicHourLists.size(); i++) {
            ClinicItem item = clinicHourLists.get(i);
            String time = FHCConst.getInstance().getTimeList()[item.getTime()];
            list[i] = String.format("%s %s %s", item.getDeptName(), time, item.getDocName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("請選擇看診科別、時段與醫生");
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClinicItem item = clinicHourLists.get(which);
                String time = FHCConst.getInstance().getTimeList()[item.getTime()];
                int step2 = CommonFunction.getThemeResId(themeContext, "onlineBookingSetup_step2IB_empty", "drawable", themeIndex);
                binding.step2.setBackgroundResource(step2);
                // Unlike the dialog row, the step 2 text leaves out the department and shows the
                // time, the doctor name and 醫師.
                onlineBookingSetupVM.getStep2TextByDate().setValue(String.format("%s %s 醫師", time, item.getDocName()));
                onlineBookingSetupVM.setClinicItemByDate(item);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
