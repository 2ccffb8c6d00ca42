/*
 * Dialog helpers: a confirmed phone call that proceeds only when CALL_PHONE is granted, and a
 * plain one-button alert. Both build an AlertDialog on the given context, so it must be one that
 * can show dialogs.
 */
package com.dradetor.mobile.register.common.libary;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

public class CommonFunction {
    /*
     * 撥打電話 @ Function
     * 　調用即可開啟
     * */
    public static void callThePhone(final Context context, final String telephone, String name) {
        // 檢查是否撥打電話允許
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // ACTION_CALL dials straight away, so this dialog is the only confirmation before the
            // call.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("是否要撥打電話到" + name + "?");
            builder.setCancelable(false);
            builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent phone = new Intent(Intent.ACTION_CALL);
                    // The number is appended after "tel:" exactly as given; name appears only in
                    // the prompt.
                    phone.setData(Uri.parse("tel:" + telephone));

                    context.startActivity(phone);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            // Without the permission, only an explanation is shown; no runtime permission request
            // is made here.
            showAlertMessage(context, "權限不足", "很抱歉，您尚未賦予本App撥打電話的權限。\n如需設定權限，請到手機內設定->應用程式->尋找本院名稱->權限，開啟電話權限即可使用本功能");
        }

    }
    /**
     * 顯示AlertDialog視窗
     * @param title
     * @param content
     * */
    public static void showAlertMessage(Context context, String title, String content) {
        // Cannot be cancelled by back or an outside touch, so the single button is the only way to
        // close it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton("確定", null)
                .setCancelable(false)
                .show();
    }
}
