/*
 * Shows the user's saved clinic reminders as a themed list and lets them remove one or open the
 * screen for adding a new one. onCreate wires row clicks, registers a reload callback with the
 * shared BookingManager, applies theme images and fills the list from the manager's reminder list;
 * onDestroy unregisters the callback. reloadData builds an adapter with one row per reminder plus
 * a trailing row whose button opens RemindDataSetup. Tapping a reminder row stores its position in
 * nowSelectIndex, and the confirmation dialog reads that index back before asking the manager to
 * remove the reminder.
 */
package com.dradetor.mobile.external.module.member.booking.remind;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.CommonFunctionCallBackActivity;
import com.dradetor.mobile.external.module.member.library.fhc.FHCConst;

import java.util.ArrayList;
import java.util.Locale;

public class RemindDataList extends CommonFunctionCallBackActivity {
    private ListView base;
    /**
     * Reminders currently shown, replaced as a whole by reloadData; row positions below
     * totalItemCount index straight into it.
     */
    private ArrayList<ClinicItem> dataList;
    private Context themeContext;
    private int themeIndex;
    /**
     * Position of the last tapped reminder row, read later by the dialog's confirm button; set to
     * -1 on every reload.
     */
    private int nowSelectIndex;
    /**
     * Cached size of dataList; getView treats the position equal to this value as the extra
     * add-new row.
     */
    private int totalItemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_data_list);
        base = (ListView) findViewById(R.id.base);
        base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nowSelectIndex = position;
                ClinicItem nowItem = dataList.get(nowSelectIndex);
                // The message shows the reminder's month, day, department and doctor, and warns
                // that only the reminder is dropped while the booking itself must be cancelled
                // from the booking query screen.
                String message = String.format(Locale.TAIWAN, "確定要取消 %d月%d日 %s%s醫師 的門診預約掛號?\n" +
                                "請注意，本功能僅為取消提醒，並不會取消門診，若是要取消門診掛號，請至\"查詢掛號\"功能取消。",
                        nowItem.getMonth(), nowItem.getDay(), nowItem.getDeptName(), nowItem.getDocName());
                showCancelRemindDialog("取消提醒", message);
            }
        });
        // Lets the manager push a new reminder list into this screen while it is open; the list is
        // rebuilt through the same reloadData path used at startup.
        BookingManager.getInstance().setRemindDataListCallback(new BookingManager.RemindDataListCallback() {
            @Override
            public void reload(ArrayList<ClinicItem> arrayList) {
                reloadData(arrayList);
            }
        });
        //init theme setting
        themeContext = BookingManager.getInstance().getConfigItem().getContext();
        themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();
        initTheme(themeContext, themeIndex);
        // Initial fill, done after the theme fields are set because getView reads themeContext and
        // themeIndex for every row.
        reloadData(BookingManager.getInstance().getRemindDataList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops the manager from calling reloadData on this activity after
        // it has been destroyed.
        BookingManager.getInstance().setRemindDataListCallback(null);
    }

    private void reloadData(ArrayList<ClinicItem> items) {
        dataList = items;
        totalItemCount = dataList.size();
        nowSelectIndex = -1;
        // One slot more than the reminder count gives the trailing add-new row; for 3 reminders
        // positions 0 to 2 show reminders and position 3 shows the add button. The entries stay
        // null because getView only uses the position.
        String[] tmpArray = new String[totalItemCount + 1];
        base.setAdapter(new MyCustomAdapter(
                context,
                R.layout.remind_item,
                tmpArray
        ));
    }

    private void initTheme(Context context, int index) {
        String type = "mipmap";
        String name = "top";
        // Resolves the themed top-bar image for the current theme index; the return button below
        // uses a drawable rather than a mipmap.
        int resId = CommonFunction.getThemeResId(context, name, type, index);
        ((RelativeLayout) findViewById(R.id.top)).setBackgroundResource(resId);
        //ret
        type = "drawable";
        name = "ret";
        resId = CommonFunction.getThemeResId(context, name, type, index);
        ((ImageButton) findViewById(R.id.ret)).setBackgroundResource(resId);
    }

    /**
     * String adapter used only for its row count; each row's content comes from dataList by
     * position, not from the adapter's items.
     */
    public class MyCustomAdapter extends ArrayAdapter<String>{
        public MyCustomAdapter(Context context, int textViewResourceId, String[] objects)
        {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //get view
            View row = getLayoutInflater().inflate(R.layout.remind_item, parent, false);
            //init resource setting
            String type = "mipmap";
            String name = "remindDataListRemindItem_remindIndex";
            // Every themed background for the row is looked up by resource name and theme index on
            // each call, before knowing which kind of row is being built.
            int titleId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            name = "remindDataListRemindItem_dateString";
            int datePerId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            name = "remindDataListRemindItem_timeString";
            int timePerId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            name = "remindDataListRemindItem_deptName";
            int deptPerId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            name = "remindDataListRemindItem_docName";
            int docPerId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            name = "remindDataListRemindItem_registerNo";
            int registPerId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            name = "remindDataListRemindItem_remindNo";
            int remindPerId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            name = "remindDataListRemindItem_btmLine";
            int btmId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            type = "drawable";
            name = "remindDataListRemindItem_addNewRemind";
            int addId = CommonFunction.getThemeResId(themeContext, name, type, themeIndex);
            // Trailing row: the reminder text area is hidden and the add-new button is shown in
            // its place.
            if(position == totalItemCount) {
                LinearLayout memoArea = (LinearLayout) row.findViewById(R.id.memoArea);
                memoArea.setVisibility(View.GONE);
                ImageButton addNewRemind = (ImageButton) row.findViewById(R.id.addNewRemind);
                addNewRemind.setBackgroundResource(addId);
                addNewRemind.setVisibility(View.VISIBLE);
                addNewRemind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the setup screen where a new reminder is built.
                        goToNextPage();
                    }
                });
            } else {
                ClinicItem nowItem = dataList.get(position);
                TextView tv;
                tv = (TextView) row.findViewById(R.id.remindIndex);
                // Labels are one-based, so position 0 reads "提醒 1".
                tv.setText(String.format(Locale.TAIWAN, "提醒 %d", position + 1));
                tv.setBackgroundResource(titleId);
                tv = (TextView) row.findViewById(R.id.dateString);
                int year = nowItem.getYear();
                // Years below 1000 are shifted onto the Western calendar, e.g. 113 + 1911 = 2024;
                // larger years are shown as stored.
                if(year < 1000) {
                    year += 1911;
                }
                tv.setText(String.format(Locale.TAIWAN, "%d年%d月%d日 %s", year, nowItem.getMonth(), nowItem.getDay(), nowItem.getWeekDayName()));
                tv.setBackgroundResource(datePerId);
                tv = (TextView) row.findViewById(R.id.timeString);
                // The item's time value is an index into the shared time-label array, not a clock
                // time.
                tv.setText(FHCConst.getInstance().getTimeList()[nowItem.getTime()]);
                tv.setBackgroundResource(timePerId);
                tv = (TextView) row.findViewById(R.id.deptName);
                tv.setText(nowItem.getDeptName());
                tv.setBackgroundResource(deptPerId);
                tv = (TextView) row.findViewById(R.id.docName);
                tv.setText(String.format("%s 醫師", nowItem.getDocName()));
                tv.setBackgroundResource(docPerId);
                tv = (TextView) row.findViewById(R.id.registerNo);
                tv.setText(String.format(Locale.TAIWAN, "看診號碼: %d", nowItem.getRegisterNo()));
                tv.setBackgroundResource(registPerId);
                tv = (TextView) row.findViewById(R.id.remindNo);
                tv.setText(String.format(Locale.TAIWAN, "提醒號: %d", nowItem.getRemindNo()));
                tv.setBackgroundResource(remindPerId);
                ImageView mg = (ImageView) row.findViewById(R.id.btmLine);
                mg.setBackgroundResource(btmId);
            }
            return row;
        }
    }

    private void goToNextPage() {
        Intent it = new Intent();
        it.setClass(this, RemindDataSetup.class);
        startActivity(it);
    }

    private void showCancelRemindDialog(String title, String message)
    {
        // Two-button confirmation: the button labelled "取消" closes the dialog with no action, and
        // only the neutral "確定" button removes the reminder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        DialogInterface.OnClickListener confirmButtonListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Uses the index stored by the row click rather than a captured item, so it
                // removes whatever row was tapped last before the dialog opened.
                ClinicItem nowItem = dataList.get(nowSelectIndex);
                BookingManager.getInstance().removeRemind(nowItem);
            }
        };

        builder.setPositiveButton("取消", null);
        builder.setNeutralButton("確定", confirmButtonListener);
        builder.show();
    }
}
