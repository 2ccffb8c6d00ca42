/*
 * Launch screen that at once opens the CheckLoginStatus activity and then closes itself.
 */
package com.dradetor.mobile.register.hota;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dradetor.mobile.register.hota.function.CheckLoginStatus;

public class MainActivity extends Activity {

    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        Intent checkLoginStatusIntent = new Intent(context, CheckLoginStatus.class);
        startActivity(checkLoginStatusIntent);
        // Finishing removes this activity from the back stack, so Back from the next screen does
        // not return here.
        finish();
    }
}
