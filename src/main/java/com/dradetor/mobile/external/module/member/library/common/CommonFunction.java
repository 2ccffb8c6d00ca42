package com.dradetor.mobile.external.module.member.library.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers shared by the member and booking screens.
 */
public class CommonFunction {
    /** Hour at which the morning, afternoon and evening periods end. */
    private static final int[] periodEndHours = {12, 18, 22};

    /** Letter values of the Taiwan ID and resident certificate numbers, A to Z. */
    private static final int[] letterCodes = {10, 11, 12, 13, 14, 15, 16, 17, 34, 18, 19, 20, 21,
            22, 35, 23, 24, 25, 26, 27, 28, 29, 32, 30, 31, 33};

    /**
     * The id of resource "theme" + themeIndex + "_" + the lower-cased name of the given type, e.g.
     * ("ret", "drawable", 0) gives @drawable/theme0_ret; 0 when the theme lacks it.
     */
    public static int getThemeResId(Context context, String name, String type, int themeIndex) {
        String resName = "theme" + themeIndex + "_" + name.toLowerCase(Locale.US);
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("確定", null)
                .show();
    }

    /** Today as yyyyMMdd digits, as ClinicItem.getDayIndex packs a date. */
    public static int getTodayDay() {
        Calendar calendar = Calendar.getInstance(Locale.TAIWAN);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The first period (0 morning, 1 afternoon, 2 evening) of the date (month 1..12) not yet over
     * by the clock: 0 for a later date, 3 for an earlier one or when today's evening is over.
     */
    public static int getRemindNowDayTime(int year, int month, int day) {
        Calendar now = Calendar.getInstance(Locale.TAIWAN);
        int date = year * 10000 + month * 100 + day;
        int today = getTodayDay();
        if (date > today) return 0;
        if (date < today) return 3;
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int time = 0;
        while (time < periodEndHours.length && hour >= periodEndHours[time]) time++;
        return time;
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Taiwan ID (A123456789: sex digit 1 or 2), resident certificate of the new form (sex digit 8
     * or 9) or of the old form (AB12345678: a second letter A..D, counted by its letter value's last
     * digit); the letter value's two digits and the next eight weigh 1, 9, 8, 7, 6, 5, 4, 3, 2, 1,
     * and with the check digit the sum is a multiple of 10.
     */
    public static boolean isValidIDorRCNumber(String idNo) {
        if (idNo == null || !idNo.matches("[A-Z][12ABCD89][0-9]{8}")) return false;
        int code = letterCodes[idNo.charAt(0) - 'A'];
        char second = idNo.charAt(1);
        int secondDigit = Character.isLetter(second) ? letterCodes[second - 'A'] % 10 : second - '0';
        int sum = code / 10 + (code % 10) * 9 + secondDigit * 8;
        for (int i = 2; i < 9; i++) {
            sum += (idNo.charAt(i) - '0') * (9 - i);
        }
        sum += idNo.charAt(9) - '0';
        return sum % 10 == 0;
    }

    /** The bitmap scaled to the given height and width (height first). */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
