/*
 * Walks the user through three steps to build a clinic reminder: pick a date, pick a session,
 * department and doctor offered on that date, then enter a register number and a remind number.
 * One click listener routes the buttons by numeric view tag; isReady holds a 0/1 flag per step,
 * while step1 and step3 keep the last chosen values so the pickers reopen on them. Picking a date
 * filters a private copy of the manager's booking list into clinicHourLists, which the doctor
 * dialog then lists. Confirming needs all three flags and hands the chosen item, with its numbers
 * set, to BookingManager.addRemind.
 */
package com.dradetor.mobile.external.module.member.booking.remind;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.CommonFunctionCallBackActivity;
import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;
import com.dradetor.mobile.utils.picker.FMSelectNoPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class RemindDataSetup extends CommonFunctionCallBackActivity {
    /**
     * Copies of the manager's bookings, each a new ClinicItem filled from the booking's remind
     * string, so the register and remind numbers set on a chosen item land on the copy.
     */
    private ArrayList<ClinicItem> bookingList;
    private Context themeContext;
    private int themeIndex;
    /**
     * Bookings on the chosen date whose time passes the filter in getDayClinicHour, sorted; the
     * doctor dialog indexes into this list.
     */
    private ArrayList<ClinicItem> clinicHourLists;
    /**
     * Booking picked in step 2; it becomes the reminder passed to addRemind.
     */
    private ClinicItem nowSelectItem;
    /**
     * Last chosen date as year, zero-based month and day, matching Calendar and DatePickerDialog
     * month numbering.
     */
    private final int[] step1 = {0,0,0};
    /**
     * Last chosen register number and remind number; 0 means nothing chosen yet.
     */
    private final int[] step3 = {0,0};
    /**
     * Completion flags for date, doctor and numbers, each 0 or 1; the sure button checks that they
     * sum to 3.
     */
    private final int[] isReady = {0, 0, 0};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_setup);
        clinicHourLists = new ArrayList<>();
        bookingList = new ArrayList<>();
        for(ClinicItem item : BookingManager.getInstance().getClinicHourList.getBookingList()) {
            ClinicItem item2 = new ClinicItem();
            // Round-trips each booking through its remind string to build an independent
            // ClinicItem.
            item2.parseRemindString(item.toRemindString());
            bookingList.add(item2);
        }
        //button set
        int[] btnId = {
                R.id.sure,
                R.id.cancel,
                R.id.step1,
                R.id.step2,
                R.id.step3
        };
        // All five buttons share one listener, which tells them apart by view tag rather than by
        // id.
        for(int id : btnId) {
            ((ImageButton) findViewById(id)).setOnClickListener(functionButton);
        }

        //init theme setting
        themeContext = BookingManager.getInstance().getConfigItem().getContext();
        themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();
        initTheme(themeContext, themeIndex);
    }

    /**
     * Sets the top bar, return button and every step button to its initial themed image; step
     * buttons switch to their "other" image once their step is filled.
     */
    private void initTheme(Context context, int index) {
        String type = "mipmap";
        String name = "top";
        int resId = CommonFunction.getThemeResId(context, name, type, index);
        ((RelativeLayout) findViewById(R.id.top)).setBackgroundResource(resId);
        //ret
        type = "drawable";
        name = "ret";
        resId = CommonFunction.getThemeResId(context, name, type, index);
        ((ImageButton) findViewById(R.id.ret)).setBackgroundResource(resId);
        //step1
        name = "remindSetup_step1_normal";
        resId = CommonFunction.getThemeResId(context, name, type, index);
        ((ImageButton) findViewById(R.id.step1)).setBackgroundResource(resId);
        //step2
        name = "remindSetup_step2_normal";
        resId = CommonFunction.getThemeResId(context, name, type, index);
        ((ImageButton) findViewById(R.id.step2)).setBackgroundResource(resId);
        //step3
        name = "remindSetup_step3_normal";
        resId = CommonFunction.getThemeResId(context, name, type, index);
        ((ImageButton) findViewById(R.id.step3)).setBackgroundResource(resId);
        //sure
        name = "remindSetup_sure";
        resId = CommonFunction.getThemeResId(context, name, type, index);
        ((ImageButton) findViewById(R.id.sure)).setBackgroundResource(resId);
        //cancel
        name = "remindSetup_cancel";
        resId = CommonFunction.getThemeResId(context, name, type, index);
        ((ImageButton) findViewById(R.id.cancel)).setBackgroundResource(resId);
    }

    private final View.OnClickListener functionButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be numeric text, otherwise parseInt throws; any value not matched below
            // falls to the default branch.
            int id = Integer.parseInt(v.getTag().toString());
            switch (id) {
                case 4:
                    int total = 0;
                    for(int element : isReady) {
                        total += element;
                    }
                    // Sum is 3 only when all three flags are 1, e.g. {1,1,0} gives 2 and shows the
                    // blank-field alert instead.
                    if(total == 3) {
                        // Numbers from step 3 are written onto the chosen booking copy just before
                        // it is handed to the manager.
                        nowSelectItem.setRegisterNo(step3[0]);
                        nowSelectItem.setRemindNo(step3[1]);
                        BookingManager.getInstance().addRemind(nowSelectItem);
                        backToMenu();
                    } else {
                        CommonFunction.showAlertDialog(context, "輸入錯誤", "各選項都不可空白，不便之處還請見諒，謝謝");
                    }
                    break;
                case 2:
                    getRemindInfo();
                    break;
                case 1:
                    // Doctor choice depends on the list built from the date, so step 2 is refused
                    // until a date has been accepted.
                    if(isReady[0] == 1) {
                        getDoctorInfo();
                    } else {
                        CommonFunction.showAlertDialog(context, "順序錯誤", "請先選擇看診日期");
                    }
                    break;
                case 0:
                    getDate();
                    break;
                default:
                    backToMenu();
            }
        }
    };

    private void getDate() {
        // Without bookings there is nothing to match a date against, so the picker is not opened.
        if(bookingList.isEmpty()) {
            CommonFunction.showAlertDialog(context, "請稍候", "目前尚未取得門診表，請稍候再試");
            return;
        }
        Calendar nowCal = Calendar.getInstance(Locale.TAIWAN);
        // tmpCal holds the moment the picker was opened and is the lower bound and start point for
        // the date checks below.
        Calendar tmpCal = Calendar.getInstance(Locale.TAIWAN);
        Date nowDate = new Date();
        tmpCal.setTime(nowDate);
        if(isReady[0] == 1) {
            //有被選過
            String dateStr = step1[0] + "-" + (step1[1] + 1) + "-" + step1[2];
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
            try {
                Date date = sdf.parse(dateStr);
                // A null parse result falls back to today; on a ParseException nowCal keeps the
                // current time it was created with.
                if (date == null) {
                    date = new Date();
                }
                nowCal.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            nowCal.setTime(nowDate);
        }

        int year = nowCal.get(Calendar.YEAR);
        int month = nowCal.get(Calendar.MONTH);
        int day = nowCal.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(RemindDataSetup.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        // cal starts at the current clock time and only its date is changed, so
                        // picking today gives a moment slightly after tmpCal and passes the
                        // past-date check.
                        Calendar cal = Calendar.getInstance();
                        cal.set(y, m, d);
                        if (tmpCal.after(cal)) {
                            CommonFunction.showAlertDialog(context, "日期錯誤", "選擇時間已過，請重新選擇");
                            return;
                        }
                        // Milliseconds to whole days with truncation, e.g. 60.9 days becomes 60
                        // and is accepted, while 61 days or more is rejected.
                        long differ = cal.getTimeInMillis() - tmpCal.getTimeInMillis();
                        differ /= 1000;
                        differ /= 86400;
                        if(differ > 60) {
                            CommonFunction.showAlertDialog(context, "日期錯誤", "選擇提示時間過久，請重新選擇");
                            return;
                        }
                        //正常
                        String type = "drawable";
                        String name = "remindSetup_step1_other";
                        int resId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
                        ((ImageButton) findViewById(R.id.step1)).setBackgroundResource(resId);
                        TextView tv;
                        tv = (TextView) findViewById(R.id.step1Text);
                        tv.setTextColor(Color.WHITE);
                        // Picker months are zero-based; m is made one-based for display and for
                        // getDayClinicHour, and step1 stores it back as m - 1.
                        m += 1;
                        tv.setText(String.format(
                            Locale.TAIWAN,
                                "%d年%d月%d日 %s",
                                y,
                                m,
                                d,
                                FHCConst.getInstance().getWeekday()[cal.get(Calendar.DAY_OF_WEEK)]
                        ));
                        step1[0] = y;
                        step1[1] = m - 1;
                        step1[2] = d;
                        isReady[0] = 1;
                        // Builds the doctor list for this date at once, which also resets any
                        // earlier step 2 choice.
                        getDayClinicHour(y, m, d);
                    }
                }, year, month, day).show();
    }

    private void getDayClinicHour(int year, int month, int day) {
        // Time-of-day threshold for this date; bookings whose time index is below it are left out.
        int today = CommonFunction.getRemindNowDayTime(year, month, day);
        int i;
        ClinicItem item;
        // Cleared first so the list only ever holds bookings for the most recently chosen date.
        clinicHourLists.clear();
        for(i = 0; i < bookingList.size(); i++) {
            item = bookingList.get(i);
            // month here is one-based, as passed from the date picker listener, and is compared
            // with the booking's stored month.
            if(item.getYear() != year || item.getMonth() != month || item.getDay() != day) {
                continue;
            }
            if(item.getTime() < today) {
                continue;
            }
            clinicHourLists.add(item);
        }
        //sort
        if(!clinicHourLists.isEmpty()) {
            // Sorts by time then doctor id, compared as text, e.g. time 1 with id "A" gives "1A",
            // which sorts before "2A".
            Collections.sort(clinicHourLists, new Comparator<ClinicItem>() {
                @Override
                public int compare(ClinicItem item1, ClinicItem item2) {
                    String op1 = String.format(Locale.TAIWAN, "%d%s", item1.getTime(), item1.getDocID());
                    String op2 = String.format(Locale.TAIWAN, "%d%s", item2.getTime(), item2.getDocID());
                    return op1.compareTo(op2);
                }
            });
            //有資料的狀況
            String type = "drawable";
            String name = "remindSetup_step2_normal";
            int resId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            ((ImageButton) findViewById(R.id.step2)).setBackgroundResource(resId);
            TextView tv;
            tv = (TextView) findViewById(R.id.step2Text);
            tv.setTextColor(Color.WHITE);
            tv.setText("");
            // A new date makes any earlier doctor choice invalid, so the step 2 image, text and
            // flag are reset.
            isReady[1] = 0;
        } else {
            //找不到資料的狀況
            isReady[0] = 0;
            CommonFunction.showAlertDialog(context, "門診時間錯誤", "該日期已經沒有可以設定提醒的門診資訊，請重新填寫");
        }
    }

    private void getDoctorInfo() {
        // Labels are built in the same order as clinicHourLists, so the dialog's which index maps
        // straight back to a booking.
        String[] items = new String[clinicHourLists.size()];
        ClinicItem item;
        for(int i = 0; i < clinicHourLists.size(); i++) {
            item = clinicHourLists.get(i);
            String day_time = FHCConst.getInstance().getTimeList()[item.getTime()];
            items[i] = String.format(Locale.TAIWAN, "%s %s %s",
                    day_time, item.getDeptName(), item.getDocName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("請選擇看診科別、時段與醫生");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only this assignment and the flag below record the choice; picking again simply
                // replaces it.
                nowSelectItem = clinicHourLists.get(which);
                //顯示
                String type = "drawable";
                String name = "remindSetup_step2_other";
                int resId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
                ((ImageButton) findViewById(R.id.step2)).setBackgroundResource(resId);
                TextView tv;
                tv = (TextView) findViewById(R.id.step2Text);
                tv.setText(String.format("%s %s %s",
                        FHCConst.getInstance().getTimeList()[nowSelectItem.getTime()],
                        nowSelectItem.getDeptName(),
                        nowSelectItem.getDocName()));
                isReady[1] = 1;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void getRemindInfo() {
        //檢查上次填寫資料
        if(step3[0] == 0) {
            step3[0] = 1;
        }
        if(step3[1] == 0) {
            step3[1] = 1;
        }
        new FMSelectNoPickerDialog(context, new FMSelectNoPickerDialog.OnNoSetListener() {
            @Override
            public void onNoSet(FMSelectNoPickerDialog fmSelectNoPickerDialog, int registerNo, int remindNo) {
                //顯示
                String type = "drawable";
                String name = "remindSetup_step3_other";
                int resId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
                ((ImageButton) findViewById(R.id.step3)).setBackgroundResource(resId);
                int[] textViewId = {
                        R.id.step3regist,
                        R.id.step3remind
                };
                TextView tv;
                // Stored before display so the text views and a later sure press both use the same
                // numbers.
                step3[0] = registerNo;
                step3[1] = remindNo;
                for(int i = 0; i < 2; i++) {
                    tv = (TextView) findViewById(textViewId[i]);
                    tv.setTextColor(Color.WHITE);
                    tv.setText(String.valueOf(step3[i]));
                }
                // Set only when the picker reports values; dismissing the picker leaves the flag
                // as it was.
                isReady[2] = 1;
            }
        }, step3[0], step3[1]).show();
    }
}
