/*
 * Hosts the member module's navigation. It sets the layout, applies themed backgrounds, and shows
 * or hides the return button from configuration. When created while a member is already logged in,
 * it moves from the login fragment to the profile. As the fragments' callback target, it navigates
 * to the profile after a successful login and shows the message after a failed one. Logout and
 * back both go through backToMenu.
 */
package com.dradetor.mobile.external.module.member;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.CommonFunctionCallBackActivity;
import com.dradetor.mobile.external.module.member.tool.MemberManager;

public class Member extends CommonFunctionCallBackActivity implements MemberProfileFragment.Callback, LoginFragment.Callback {
    /**
     * Assigned in onCreate and used by backToMenu and loginDidFinish, so both depend on onCreate
     * having run.
     */
    private NavController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        ImageButton retBtn = ( ImageButton) findViewById(R.id.ret);
        // INVISIBLE keeps the button's layout space while hiding it.
        if(MemberManager.getInstance().getConfigItem().isHiddenRetBtn() )  retBtn.setVisibility( View.INVISIBLE );
        else  retBtn.setVisibility( View.VISIBLE );
        initTheme();
        // Must follow setContentView, because the navigation host with id fragment is defined in
        // that layout.
        controller = Navigation.findNavController(this, R.id.fragment);
        // The same instance the fragments get through requireActivity, so their member item is
        // this one.
        MemberVM memberVM = new ViewModelProvider(this).get(MemberVM.class);
        MemberItem memberItem = memberVM.getMemberItem().getValue();
        // An already logged-in member skips the login screen and opens the profile straight away;
        // a recreated activity has its destination back already.
        if(memberItem.isLogin() && controller.getCurrentDestination().getId() == R.id.loginFragment)  controller.navigate(R.id.action_loginFragment_to_memberProfileFragment);
    }
    /**
     * Same lookup as the login screen: a base name, a resource type and the configured theme index
     * give each background.
     */
    private void initTheme() {
        Context context = MemberManager.getInstance().getConfigItem().getContext();
        int themeIndex = MemberManager.getInstance().getConfigItem().getThemeIndex();
        int viewDrawableId = CommonFunction.getThemeResId(context,
                "top",
                "mipmap",
                themeIndex
        );
        ((RelativeLayout) findViewById(R.id.top)).setBackgroundResource(viewDrawableId);

        viewDrawableId = CommonFunction.getThemeResId(context,
                "ret",
                "drawable",
                themeIndex
        );
        ((ImageButton) findViewById(R.id.ret)).setBackgroundResource(viewDrawableId);
    }

    @Override
    protected void backToMenu() {
        // From the update-profile screen, pops one step back to wherever it was opened from, such
        // as login after sign-up. Every other destination uses the base class behaviour.
        int destinationId = controller.getCurrentDestination().getId();
        if( destinationId ==  R.id.updateProfileFragment ) controller.popBackStack();
        else  super.backToMenu();
    }

    @Override
    public void logout() {
        // A logout request from the profile is handled like a back action.
        backToMenu();
    }

    @Override
    public void loginDidFinish(boolean isSucceed, String message) {
        if(isSucceed) {
            // This action starts from the login fragment, so it fits the login callback, which is
            // only wired from there.
            controller.navigate(R.id.action_loginFragment_to_memberProfileFragment);
        } else { CommonFunction.showAlertDialog(context, "", message); }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the return button hidden, back and home are passed on as a neutral key
        if(MemberManager.getInstance().getConfigItem().isHiddenRetBtn())
            return super.onKeyDown((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) ? KeyEvent.KEYCODE_0 : keyCode, event);
        else  return super.onKeyDown(keyCode, event);
    }
}
