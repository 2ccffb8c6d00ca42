package com.dradetor.mobile.external.module.member.library.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity of the module's screens: the context, a progress cover the fragments show through
 * ICallbackUtils, and back-to-menu handling for the return button and the back key.
 */
public class CommonFunctionCallBackActivity extends FragmentActivity implements ICallbackUtils {
    protected final Context context = this;

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 在content之前設置
    }

    /**
     * Not cancelable: it stays until hideProgress.
     */
    @Override
    public void showProgress(String title, String message) {
        hideProgress();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void navBaseActivityFinish() {
        finish();
    }

    /** android:onClick of the return button. */
    public void returnToMenu(View view) {
        backToMenu();
    }

    protected void backToMenu() {
        finish();
    }

    /**
     * Back and Home both go through backToMenu. The key code is swapped for KEYCODE_0 so the
     * superclass does not also handle it as Back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                backToMenu();
                keyCode = KeyEvent.KEYCODE_0;
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
