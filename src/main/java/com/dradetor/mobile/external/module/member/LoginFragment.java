/*
 * Runs the login screen. It inflates a data-bound layout tied to a MemberVM shared at activity
 * scope, applies themed backgrounds, and wires the input and action buttons. Text entry and the
 * birthday picker write into the view model's member item and then call setValue so the bound
 * views refresh. Login and password reset go through MemberVM and report back via the host
 * activity. On creation it loads stored member entries and, if there are any and the current
 * member is not logged in, offers to prefill the form from one of them.
 */
package com.dradetor.mobile.external.module.member;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.databinding.FragmentLoginBinding;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.ICallbackUtils;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.utils.helper.InputHelper;

public class LoginFragment extends Fragment {
    /**
     * The host activity, cast in onCreateView; it receives the login outcome.
     */
    private Callback callback;
    private MemberVM memberVM;
    private FragmentLoginBinding binding;
    private Context context;
    /**
     * The host activity, used to show and hide the progress indicator around view model calls.
     */
    private ICallbackUtils callbackUtils;

    /**
     * Implemented by the host activity, which gets the success flag and message passed through
     * from MemberVM.login.
     */
    public interface Callback {
        void loginDidFinish(boolean isSucceed, String message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These casts throw ClassCastException unless the host activity implements both
        // ICallbackUtils and Callback.
        callbackUtils = (ICallbackUtils) requireActivity();
        this.context = requireActivity();
        this.callback = (Callback) requireActivity();
        // Keyed on the activity, so the activity and its other fragments get this same MemberVM
        // instance and see the same member item.
        this.memberVM = new ViewModelProvider(requireActivity()).get(MemberVM.class);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login,container, false);
        initTheme(binding);
        binding.setData(memberVM);
        // Lets LiveData changes in the member item update the bound views while this fragment's
        // view exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The three data buttons share one listener and the four action buttons share another;
        // each listener branches on the clicked view's id.
        binding.idNoBtn.setOnClickListener(dataInputOnClick);
        binding.birthdayBtn.setOnClickListener(dataInputOnClick);
        binding.pwdBtn.setOnClickListener(dataInputOnClick);
        binding.loginIB.setOnClickListener(funcBtnOnClick);
        binding.signUpIB.setOnClickListener(funcBtnOnClick);
        binding.forgotPwdIB.setOnClickListener(funcBtnOnClick);
        binding.rememberPwdIB.setOnClickListener(funcBtnOnClick);
        // Runs after the binding is set up, because the prefill path writes to
        // binding.rememberPwdIB.
        askMember();

        return binding.getRoot();
    }
    /**
     * Each themed view gets its background from a resource found by a base name, a resource type
     * ("mipmap" or "drawable") and the configured theme index. The context comes from
     * MemberManager's config, not from this fragment.
     */
    private void initTheme(FragmentLoginBinding binding) {
        Context context = MemberManager.getInstance().getConfigItem().getContext();
        int themeIndex = MemberManager.getInstance().getConfigItem().getThemeIndex();
        int viewDrawableId = CommonFunction.getThemeResId(context,
                "login_profileRL",
                "mipmap",
                themeIndex
        );
        binding.profileRL.setBackgroundResource(viewDrawableId);

        viewDrawableId = CommonFunction.getThemeResId(context,
                "login_loginIB",
                "drawable",
                themeIndex
        );
        binding.loginIB.setBackgroundResource(viewDrawableId);

        viewDrawableId = CommonFunction.getThemeResId(context,
                "login_forgotPwdIB",
                "drawable",
                themeIndex
        );
        binding.forgotPwdIB.setBackgroundResource(viewDrawableId);

        viewDrawableId = CommonFunction.getThemeResId(context,
                "login_btmTipArea",
                "mipmap",
                themeIndex
        );
        binding.btmTipArea.setBackgroundResource(viewDrawableId);

        viewDrawableId = CommonFunction.getThemeResId(context,
                "login_signUpIB",
                "drawable",
                themeIndex
        );
        binding.signUpIB.setBackgroundResource(viewDrawableId);

        viewDrawableId = CommonFunction.getThemeResId(context,
                "login_rememberPwdIB",
                "drawable",
                themeIndex
        );
        binding.rememberPwdIB.setBackgroundResource(viewDrawableId);
    }

    //----------不設定預設使用者資料的話，以下程式碼無用
    private void askMember() {
        MemberItemList memberItemList = new MemberItemList();
        memberItemList.load(context);
        // Without stored entries, or with a member already logged in, no dialog is shown.
        if(memberItemList.getMemberItems().size() == 0) return;
        if(memberVM.getMemberItem().getValue().isLogin()) return;

        // The dialog cannot be dismissed by tapping outside, so the user must press one of its two
        // buttons; the negative button changes nothing.
        new AlertDialog.Builder(context)
                .setTitle("\u8a0a\u606f\u63d0\u793a")
                .setMessage("\u8acb\u554f\u662f\u5426\u4ee5\u9810\u8a2d\u4f7f\u7528\u8005\u8eab\u4efd\u767b\u5165?")
                .setPositiveButton("\u78ba\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A single stored entry is applied directly; with two or more, a picker
                        // lists them.
                        if(memberItemList.getMemberItems().size() == 1)
                            initMemberItem(memberItemList.getMemberItems().get(0));
                        else
                            selectMember(memberItemList);
                    }
                })
                .setNegativeButton("\u53d6\u6d88", null)
                .setCancelable(false)
                .show();
    }
    /**
     * Copies fields onto the view model's existing item instead of replacing it, so fields not
     * copied here, such as the login state, keep their values. The password is copied, and the
     * toggle marked selected, only when the entry has remember-password set; otherwise the current
     * password stays.
     */
    private void initMemberItem(MemberItem memberItem) {
        MemberItem tempMemberItem = memberVM.getMemberItem().getValue();
        tempMemberItem.setIdNo(memberItem.getIdNo());
        tempMemberItem.setBirthday(memberItem.getBirthday());
        tempMemberItem.setBirthdayCH(memberItem.getBirthdayCH());
        tempMemberItem.setRememberPwd(memberItem.isRememberPwd());
        if(memberItem.isRememberPwd()) {
            tempMemberItem.setPwd(memberItem.getPwd());
            binding.rememberPwdIB.setSelected(memberItem.isRememberPwd());
        }
        memberVM.getMemberItem().setValue(tempMemberItem);
    }
    private void selectMember(MemberItemList memberItemList) {

        // Id numbers are listed in stored order, so the picker's index `which` maps back to the
        // same entry.
        String[] idNos = new String[memberItemList.getMemberItems().size()];
        for (int i=0; i<idNos.length; i++) {
            MemberItem memberItem = memberItemList.getMemberItems().get(i);
            idNos[i] = memberItem.getIdNo();
        }
        new AlertDialog.Builder(context)
                .setTitle("\u8acb\u9078\u64c7\u9810\u8a2d\u4f7f\u7528\u8005\u8cc7\u8a0a")
                .setItems(idNos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MemberItem memberItem = memberItemList.getMemberItems().get(which);
                        initMemberItem(memberItem);
                    }
                })
                .setNeutralButton("\u53d6\u6d88", null)
                .setCancelable(false)
                .show();
    }

    private View.OnClickListener dataInputOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button targetBtn = (Button) view;
            int viewID = view.getId();
            String hint = "";
            // Integer.MAX_VALUE leaves the length unlimited for any button id not matched below.
            int maxLen = Integer.MAX_VALUE;
            if(viewID == R.id.idNoBtn) {
                hint = "\u8acb\u8f38\u5165\u8eab\u5206\u8b49\u5b57\u865f\u6216\u5c45\u7559\u8b49\u865f";
                // Id entry is capped at 10 characters and password entry at 20.
                maxLen = 10;
            } else if(viewID == R.id.birthdayBtn) {
                // The birthday has its own picker, which stores both birthday strings. The return
                // skips the generic text input below.
                InputHelper.getBirthdayTW(context, targetBtn, new InputHelper.BirthdayTWCallback() {
                    @Override
                    public void inputCompletion(String yearCH, String yearEN, String birthday, String birthdayCH) {
                        MemberItem memberItem = memberVM.getMemberItem().getValue();
                        memberItem.setBirthday(birthday);
                        memberItem.setBirthdayCH(birthdayCH);
                        memberVM.getMemberItem().setValue(memberItem);
                    }
                });
                return;
            } else if(viewID == R.id.pwdBtn) {
                hint = "\u8acb\u8f38\u5165\u5bc6\u78bc";
                maxLen = 20;
            }
            // Only the id and password buttons reach this point. The callback checks the button id
            // again to pick which field to set.
            InputHelper.getInstance().inputText(context, targetBtn, hint, maxLen, new InputHelper.Callback() {
                @Override
                public void inputCompletion(Button targetBtn, String inputString) {
                    MemberItem memberItem = memberVM.getMemberItem().getValue();
                    int viewID = targetBtn.getId();
                    // Input is upper-cased before it is stored, so "a123" is saved as "A123".
                    if(viewID == R.id.idNoBtn) memberItem.setIdNo( inputString.toUpperCase() );
                    else if(viewID == R.id.pwdBtn) memberItem.setPwd( inputString.toUpperCase() );
                    memberVM.getMemberItem().setValue( memberItem );
                }
            });
        }
    };
    private View.OnClickListener funcBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            int viewId = view.getId();
            if(viewId == R.id.loginIB) {
                // The progress indicator appears before the asynchronous call and is hidden in the
                // completion, whatever the outcome.
                callbackUtils.showProgress("", "\u8cc7\u6599\u8655\u7406\u4e2d");
                memberVM.login(new MemberVM.MemberVMCallback() {
                    @Override
                    public void loginCompletion(boolean isSucceed, String message) {
                        callbackUtils.hideProgress();
                        // The callback is null only if the host cast had produced null. Otherwise
                        // the host decides between navigating and showing the error.
                        if(callback != null) callback.loginDidFinish(isSucceed, message);
                    }
                });
            } else if(viewId == R.id.forgotPwdIB) {
                callbackUtils.showProgress("", "\u8cc7\u6599\u8655\u7406\u4e2d");
                memberVM.forgetPassword(new MemberVM.MemberVMCallback() {
                    @Override
                    public void forgetPasswordCompletion(boolean isSucceed, String message) {
                        callbackUtils.hideProgress();
                        // The returned message is shown in an alert whether the request succeeded
                        // or not.
                        CommonFunction.showAlertDialog(context, "", message);
                    }
                });
            } else if(viewId == R.id.signUpIB) {
                // Sign-up replaces the member item with a new empty one before navigating, so the
                // profile form starts blank and any typed id, birthday or password is dropped.
                memberVM.getMemberItem().setValue(new MemberItem());
                Navigation.findNavController(view).navigate(R.id.action_loginFragment_to_updateProfileFragment);
            } else if(viewId == R.id.rememberPwdIB) {
                MemberItem memberItem = memberVM.getMemberItem().getValue();
                // Flips the stored flag and the button's selected state together; initMemberItem
                // may also select the button when an entry is prefilled.
                memberItem.setRememberPwd(!memberItem.isRememberPwd());
                memberVM.getMemberItem().setValue(memberItem);
                view.setSelected(!view.isSelected());
            }
        }
    };
}
