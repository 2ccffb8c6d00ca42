/*
 * A single shared instance holds the Random and the last code. createBitmap replaces the code on
 * each call, so getCode returns null before the first call and afterwards the code behind the
 * newest picture. Two screens using the instance overwrite each other's code.
 */
package com.dradetor.mobile.external.module.member.library.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the check code that the booking data-input screens ask for: createBitmap picks a new random
 * code and returns its picture, getCode returns the code last drawn.
 */
public class CodeUtils {
    /**
     * 31 characters, leaving out the digits 0 and 1 and the letters I, L and O.
     */
    private static final char[] CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
    /**
     * Code length, bitmap size in pixels and the number of noise lines.
     */
    private static final int CODE_LENGTH = 4, WIDTH = 240, HEIGHT = 80, LINES = 4;

    private static CodeUtils mInstance;
    private final Random random = new Random();
    private String code;

    public static synchronized CodeUtils getInstance() {
        if (mInstance == null) {
            mInstance = new CodeUtils();
        }
        return mInstance;
    }

    private CodeUtils() {
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        // The code is stored before drawing, so getCode matches the picture even if drawing is
        // skipped.
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(240, 240, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // step is 240 / 5 = 48, so character i starts at x = 24 + 48i plus up to 15 pixels of
        // jitter, and its baseline is at y = 56 plus up to 15.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            // The start and end indexes i and i + 1 draw just one character, each with its own
            // colour and offset.
            canvas.drawText(code, i, i + 1, step / 2f + i * step + random.nextInt(step / 3), HEIGHT * 0.7f + random.nextInt(HEIGHT / 5), paint);
        }
        // The stroke width matters only for the lines drawn after this.
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINES; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel is kept below 150, so text and lines stay darker than the 240 grey
        // background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
