/*
 * Base activity for the app's screens: it hides the title bar, takes the shared ApplicationShare,
 * and creates an ADView whose timer it pauses and restarts with the activity lifecycle. It also
 * offers a cancellable progress cover. Back, home and a view click all go through backToMenu,
 * which subclasses can override; by default it just finishes the activity.
 */
package com.dradetor.mobile.register.common.libary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dradetor.mobile.register.common.libary.adhelper.ADView;
import com.dradetor.mobile.register.hota.R;

public class CommonFunctionCallBackActivity extends Activity {
    protected final Context context = this;
    protected ApplicationShare share;

    private ProgressDialog progressDialog = null;
    protected ADView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before setContentView, because requestWindowFeature
        // fails once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 在content之前設置
        // The cast fails unless the manifest names ApplicationShare as the application class.
        share = (ApplicationShare) getApplication(); // 取得 ApplicationShare
        adView = new ADView(context, share);
        setTheme(R.style.AppTheme);   // status bar 顏色在 AppTheme 裡面修改

    }

    /**   === 廣告視窗 & 讀圖旋轉 === **/
    @Override
    protected void onPause() {
        super.onPause();
        // Only an ADView attached to a layout has its timer managed; an unattached one is left
        // alone.
        if(adView != null && adView.getParent() != null) {
            adView.stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adView != null && adView.isStop() && adView.getParent() != null) {
            adView.restartAD();
        }
    }

    protected void coverCancel() {
        hideCover();
        backToMenu();
    }

    protected void showCover(String title, String message) {
        // Cancelable, so pressing back cancels the cover and leaves the screen through
        // coverCancel.
        progressDialog = ProgressDialog.show(this, title, message, true, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                coverCancel();
            }
        });
        // Outside touches do not cancel it, so only back triggers coverCancel.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected void hideCover() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Public with a View parameter, so layouts can bind it as an onClick handler.
     */
    public void returnToMenu(View view) {
        backToMenu();
    }

    protected void backToMenu() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                backToMenu();
                // Swapping in KEYCODE_0 stops the superclass from also running its default back
                // handling after backToMenu.
                keyCode = KeyEvent.KEYCODE_0;
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
