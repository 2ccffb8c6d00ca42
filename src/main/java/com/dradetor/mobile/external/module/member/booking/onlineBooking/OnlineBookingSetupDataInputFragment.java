/*
 * Collects a booking applicant's ID number, birthday and a generated image check code, then runs
 * the booking through the activity-scoped OnlineBookingSetupVM. Edits go into the ViewModel's
 * MemberItem LiveData, and the layout is bound to that ViewModel. The confirm button checks the
 * fields first, then the typed check code, and only then shows progress and calls booking. The
 * booking result goes to the host activity's Callback. When the server asks the user to join as a
 * member, this screen can navigate to a member profile screen with the entered data prefilled. The
 * host activity must implement both Callback and ICallbackUtils.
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
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.databinding.FragmentOnlineBookingSetupDataInputBinding;
import com.dradetor.mobile.external.module.member.library.common.CodeUtils;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.ICallbackUtils;
import com.dradetor.mobile.utils.helper.InputHelper;

public class OnlineBookingSetupDataInputFragment extends Fragment {

    private Context context;
    private Callback callback;
    private ICallbackUtils callbackUtils;
    private OnlineBookingSetupVM onlineBookingSetupVM;

    // 畫面元件
    private FragmentOnlineBookingSetupDataInputBinding binding;

    private String checkCodeStr;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = requireActivity();
        // These casts throw ClassCastException unless the host activity implements Callback and
        // ICallbackUtils.
        callback = (Callback) requireActivity();
        callbackUtils = (ICallbackUtils) requireActivity();

        // The ViewModel is scoped to the activity, so its state is shared with the other booking
        // fragments and survives this fragment's view being recreated.
        onlineBookingSetupVM = new ViewModelProvider(requireActivity()).get(OnlineBookingSetupVM.class);

        MemberItem memberItem = onlineBookingSetupVM.getMemberItem().getValue();
        // displayIdNo starts as null, so it is seeded from getEncryptIdNo only the first time a
        // logged-in member opens the screen. Once the user has edited or cleared the ID, that
        // value is kept.
        if (memberItem.isLogin() && (onlineBookingSetupVM.getDisplayIdNo().getValue() == null)) {
            onlineBookingSetupVM.getDisplayIdNo().setValue(onlineBookingSetupVM.getMemberItem().getValue().getEncryptIdNo());
        }

        // Binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_online_booking_setup_data_input, container, false);
        binding.setData(onlineBookingSetupVM);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // This must run after inflate, because genCheckCode writes into binding.checkCodeImg and
        // binding.checkCodeBtn.
        genCheckCode();

        initTheme(binding);

        binding.idNoBtn.setOnClickListener(dataInputOnClick);

        binding.birthdayBtn.setOnClickListener(dataInputOnClick);

        binding.checkCodeBtn.setOnClickListener(dataInputOnClick);

        binding.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check code is read from the button text, which is filled in by the
                // check-code input dialog started in dataInputOnClick.
                String checkCode = binding.checkCodeBtn.getText().toString();
                String msg = onlineBookingSetupVM.validateInputField();
                // validateInputField returns an empty string when the ID and birthday pass, so any
                // non-empty text is an error. The check code is only looked at after the fields
                // pass.
                if (msg.length() != 0) {
                    CommonFunction.showAlertDialog(context,"驗證錯誤",msg);
                } else {
                    if (TextUtils.isEmpty(checkCode)) {
                        CommonFunction.showAlertDialog(context,"驗證錯誤","請輸入驗證碼");
                    } else if (!checkCodeStr.equals(checkCode)) {
                        CommonFunction.showAlertDialog(context,"驗證錯誤","驗證碼不正確");
                    } else {
                        callbackUtils.showProgress("", "資料處理中");
                        onlineBookingSetupVM.booking(new OnlineBookingSetupVM.OnlineBookingVMCallback() {
                            @Override
                            public void bookingCompletion(boolean finished, String msg, ClinicItem clinicItem) {
                                // The progress shown before booking is hidden on both callback
                                // paths.
                                callbackUtils.hideProgress();
                                if (callback != null) {
                                    callback.bookingDidFinish(msg);
                                }
                            }

                            @Override
                            public void bookingAskAddMember(String msg) {
                                callbackUtils.hideProgress();
                                new AlertDialog.Builder(context)
                                        .setTitle("")
                                        .setMessage(msg)
                                        .setPositiveButton("現在去加入", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // The new MemberItem carries only the ID, the
                                                // birthday and the Chinese-format birthday from the
                                                // ViewModel's item, plus a derived password.
                                                Bundle bundle = new Bundle();
                                                MemberItem toMemberItem = new MemberItem();
                                                String idNo = onlineBookingSetupVM.getMemberItem().getValue().getIdNo();
                                                toMemberItem.setIdNo(idNo);
                                                toMemberItem.setBirthday(onlineBookingSetupVM.getMemberItem().getValue().getBirthday());
                                                toMemberItem.setBirthdayCH(onlineBookingSetupVM.getMemberItem().getValue().getBirthdayCH());
                                                // substring(6,10) takes the seventh through tenth
                                                // characters of the ID as the password. This needs
                                                // the ID to be at least 10 characters long, or it
                                                // throws StringIndexOutOfBoundsException.
                                                String pwd = idNo.substring(6,10);
                                                toMemberItem.setPwd(pwd);
                                                bundle.putParcelable("MemberItem", toMemberItem);
                                                // v is the confirm button captured from the outer
                                                // onClick, and it is used to find the NavController.
                                                Navigation.findNavController(v).navigate(R.id.action_onlineBookingSetupDataInputFragment_to_memberProfileDetailFragment,bundle);
                                            }
                                        })
                                        .setNegativeButton("稍後在說", new DialogInterface.OnClickListener() {
                                            // The negative button only dismisses the dialog, and
                                            // the booking is not retried.
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                }
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the ID and both birthday fields in place. It sets displayIdNo to
                // the now-empty ID so the seeded value from onCreateView is also replaced. It then
                // regenerates the check code.
                MemberItem memberItem = onlineBookingSetupVM.getMemberItem().getValue();
                memberItem.setIdNo("");
                memberItem.setBirthday("");
                memberItem.setBirthdayCH("");
                onlineBookingSetupVM.getDisplayIdNo().setValue(memberItem.getIdNo());
                // Setting the same mutated object back into the LiveData is what notifies the
                // bound views. Changing the fields alone would not update the layout.
                onlineBookingSetupVM.getMemberItem().setValue(memberItem);
                genCheckCode();
            }
        });
        return binding.getRoot();
    }

    /**
     * One listener serves the three input buttons, switching on view ID, and each view must be a
     * Button for the cast. Every completion callback changes the shared MemberItem and then
     * re-sets the LiveData so bindings refresh.
     */
    private View.OnClickListener dataInputOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button btn = (Button) v;
            int viewID = v.getId();
            if (viewID == R.id.idNoBtn) {
                InputHelper.getInstance().inputText(context, btn, "請輸入身分證字號或居留證號", 10, new InputHelper.Callback() {
                    @Override
                    public void inputCompletion(Button btn, String text) {
                        MemberItem memberItem = onlineBookingSetupVM.getMemberItem().getValue();
                        // The ID is stored in upper case, so a lowercase first letter typed by the
                        // user passes to validation in upper case. displayIdNo switches from the
                        // seeded value to this plain ID.
                        memberItem.setIdNo(text.toUpperCase());
                        onlineBookingSetupVM.getDisplayIdNo().setValue(memberItem.getIdNo());
                        onlineBookingSetupVM.getMemberItem().setValue(memberItem);
                    }
                });
            } else if (viewID == R.id.birthdayBtn) {
                InputHelper.getBirthdayTW(context, btn, new InputHelper.BirthdayTWCallback() {
                    @Override
                    public void inputCompletion(String yearCH, String yearEN, String birthdayTW, String birthdayCH) {
                        MemberItem memberItem = onlineBookingSetupVM.getMemberItem().getValue();
                        memberItem.setBirthday(birthdayTW);
                        memberItem.setBirthdayCH(birthdayCH);
                        onlineBookingSetupVM.getMemberItem().setValue(memberItem);
                    }
                });
            } else if (viewID == R.id.checkCodeBtn) {
                // The image set by genCheckCode through setImageBitmap is shown inside the input
                // dialog. A null callback is passed, which leaves writing the typed text to the
                // dialog and btn.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) binding.checkCodeImg.getDrawable();
                Bitmap checkCodeBitmap = bitmapDrawable.getBitmap();
                InputHelper.getInstance().inputCheckCodeDialog(context, btn, "請輸入下方驗證碼", 2, checkCodeBitmap, null);
            }
        }
    };

    /**
     * Each background is looked up by resource name and type from the booking configuration's
     * context and theme index, so a theme only needs resources with these names.
     */
    private void initTheme(FragmentOnlineBookingSetupDataInputBinding binding) {
        Context themeContext = BookingManager.getInstance().getConfigItem().getContext();
        int themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();

        int inputAreaBgIVResId = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupDataInput_inputAreaBgIV","mipmap",themeIndex);
        binding.inputAreaBgIV.setBackgroundResource(inputAreaBgIVResId);

        int checkCodeAreaRLResId = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupDataInput_checkCodeAreaRL","mipmap",themeIndex);
        binding.checkCodeAreaRL.setBackgroundResource(checkCodeAreaRLResId);

        int sureBtnResId = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupDataInput_sureIB","drawable",themeIndex);
        binding.sure.setBackgroundResource(sureBtnResId);

        int cancelBtnResId = CommonFunction.getThemeResId(themeContext, "onlineBookingSetupDataInput_cancelIB","drawable",themeIndex);
        binding.cancel.setBackgroundResource(cancelBtnResId);

    }

    private void genCheckCode() {
        // Each call makes a new image and replaces checkCodeStr, so a code typed for an earlier
        // image no longer matches.
        Bitmap bitmap = CodeUtils.getInstance().createBitmap();
        checkCodeStr = CodeUtils.getInstance().getCode();

        int w = (int) getResources().getDimension(R.dimen.check_code_image_width);
        int h = (int) getResources().getDimension(R.dimen.check_code_image_height);
        // 縮小
        bitmap = CommonFunction.getResizedBitmap(bitmap, h, w);
        binding.checkCodeImg.setImageBitmap(bitmap);
        // The previously typed code is cleared so it is never compared against the new image.
        binding.checkCodeBtn.setText("");
    }

    // interface
    public interface Callback {
        /**
         * This is called with the result message after every bookingCompletion, whether the
         * booking succeeded or failed, but not on the ask-to-join path.
         */
        void bookingDidFinish(String msg);
    }
}
