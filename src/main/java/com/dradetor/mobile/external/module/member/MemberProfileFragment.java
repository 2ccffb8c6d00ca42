/*
 * Shows a logged-in member's profile and the list of pushed news, and offers logout, profile
 * editing and password change. onCreateView loads the stored MemberItem into the activity-scoped
 * MemberVM and binds it. It also fills a MemberNewsAdapter from MemberManager's push items and
 * registers a MemberManager callback, which onDestroyView removes. Profile editing and password
 * change both first ask for the current password and check it with a MemberVM login. Logout,
 * whether chosen directly or reached after a successful password change, ends in the host
 * activity's Callback.logout().
 */
package com.dradetor.mobile.external.module.member;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.databinding.FragmentMemberProfileBinding;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.ICallbackUtils;
import com.dradetor.mobile.external.module.member.tool.MemberManager;
import com.dradetor.mobile.utils.helper.InputHelper;

public class MemberProfileFragment extends Fragment {
    private Callback callback;

    private Context context;
    private ICallbackUtils callbackUtils;
    private MemberVM memberVM;
    /**
     * Built in onCreateView and refilled from MemberManager each time verification succeeds.
     */
    private MemberNewsAdapter memberNewsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        callbackUtils = (ICallbackUtils) requireActivity();
        context = requireActivity();
        // Cast without a check, so the host activity must implement Callback as well as
        // ICallbackUtils.
        callback = (Callback) requireActivity();
        memberVM = new ViewModelProvider(requireActivity()).get(MemberVM.class);
        // Refreshes the shared MemberItem from its file before binding; this assumes the view
        // model already holds an item.
        memberVM.getMemberItem().getValue().readFile(context);
        FragmentMemberProfileBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_member_profile, container, false);
        initTheme(binding);
        binding.setData(memberVM);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.logOutIB.setOnClickListener(funcBtnOnClick);
        binding.updateProfileIB.setOnClickListener(funcBtnOnClick);
        binding.changePwdIB.setOnClickListener(funcBtnOnClick);
        memberNewsAdapter = new MemberNewsAdapter(context, R.layout.member_push_news_item, MemberManager.getInstance().getPushNewsItems());
        binding.base.setAdapter(memberNewsAdapter);
        MemberManager.getInstance().updatePushCount();
        // Paired with removeCallback in onDestroyView, so MemberManager stops reaching this
        // fragment once its view is destroyed.
        MemberManager.getInstance().addCallback(memberManagerCallback);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MemberManager.getInstance().removeCallback(memberManagerCallback);
    }

    private void initTheme(FragmentMemberProfileBinding binding) {
        Context context = MemberManager.getInstance().getConfigItem().getContext();
        int theme = MemberManager.getInstance().getConfigItem().getThemeIndex();
        int id;
        id = CommonFunction.getThemeResId(context, "profile_userIconIV", "mipmap", theme);
        binding.userIconIV.setBackgroundResource(id);
        id = CommonFunction.getThemeResId(context, "profile_userStatusTV", "mipmap", theme);
        binding.userStatusTV.setBackgroundResource(id);
        id = CommonFunction.getThemeResId(context, "profile_updateProfileIB", "drawable", theme);
        binding.updateProfileIB.setBackgroundResource(id);
        id = CommonFunction.getThemeResId(context, "profile_changePwdIB", "drawable", theme);
        binding.changePwdIB.setBackgroundResource(id);
        id = CommonFunction.getThemeResId(context, "profile_logOutIB", "drawable", theme);
        binding.logOutIB.setBackgroundResource(id);
    }

    /**
     * Dispatches the three function buttons by id. clickView is final so that the later login
     * completion can still find the NavController from the clicked view.
     */
    private View.OnClickListener funcBtnOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            final View clickView = v;
            if (v.getId() == R.id.logOutIB) {
                // Logout needs confirmation; the cancel button does nothing beyond closing the
                // dialog.
                new AlertDialog.Builder(context)
                        .setMessage("是否確定要登出?")
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                memberVM.logout(new MemberVM.MemberVMCallback() {
                                    @Override
                                    public void logoutCompletion(boolean isSuccess, String message) {
                                        if (isSuccess) {
                                            if (callback != null) {
                                                callback.logout();
                                            }
                                        } else {
                                            CommonFunction.showAlertDialog(context, "", message);
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            } else if (v.getId() == R.id.updateProfileIB) {
                // No button is passed, so the entered value reaches only this completion. The
                // password is upper-cased, like stored passwords, and placed on the item; login
                // then checks it, and only a successful login opens the profile editor.
                InputHelper.getInstance().inputText(context, null, "請輸入密碼", 20, new InputHelper.Callback() {
                    @Override
                    public void inputCompletion(Button button, String value) {
                        MemberItem item = memberVM.getMemberItem().getValue();
                        item.setPwd(value.toUpperCase());
                        callbackUtils.showProgress("", "資料處理中");
                        memberVM.login(new MemberVM.MemberVMCallback() {
                            @Override
                            public void loginCompletion(boolean isSuccess, String message) {
                                callbackUtils.hideProgress();
                                if (isSuccess) {
                                    Navigation.findNavController(clickView).navigate(R.id.action_memberProfileFragment_to_updateProfileFragment);
                                } else {
                                    CommonFunction.showAlertDialog(context, "", message);
                                }
                            }
                        });
                    }
                });
            } else if (v.getId() == R.id.changePwdIB) {
                // Runs the same password check as profile editing, but success opens the
                // change-password dialog instead.
                InputHelper.getInstance().inputText(context, null, "請輸入密碼", 20, new InputHelper.Callback() {
                    @Override
                    public void inputCompletion(Button button, String value) {
                        MemberItem item = memberVM.getMemberItem().getValue();
                        item.setPwd(value.toUpperCase());
                        callbackUtils.showProgress("", "資料處理中");
                        memberVM.login(new MemberVM.MemberVMCallback() {
                            @Override
                            public void loginCompletion(boolean isSuccess, String message) {
                                callbackUtils.hideProgress();
                                if (isSuccess) {
                                    changePwd();
                                } else {
                                    CommonFunction.showAlertDialog(context, "", message);
                                }
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Builds a dialog with new-password and confirmation fields, both limited to 20 characters. On
     * OK, empty fields or a mismatch show an alert. Otherwise the new password is upper-cased into
     * the item and MemberVM.changePwd runs. On success the returned message is shown, and
     * acknowledging it logs the member out.
     */
    private void changePwd() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.member_change_pwd_datainputdialog, null);
        final EditText pwdET = promptView.findViewById(R.id.pwdET);
        final EditText confirmPwdET = promptView.findViewById(R.id.confirmPwdET);
        // One filter array serves both fields, since LengthFilter keeps no per-field state.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(20);
        pwdET.setFilters(filters);
        confirmPwdET.setFilters(filters);
        pwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Posting defers showSoftInput until the current message has run, when the field
                // is attached and focused, so the keyboard can appear. It fires on any focus
                // change, whether focus is gained or lost.
                pwdET.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.showSoftInput(pwdET, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        // Focus is requested after the listener is attached, so that this first focus also
        // triggers the keyboard.
        pwdET.requestFocus();
        //建立alertdialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String pwd = pwdET.getText().toString();
                String confirmPwd = confirmPwdET.getText().toString();
                if (pwd.length() == 0 || confirmPwd.length() == 0) {
                    CommonFunction.showAlertDialog(context, "", "沒有輸入新密碼");
                } else {
                    // The comparison happens before upper-casing, so "abc" and "ABC" count as
                    // different even though either would be stored as "ABC".
                    if (pwd.equals(confirmPwd)) {
                        callbackUtils.showProgress("", "資料處理中");
                        memberVM.getMemberItem().getValue().setMemberNewPwd(pwd.toUpperCase());
                        memberVM.changePwd(new MemberVM.MemberVMCallback() {
                            @Override
                            public void changePwdCompletion(boolean isSuccess, String message) {
                                callbackUtils.hideProgress();
                                if (isSuccess) {
                                    new AlertDialog.Builder(context)
                                            .setTitle("")
                                            .setMessage(message)
                                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // A successful change ends the session through the
                                                    // same logout path as the logout button.
                                                    memberVM.logout(new MemberVM.MemberVMCallback() {
                                                        @Override
                                                        public void logoutCompletion(boolean isSuccess, String message) {
                                                            if (isSuccess) {
                                                                if (callback != null) {
                                                                    callback.logout();
                                                                }
                                                            } else {
                                                                CommonFunction.showAlertDialog(context, "", message);
                                                            }
                                                        }
                                                    });
                                                }
                                            }).show();
                                } else {
                                    CommonFunction.showAlertDialog(context, "", message);
                                }
                            }
                        });
                    } else {
                        CommonFunction.showAlertDialog(context, "", "兩次輸入的新密碼不同");
                    }
                }
            }
        });
        // setCancelable(false) stops a back press or an outside touch from dismissing the dialog,
        // so it closes only through its two buttons.
        AlertDialog alertDialog = alertDialogBuilder.setCancelable(false).create();
        alertDialog.show();
    }

    /**
     * Reloads the news list when MemberManager reports successful verification. The adapter
     * contents are replaced first; notifyDataSetChanged and the scroll to the top then run through
     * runOnUiThread, so that view work happens on the main thread. requireActivity() throws if the
     * fragment is no longer attached.
     */
    private MemberManager.MemberManagerCallback memberManagerCallback = new MemberManager.MemberManagerCallback() {
        @Override
        public void verificationSuccess() {
            memberNewsAdapter.clear();
            memberNewsAdapter.addAll(MemberManager.getInstance().getPushNewsItems());
            requireActivity().runOnUiThread(new Runnable() {
                public void run() {
                    memberNewsAdapter.notifyDataSetChanged();
                    // Scrolls only when at least one item exists; position 0 is the first news
                    // row.
                    if (MemberManager.getInstance().getPushNewsItems().size() != 0) {
                        ((ListView) requireActivity().findViewById(R.id.base)).setSelection(0);
                    }
                }
            });
            // The push count is updated again after each reload, just as it was after the first
            // fill in onCreateView.
            MemberManager.getInstance().updatePushCount();
        }
    };

    public interface Callback {
        void logout();
    }
}
