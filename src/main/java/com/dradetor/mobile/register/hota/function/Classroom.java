/*
 * Shows parents' classroom sessions as a row of selectable date buttons above one detail panel.
 * Data comes from the shared share.getClassroomList, which is reused when it already holds
 * internet data and fetched otherwise. Either way, addClassroomList builds one button per valid
 * record and showItemDetail fills the panel. nowSelect holds the selected position in items and is
 * shared by the click handlers, which swap button backgrounds and redisplay the details.
 */
package com.dradetor.mobile.register.hota.function;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.FMConst;
import com.dradetor.mobile.register.common.libary.subfunction.GetClassroomList;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;

public class Classroom extends CommonFunctionCallBackActivity {
    private ScrollView base;
    private ArrayList<ClassroomItem> items;
    private String locationString;
    /**
     * Index into items of the selected session; the selected button's tag is 1000 plus this value.
     */
    private int nowSelect;

    public void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);

        setContentView(R.layout.classroom);

        ImageButton ibphone = (ImageButton) findViewById(R.id.callThePhone);
        ibphone.setOnClickListener(callThePhone);

        items = new ArrayList<ClassroomItem>();
        base = (ScrollView) findViewById(R.id.detailArea);


        // The cover stays until a successful fetch, so a failed fetch leaves it up.
        showCover("雙親教室","等待最新雙親教室資訊");

        // Creates the shared fetcher only once, so later visits can reuse data it already holds.
        if(null==share.getClassroomList)
            share.getClassroomList = new GetClassroomList();

        if(share.getClassroomList.isGetInternetData()) {
            hideCover();
            addClassroomList(share.getClassroomList.getClassroomList());
        }
        else
        {
            share.getClassroomList.getData(new GetClassroomList.Callback() {
                @Override
                public void getClassroomListFinish(boolean success) {
                    if(success) {
                        hideCover();
                        addClassroomList(share.getClassroomList.getClassroomList());
                    }
                }
            });
        }
    }

    private void addClassroomList(ArrayList<String> list)
    {
        items.clear();
        // lp1 places each button frame with a 10 px right margin, and lp2 sizes the 4 px wide
        // spacer added after each frame.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER;
        lp1.setMargins(0, 0, 10, 0);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(4, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER;

        // The text column is as wide as the selected button image's intrinsic width, so the year,
        // date and weekday labels sit centered over the button.
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(((BitmapDrawable) getResources().getDrawable(R.mipmap.course0202)).getIntrinsicWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        llp2.gravity = Gravity.CENTER;

        LinearLayout functionLayout = (LinearLayout) findViewById(R.id.functionLayout);

        // Entry 0 is the location text shown for every session. Sessions start at entry 1, so the
        // loop runs to size - 1 and reads entry i + 1.
        locationString = list.get(0);
        for(int i=0;i<list.size()-1;i++)
        {
            // Records with five or fewer semicolon-separated fields are skipped.
            if(list.get(i+1).split(";").length<=5)
                continue;

            ClassroomItem item = new ClassroomItem(list.get(i+1));
            // The index comes from items.size(), not from i, so skipped records leave no gap. If
            // the second record is skipped, the third becomes index 1 with tag 1001.
            int index = items.size();
            items.add(item);

            FrameLayout frame = new FrameLayout(this);
            frame.setLayoutParams(lp1);
            functionLayout.addView(frame);

            final ImageButton button = new ImageButton(this);

            // The first class's button starts selected and sets nowSelect.
            if(index==0) {
                button.setBackgroundResource(R.mipmap.course0202);
                nowSelect = index;
            }
            else
                button.setBackgroundResource(R.mipmap.course0201);

            frame.addView(button);

            // The tag 1000 + the class's position in items lets the click handler find buttons by
            // tag. It is stored as an Integer, so it is read back through toString.
            button.setTag(1000+index);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout function = (LinearLayout) findViewById(R.id.functionLayout);
                    // Looks up both buttons by tag under functionLayout. The old button reverts to
                    // course0201 and the clicked button gets course0202.
                    ImageButton oldButton = (ImageButton) function.findViewWithTag(1000+nowSelect);
                    oldButton.setBackgroundResource(R.mipmap.course0201);
                    nowSelect = Integer.parseInt(v.getTag().toString())-1000;
                    ImageButton nowButton = (ImageButton) function.findViewWithTag(1000+nowSelect);
                    nowButton.setBackgroundResource(R.mipmap.course0202);

                    showItemDetail(nowSelect);
                }
            });

            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(llp2);
            layout.setOrientation(LinearLayout.VERTICAL);

            frame.setPadding(0, 4, 4, 0);
            frame.addView(layout);

            TextView tv = new TextView(this);
            tv.setLayoutParams(llp2);
            tv.setText(item.getYear());
            tv.setTextColor(0xffffffff);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            layout.addView(tv);

            tv = new TextView(this);
            tv.setLayoutParams(llp2);
            tv.setText(item.getDateString());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xffffffff);
            tv.setTextSize(16);
            layout.addView(tv);

            tv = new TextView(this);
            tv.setLayoutParams(llp2);
            tv.setText(item.getWeekString());
            tv.setTextColor(0xffffffff);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            layout.addView(tv);

            FrameLayout space = new FrameLayout(this);
            space.setLayoutParams(lp2);

            functionLayout.addView(space);
        }

        // With no valid records nothing is selected, so showItemDetail is skipped, because
        // items.get would fail on an empty list.
        if(!items.isEmpty())
            showItemDetail(nowSelect);
    }

    private void showItemDetail(int index)
    {
        ClassroomItem item = items.get(index);

        TextView tv = (TextView) findViewById(R.id.nameString);
        tv.setText(item.getClassroomName());

        tv = (TextView) findViewById(R.id.speaker);
        tv.setText(item.getSpeaker());

        tv = (TextView) findViewById(R.id.dateString);
        tv.setText(item.getDateString());

        tv = (TextView) findViewById(R.id.timeString);
        tv.setText(item.getTime());

        tv = (TextView) findViewById(R.id.location);
        tv.setText(locationString);

        tv = (TextView) findViewById(R.id.phoneNO);
        // The phone number comes from FMConst, while the memo text below is fixed.
        tv.setText(FMConst.getInstance().getClassroomTelephone());

        tv = (TextView) findViewById(R.id.memo);
        tv.setText("備註：\n"+
                "◎ 媽媽教室報名注意事項：\n" +
                "1. 報名日期：請於10天~1個月前報名\n" +
                "2. 報名方式：電話預約\n" +
                "3.報名電話:12345678轉107、 109 公衛室\n" +
                "4. 一律免費\n" +
                "5. 上課時間：13：30準時開課");

        // Posts the scroll so that it runs after the new text is laid out, which returns the
        // detail panel to its top.
        base.post(new Runnable() {
              @Override
              public void run() {
                  base.scrollTo(0,0);
              }
        });
    }

    private View.OnClickListener callThePhone = new View.OnClickListener() {
        public void onClick(View v) {
            // Passes a fixed number and the clinic name to CommonFunction.callThePhone.
            CommonFunction.callThePhone(context, "0212345678", "示範診所");
        }
    };
}
