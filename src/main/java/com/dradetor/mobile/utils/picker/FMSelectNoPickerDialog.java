/*
 * Builds its content in code: addPicker adds a labelled NumberPicker column for each number to a
 * horizontal row, and the positive button reads both pickers' values at click time and passes
 * them, register number first, to the listener.
 */
package com.dradetor.mobile.utils.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Dialog with two number pickers, the register number and the number at which to be reminded.
 * The set button hands both to OnNoSetListener.
 */
public class FMSelectNoPickerDialog extends AlertDialog {
    /**
     * Both pickers allow 1 to MAX_NO.
     */
    private static final int MAX_NO = 300;

    public interface OnNoSetListener {
        void onNoSet(FMSelectNoPickerDialog dialog, int registerNo, int remindNo);
    }

    private final NumberPicker registerPicker, remindPicker;

    public FMSelectNoPickerDialog(Context context, final OnNoSetListener listener, int registerNo, int remindNo) {
        super(context);
        setTitle("請選擇看診號碼與提醒號碼");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        registerPicker = addPicker(context, layout, "看診號碼", registerNo);
        remindPicker = addPicker(context, layout, "提醒號碼", remindNo);
        setView(layout);
        setButton(BUTTON_POSITIVE, "確定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener makes the set button just close the dialog.
                if (listener != null) {
                    listener.onNoSet(FMSelectNoPickerDialog.this, registerPicker.getValue(), remindPicker.getValue());
                }
            }
        });
        // A null listener still shows the cancel button, which closes the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    private static NumberPicker addPicker(Context context, LinearLayout parent, String label, int value) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is in raw pixels, not density-scaled.
        column.setPadding(24, 8, 24, 8);
        TextView title = new TextView(context);
        title.setText(label);
        column.addView(title);
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(MAX_NO);
        picker.setValue(value);
        // With wrapping off the wheel stops at 1 and MAX_NO instead of rolling over.
        picker.setWrapSelectorWheel(false);
        column.addView(picker);
        parent.addView(column);
        // The picker is returned so the dialog can read its value when the set button is pressed.
        return picker;
    }
}
