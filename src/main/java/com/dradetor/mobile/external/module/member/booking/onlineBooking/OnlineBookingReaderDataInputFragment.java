/*
 * Collects an ID number, a birthday and a generated check code before looking up a member's
 * bookings. It shares an activity-scoped OnlineBookingReaderVM with the other reader screens. Each
 * input dialog writes its value into the view model's MemberItem and sets the LiveData again so
 * bound views refresh. The confirm button checks the view model's field validation, then the check
 * code, then runs getBookingList behind a progress indicator and, on success, moves to the list
 * screen. Cancel clears the entered data and draws a new check code.
 */
package com.dradetor.mobile.external.module.member.booking.onlineBooking;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.databinding.FragmentOnlineBookingReaderDataInputBinding;
import com.dradetor.mobile.external.module.member.library.common.CodeUtils;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.ICallbackUtils;
import com.dradetor.mobile.utils.helper.InputHelper;

public class OnlineBookingReaderDataInputFragment extends Fragment {
    private FragmentOnlineBookingReaderDataInputBinding binding;
    private Context context;
    private ICallbackUtils callbackUtils;
    private OnlineBookingReaderVM onlineBookingReaderVM;
    /**
     * The code drawn in the current image. It is compared exactly, case-sensitively, with the
     * typed text and is replaced on every genCheckCode call.
     */
    private String checkCodeStr;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        context = requireActivity();
        // The host activity must implement ICallbackUtils, or this cast throws ClassCastException.
        callbackUtils =  (ICallbackUtils)requireActivity();
        // Scoped to the activity rather than the fragment, so the list screen reached later reads
        // the same member and results.
        onlineBookingReaderVM = new ViewModelProvider(requireActivity()).get(OnlineBookingReaderVM.class);
        // For a logged-in member with no displayed ID yet, the encrypted ID is shown. On a return
        // to this screen, whatever value is already displayed is kept.
        if (onlineBookingReaderVM.getMemberItem().getValue().isLogin() && onlineBookingReaderVM.getDisplayIdNo().getValue() == null) {
            onlineBookingReaderVM.getDisplayIdNo().setValue(onlineBookingReaderVM.getMemberItem().getValue().getEncryptIdNo());
        }

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_online_booking_reader_data_input, container, false);
        binding.setData(this.onlineBookingReaderVM);
        // Lets the LiveData bound in the layout update while this view exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Must come after inflation, because genCheckCode writes to the binding's image and text
        // views.
        genCheckCode();
        initTheme(binding);

        binding.idNoBtn.setOnClickListener(dataInputOnClick);
        binding.birthdayBtn.setOnClickListener(dataInputOnClick);
        binding.checkCodeBtn.setOnClickListener(dataInputOnClick);
        binding.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String checkCode = binding.checkCodeBtn.getText().toString();
                String errMsg = onlineBookingReaderVM.validateInputField();
                // Checks run in this order: view-model field errors, then an empty check code,
                // then a mismatch. Only the first failure is shown.
                if (errMsg.length() != 0) {     /// 檢查是否錯誤
                    CommonFunction.showAlertDialog(context, "\u9a57\u8b49\u932f\u8aa4", errMsg);
                } else if (TextUtils.isEmpty(checkCode)) {      /// 檢查是否輸入驗證碼
                    CommonFunction.showAlertDialog(context, "\u9a57\u8b49\u932f\u8aa4", "\u8acb\u8f38\u5165\u9a57\u8b49\u78bc");
                } else if (!checkCodeStr.equals(checkCode)) {      /// 檢查驗證碼是否不正確
                    CommonFunction.showAlertDialog(context, "\u9a57\u8b49\u932f\u8aa4", "\u9a57\u8b49\u78bc\u4e0d\u6b63\u78ba");
                } else {
                    callbackUtils.showProgress("", "\u8cc7\u6599\u8655\u7406\u4e2d");
                    // The progress indicator stays up until this callback runs, and the callback
                    // hides it on both outcomes.
                    onlineBookingReaderVM.getBookingList(new OnlineBookingReaderVM.OnlineBookingReaderVMCallback() {
                        @Override
                        public void getBookingListCompletion(boolean isSuccessful, String errMsg) {
                            callbackUtils.hideProgress();
                            if (isSuccessful) {
                                // The clicked view locates the NavController, and the action moves
                                // to the list fragment.
                                Navigation.findNavController(v).navigate(R.id.action_onlineBookingReaderDataInputFragment_to_onlineBookingReaderListFragment);
                            } else {
                                // This dialog cannot be dismissed by back or by touching outside
                                // it. Its only button ends the activity through callbackUtils, so
                                // no retry is offered from here.
                                new AlertDialog.Builder(context)
                                        .setTitle("\u67e5\u8a62\u639b\u865f\u56de\u8986")
                                        .setMessage(errMsg)
                                        .setPositiveButton("\u78ba\u5b9a", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                callbackUtils.navBaseActivityFinish();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                        }
                    });
                }
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The MemberItem is changed in place and then set again, so observers of the
                // LiveData see the change.
                MemberItem memberItem = onlineBookingReaderVM.getMemberItem().getValue();
                memberItem.setIdNo("");
                memberItem.setBirthday("");
                memberItem.setBirthdayCH("");
                onlineBookingReaderVM.getDisplayIdNo().setValue(memberItem.getIdNo());
                onlineBookingReaderVM.getMemberItem().setValue(memberItem);

                // A fresh code stops the old image from being reused, and genCheckCode also clears
                // the typed check code.
                genCheckCode();
            }
        });

        return binding.getRoot();
    }

    /**
     * Same theme lookup as the activity, with names prefixed by this screen so each area gets its
     * own artwork.
     */
    private void initTheme(FragmentOnlineBookingReaderDataInputBinding binding) {
        Context context = BookingManager.getInstance().getConfigItem().getContext();
        int themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();
        int resId = CommonFunction.getThemeResId(context, "onlineBookingReaderDataInput_inputAreaBgIV", "mipmap", themeIndex);
        binding.inputAreaBgIV.setBackgroundResource(resId);
        resId = CommonFunction.getThemeResId(context, "onlineBookingReaderDataInput_checkCodeAreaRL", "mipmap", themeIndex);
        binding.checkCodeAreaRL.setBackgroundResource(resId);
        resId = CommonFunction.getThemeResId(context, "onlineBookingReaderDataInput_sureIB", "drawable", themeIndex);
        binding.sure.setBackgroundResource(resId);
        resId = CommonFunction.getThemeResId(context, "onlineBookingReaderDataInput_cancelIB", "drawable", themeIndex);
        binding.cancel.setBackgroundResource(resId);
    }

    private void genCheckCode() {
        Bitmap bitmap = CodeUtils.getInstance().createBitmap();
        // Read right after createBitmap; this pair is what the confirm button checks against.
        checkCodeStr = CodeUtils.getInstance().getCode();

        int imageWidth =(int)getResources().getDimension(R.dimen.check_code_image_width);
        int imageHeight =(int)getResources().getDimension(R.dimen.check_code_image_height);
        // getResizedBitmap takes the height before the width here.
        binding.checkCodeImg.setImageBitmap(CommonFunction.getResizedBitmap(bitmap, imageHeight, imageWidth));
        // Clears any earlier entry, so text typed for the previous image is not kept.
        binding.checkCodeBtn.setText("");
    }

    /**
     * Shared by the three input buttons and dispatched by view ID. Each of these views must be a
     * Button for the cast to succeed.
     */
    private View.OnClickListener dataInputOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button btn = (Button)view;
            int id = view.getId();
            if (id == R.id.idNoBtn) {
                InputHelper.getInstance().inputText(context, btn, "\u8acb\u8f38\u5165\u8eab\u5206\u8b49\u5b57\u865f\u6216\u5c45\u7559\u8b49\u865f", 10,
                        new InputHelper.Callback() {
                            @Override
                            public void inputCompletion(Button btn, String text) {
                                MemberItem memberItem = onlineBookingReaderVM.getMemberItem().getValue();
                                // Upper-cased before storing, so "ab12" is kept as "AB12". The
                                // displayed ID then shows this plain value instead of the
                                // encrypted one.
                                memberItem.setIdNo(text.toUpperCase());
                                onlineBookingReaderVM.getDisplayIdNo().setValue(memberItem.getIdNo());
                                onlineBookingReaderVM.getMemberItem().setValue(memberItem);
                            }
                        });
            } else if (id == R.id.birthdayBtn) {
                InputHelper.getBirthdayTW(context, btn, new InputHelper.BirthdayTWCallback() {
                    @Override
                    public void inputCompletion(String yearCH, String yearEN, String birthday, String birthdayCH) {
                        MemberItem memberItem = onlineBookingReaderVM.getMemberItem().getValue();
                        // Stores both the birthday and its birthdayCH form, then sets the LiveData
                        // again so bound views refresh.
                        memberItem.setBirthday(birthday);
                        memberItem.setBirthdayCH(birthdayCH);
                        onlineBookingReaderVM.getMemberItem().setValue(memberItem);
                    }
                });
            } else if (id == R.id.checkCodeBtn) {
                // The dialog shows the bitmap currently in the image view. The cast holds because
                // genCheckCode filled that view with setImageBitmap.
                BitmapDrawable bitmapDrawable =(BitmapDrawable)binding.checkCodeImg.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();
                InputHelper.getInstance().inputCheckCodeDialog(context, btn, "\u8acb\u8f38\u5165\u4e0b\u65b9\u9a57\u8b49\u78bc", 2,
                        bitmap, null);
            }
        }
    };
}
