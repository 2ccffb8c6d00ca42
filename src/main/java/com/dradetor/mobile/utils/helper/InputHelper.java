package com.dradetor.mobile.utils.helper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Input dialogs of the member and booking screens: a text or number prompt, the check code prompt,
 * the birthday picker (Taiwan years) and the booking date picker.
 */
public class InputHelper {
    private static final InputHelper mInstance = new InputHelper();

    /** Date text patterns the pickers hand back. */
    public enum InputHelperDateFormat {
        Date("yyyy/MM/dd");

        private final String description;

        InputHelperDateFormat(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /** How getBookingDate shows the picked date: Normal is the InputHelperDateFormat.Date text. */
    public enum InputHelperDateDisplayType {
        Normal
    }

    public interface Callback {
        void inputCompletion(Button button, String inputString);
    }

    /**
     * yearCH is the Taiwan (ROC) year, yearEN the year A.D., birthday the date sent to the server
     * (ROC year in 3 digits, month and day: 0800315) and birthdayCH the text shown (民國80年03月15日).
     */
    public interface BirthdayTWCallback {
        void inputCompletion(String yearCH, String yearEN, String birthday, String birthdayCH);
    }

    /**
     * view is the picker; display is the date as the display type shows it, date the
     * InputHelperDateFormat.Date text; extra and extra2 are not used by the Normal type (null).
     */
    public interface DateCallback {
        void inputCompletion(View view, String display, String date, @Nullable String extra, @Nullable String extra2);
    }

    public static InputHelper getInstance() {
        return mInstance;
    }

    private InputHelper() {
    }

    /** A text prompt of at most maxLen characters; OK hands the text and the button to callback. */
    public void inputText(Context context, final Button button, String title, int maxLen, final Callback callback) {
        input(context, button, title, maxLen, InputType.TYPE_CLASS_TEXT, callback);
    }

    /** inputText with the number keyboard. */
    public void inputNumber(Context context, final Button button, String title, int maxLen, final Callback callback) {
        input(context, button, title, maxLen, InputType.TYPE_CLASS_NUMBER, callback);
    }

    /**
     * Shows the check code picture above a prompt of the given input type; OK puts the typed code on
     * the button, then tells callback (may be null).
     */
    public void inputCheckCodeDialog(Context context, final Button button, String title, int inputType, Bitmap bitmap, @Nullable final Callback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        layout.addView(imageView);
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        layout.addView(editText);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = editText.getText().toString();
                        button.setText(code);
                        if (callback != null) callback.inputCompletion(button, code);
                    }
                })
                .show();
    }

    private void input(Context context, final Button button, String title, int maxLen, int inputType, final Callback callback) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.inputCompletion(button, editText.getText().toString());
                    }
                })
                .show();
    }

    /** A date picker for the birthday; see BirthdayTWCallback for what it hands back. */
    public static void getBirthdayTW(Context context, Button button, final BirthdayTWCallback callback) {
        Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                int yearTW = year - 1911;
                String birthday = String.format(Locale.TAIWAN, "%03d%02d%02d", yearTW, month + 1, dayOfMonth);
                String birthdayCH = String.format(Locale.TAIWAN, "民國%d年%02d月%02d日", yearTW, month + 1, dayOfMonth);
                callback.inputCompletion(String.valueOf(yearTW), String.valueOf(year), birthday, birthdayCH);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * A date picker between minDate and maxDate (either may be null), starting at current (a
     * InputHelperDateFormat.Date text) or, without one, at minDate or today.
     */
    public static void getBookingDate(Context context, String current, final InputHelperDateDisplayType displayType,
                                      @Nullable Date minDate, @Nullable Date maxDate, final DateCallback callback) {
        final SimpleDateFormat format = new SimpleDateFormat(InputHelperDateFormat.Date.getDescription(), Locale.TAIWAN);
        Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
        if (minDate != null) calendar.setTime(minDate);
        if (!TextUtils.isEmpty(current)) {
            try {
                calendar.setTime(format.parse(current));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance(Locale.TAIWAN);
                picked.set(year, month, dayOfMonth);
                String date = format.format(picked.getTime());
                callback.inputCompletion(view, date, date, null, null);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) dialog.getDatePicker().setMinDate(minDate.getTime());
        if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate.getTime());
        dialog.show();
    }
}
