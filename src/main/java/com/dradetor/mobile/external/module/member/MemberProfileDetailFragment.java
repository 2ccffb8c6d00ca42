/*
 * Shows and edits a member profile, either for a logged-in member or to register a new one.
 * onCreateView takes a MemberVM scoped to the activity and, when arguments are present, seeds it
 * with the MemberItem they carry. It then binds the view model to the layout and locks or unlocks
 * fields depending on login state. Field buttons open input dialogs whose results are written into
 * the MemberItem and re-posted through its LiveData so bound views refresh. The send button either
 * updates the profile or adds a member; a new registration is then handed to the host's Callback
 * or logged in locally before moving to the profile screen.
 */
package com.dradetor.mobile.external.module.member;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.databinding.FragmentMemberProfileDetailBinding;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.ICallbackUtils;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.utils.helper.InputHelper;

public class MemberProfileDetailFragment extends Fragment {
    /**
     * Assigned only when arguments are present; in that case the host activity must implement
     * Callback or the cast throws ClassCastException.
     */
    private Callback callback;

    private Context context;
    private ICallbackUtils callbackUtils;
    private MemberVM memberVM;
    /**
     * True only when the fragment was opened with arguments, and it decides where a successful
     * registration goes.
     */
    private boolean isFromBooking = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement ICallbackUtils; it supplies the progress indicator
        // shown around the update and add calls.
        callbackUtils = (ICallbackUtils) requireActivity();
        context = requireActivity();
        // Scoped to the activity, so fragments of the same activity that request MemberVM this way
        // share one instance and its MemberItem.
        memberVM = new ViewModelProvider(requireActivity()).get(MemberVM.class);
        if (getArguments() != null) {
            callback = (Callback) requireActivity();
            // Replaces the view model's MemberItem with the one passed under the "MemberItem" key
            // before binding, so the layout shows it from the start.
            MemberItem memberItem = getArguments().getParcelable("MemberItem");
            memberVM.getMemberItem().setValue(memberItem);
            isFromBooking = true;
        }
        FragmentMemberProfileDetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_member_profile_detail, container, false);
        initTheme(binding);
        binding.setData(memberVM);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Assumes the view model already holds a MemberItem; a null value here throws. Logged-in
        // members cannot change their ID number or birthday, so those buttons are disabled and
        // greyed, and the password fields are hidden.
        if (memberVM.getMemberItem().getValue().isLogin()) {
            binding.idNOBtn.setEnabled(false);
            binding.birthdayBtn.setEnabled(false);
            binding.profilePwdArea.setVisibility(View.GONE);
            binding.rememberPwdIB.setVisibility(View.GONE);
            binding.idNOBtn.setTextColor(Color.rgb(128, 128, 128));
            binding.birthdayBtn.setTextColor(Color.rgb(128, 128, 128));
        } else {
            binding.idNOBtn.setEnabled(true);
            binding.birthdayBtn.setEnabled(true);
            binding.profilePwdArea.setVisibility(View.VISIBLE);
            binding.rememberPwdIB.setVisibility(View.VISIBLE);
            binding.idNOBtn.setTextColor(Color.rgb(0, 0, 0));
            binding.birthdayBtn.setTextColor(Color.rgb(0, 0, 0));
        }
        binding.sendIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the action by login state: an existing member updates the current
                // profile, and anyone else is registered as a new member.
                if (memberVM.getMemberItem().getValue().isLogin()) {                //已經是會員了
                    callbackUtils.showProgress("", "資料處理中");
                    memberVM.updateProfile(new MemberVM.MemberVMCallback() {
                        @Override
                        public void updateProfileCompletion(boolean isSuccess, String message) {
                            callbackUtils.hideProgress();
                            if (isSuccess) {
                                Navigation.findNavController(v).popBackStack();
                            } else {
                                CommonFunction.showAlertDialog(context, "", message);
                            }
                        }
                    });
                } else {        //還沒成為會員
                    callbackUtils.showProgress("", "資料處理中");
                    memberVM.addMember(new MemberVM.MemberVMCallback() {
                        @Override
                        public void addMemberCompletion(boolean isSuccess, String message) {
                            callbackUtils.hideProgress();
                            if (isSuccess) {
                                // Booking path: the activity's Callback receives the new item and
                                // handles what follows.
                                if (isFromBooking) {
                                    if (callback != null) {
                                        callback.memberProfileDetailDidAddMemberForBooking(memberVM.getMemberItem().getValue());
                                    }
                                } else { //進入會員功能
                                    CommonFunction.showAlertDialog(context, "", "您已成功加入會員");
                                    MemberItem memberItem = memberVM.getMemberItem().getValue();
                                    // Marks the item logged in before writing it to file, so the
                                    // stored copy is already a logged-in member. setValue then
                                    // posts the same object again so bound views re-render.
                                    memberItem.setLogin(true);
                                    memberItem.writeToFile(context);
                                    memberVM.getMemberItem().setValue(memberItem);
                                    memberVM.addToMemberList(memberItem);
                                    Navigation.findNavController(v).navigate(R.id.action_updateProfileFragment_to_memberProfileFragment);
                                    // After navigating to the profile screen, this triggers
                                    // MemberManager's verification; MemberProfileFragment listens
                                    // for its success to reload its news list.
                                    MemberManager.getInstance().verification();
                                }
                            } else {
                                CommonFunction.showAlertDialog(context, "", message);
                            }
                        }
                    });
                }
            }
        });
        binding.rememberPwdIB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MemberItem memberItem = memberVM.getMemberItem().getValue();
                // Flips the remember flag and the button's selected state together, so the checked
                // look tracks the stored flag as long as both start out in agreement.
                memberItem.setRememberPwd(!memberItem.isRememberPwd());
                memberVM.getMemberItem().setValue(memberItem);
                v.setSelected(!v.isSelected());
            }
        });
        binding.nameBtn.setOnClickListener(dataInputOnClick);
        binding.idNOBtn.setOnClickListener(dataInputOnClick);
        binding.birthdayBtn.setOnClickListener(dataInputOnClick);
        binding.phoneBtn.setOnClickListener(dataInputOnClick);
        binding.emailBtn.setOnClickListener(dataInputOnClick);
        binding.pwdBtn.setOnClickListener(dataInputOnClick);
        binding.confirmPwdBtn.setOnClickListener(dataInputOnClick);
        return binding.getRoot();
    }

    private void initTheme(FragmentMemberProfileDetailBinding binding) {
        Context context = MemberManager.getInstance().getConfigItem().getContext();
        int theme = MemberManager.getInstance().getConfigItem().getThemeIndex();
        int id;
        id = CommonFunction.getThemeResId(context, "profile_detail_profileRL", "mipmap", theme);
        binding.profileRL.setBackgroundResource(id);
        id = CommonFunction.getThemeResId(context, "profile_detail_profilePwdArea", "mipmap", theme);
        binding.profilePwdArea.setBackgroundResource(id);
        id = CommonFunction.getThemeResId(context, "profile_detail_sendIB", "drawable", theme);
        binding.sendIB.setBackgroundResource(id);
        id = CommonFunction.getThemeResId(context, "profile_detail_rememberPwdIB", "drawable", theme);
        binding.rememberPwdIB.setBackgroundResource(id);
    }

    /**
     * Shared by all seven input buttons. Most buttons get a title and a length limit and fall
     * through to one text dialog, while birthday and phone use dedicated pickers and return early.
     * An id that matches none of the branches gets an empty title and a limit of
     * Integer.MAX_VALUE.
     */
    private View.OnClickListener dataInputOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            final Button button = (Button) v;
            String title = "";
            int limit = Integer.MAX_VALUE;
            int viewId = v.getId();
            if (viewId == R.id.nameBtn) {
                title = "請輸入姓名";
                limit = 20;
            } else if (viewId == R.id.idNOBtn) {
                title = "請輸入身分證字號或居留證號";
                limit = 10;
            } else if (viewId == R.id.birthdayBtn) {
                // Stores the birthday and birthdayCH values in the item; the two year values
                // returned by the picker are not kept.
                InputHelper.getBirthdayTW(context, button, new InputHelper.BirthdayTWCallback() {
                    @Override
                    public void inputCompletion(String yearCH, String yearEN, String birthday, String birthdayCH) {
                        MemberItem item = memberVM.getMemberItem().getValue();
                        item.setBirthday(birthday);
                        item.setBirthdayCH(birthdayCH);
                        memberVM.getMemberItem().setValue(item);
                    }
                });
                return;
            } else if (viewId == R.id.phoneBtn) {
                InputHelper.getInstance().inputNumber(context, button, "請輸入行動電話", 10, new InputHelper.Callback() {
                    @Override
                    public void inputCompletion(Button button, String value) {
                        MemberItem item = memberVM.getMemberItem().getValue();
                        item.setPhone(value);
                        memberVM.getMemberItem().setValue(item);
                    }
                });
                return;
            } else if (viewId == R.id.emailBtn) {
                title = "請輸入E-MAIL";
                limit = 50;
            } else if (viewId == R.id.pwdBtn) {
                title = "請輸入密碼";
                limit = 20;
            } else if (viewId == R.id.confirmPwdBtn) {
                title = "請輸入密碼";
                limit = 20;
            }
            // The completion branches on the button id again, because this one dialog serves name,
            // ID, email and both password fields.
            InputHelper.getInstance().inputText(context, button, title, limit, new InputHelper.Callback() {
                @Override
                public void inputCompletion(Button button, String value) {
                    MemberItem item = memberVM.getMemberItem().getValue();
                    int buttonId = button.getId();
                    if (buttonId == R.id.nameBtn) {
                        item.setName(value);
                    } else if (buttonId == R.id.idNOBtn) {
                        // Upper-cases the ID before storing and validating it. A valid value also
                        // sets the password to substring(6, 10), the characters at indexes 6 to 9,
                        // which for a ten-character ID are the last four. An empty or invalid
                        // value shows an alert and clears the password, but the entered ID itself
                        // is still stored.
                        value = value.toUpperCase();
                        item.setIdNo(value);
                        if (!TextUtils.isEmpty(value) && CommonFunction.isValidIDorRCNumber(value)) {
                            String pwd = value.substring(6, 10);
                            item.setPwd(pwd);
                        } else {
                            CommonFunction.showAlertDialog(context, "", "輸入的身分證字號或居留證號不正確");
                            item.setPwd("");
                        }
                    } else if (buttonId == R.id.emailBtn) {
                        item.setEmail(value);
                    } else if (buttonId == R.id.pwdBtn) {
                        // Passwords are stored upper-cased, matching MemberProfileFragment, which
                        // upper-cases the password it sets before login.
                        value = value.toUpperCase();
                        item.setPwd(value);
                    } else if (buttonId == R.id.confirmPwdBtn) {
                        value = value.toUpperCase();
                        item.setConfirmPwd(value);
                    }
                    memberVM.getMemberItem().setValue(item);
                }
            });
        }
    };

    /**
     * Implemented by the host activity when the fragment is opened with arguments; it receives the
     * newly registered MemberItem.
     */
    public interface Callback {
        void memberProfileDetailDidAddMemberForBooking(MemberItem memberItem);
    }
}
