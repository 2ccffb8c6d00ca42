/*
 * Shows the app's name and its version as 版本 name (code), both taken from the build's generated
 * config when the screen is created.
 */
package com.dradetor.mobile.register.hota.function;

import android.os.Bundle;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.hota.BuildConfig;
import com.dradetor.mobile.register.hota.R;

/**
 * System information: the app's name and version.
 */
public class info extends CommonFunctionCallBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which would otherwise find
        // no views.
        setContentView(R.layout.info);

        ((TextView) findViewById(R.id.appName)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.appVersion)).setText("版本 " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
    }
}
