/*
 * Shows an about screen with three tab buttons that swap the contents of one ListView. Each tab
 * button carries its page number in its tag. The shared showPage listener moves the selected state
 * and calls initPage, which fills pages 1 and 2 with a plain image list and page 3 with expandable
 * rows. On page 3, MyCustomAdapter draws each row from resource names built from its position.
 * getSelect flips that row's flag in showDetail and asks the adapter to redraw, so the flags array
 * is the state the listener and the adapter share.
 */
package com.dradetor.mobile.register.hota.function;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;
import java.util.HashMap;

public class About extends CommonFunctionCallBackActivity {
    private ListView base;
    private MyCustomAdapter myListAdapter;
    /**
     * Number of detail pictures per page-3 row. Its length (12) also sets the row count, and each
     * value must stay at or below the four picture views a row has.
     */
    private int[] detailPictureCount;
    /**
     * Expanded flag for each page-3 row, indexed by list position and toggled by getSelect.
     */
    private boolean[] showDetail;
    /**
     * Page number of the shown tab, from 1 to 3, so the matching button is allItems[nowShowIndex -
     * 1].
     */
    private int nowShowIndex;
    private int[] allItems;
    /**
     * Rows for the image pages; the list is reused and cleared on each initPage call.
     */
    private ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();

    public void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.about);

        detailPictureCount = new int[]{1,1,1,1,2,2,2,2,2,2,1,2};
        showDetail = new boolean[detailPictureCount.length];

        for (int i = 0; i < detailPictureCount.length; i++) {
            showDetail[i] = false;
        }

        base = (ListView) findViewById(R.id.base);

        nowShowIndex = 1;

        allItems = new int[]{R.id.about01, R.id.about02, R.id.about03};

        for (int i = 0; i < allItems.length; i++) {
            ImageButton ib = (ImageButton) findViewById(allItems[i]);
            ib.setOnClickListener(showPage);

            // Marks the starting tab's button as selected.
            if (i == nowShowIndex - 1)
                ib.setSelected(true);
        }

        initPage(nowShowIndex);
    }

    private View.OnClickListener showPage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold a number from 1 to 3, because it picks both the button to select
            // and the page to load.
            int index = Integer.parseInt(v.getTag().toString());
            if (nowShowIndex == index)
                return;

            // Deselects the previous tab's button before the clicked one is selected.
            ImageButton ib = (ImageButton) findViewById(allItems[nowShowIndex - 1]);
            ib.setSelected(false);

            nowShowIndex = Integer.parseInt(v.getTag().toString());
            ib = (ImageButton) v;
            ib.setSelected(true);

            initPage(nowShowIndex);
        }
    };

    private void initPage(int pageid) {
        if (pageid == 3) {
            // The array only gives the adapter its count of 12 rows. Its entries stay null, since
            // getView builds each row from its position.
            String values[] = new String[detailPictureCount.length];
            myListAdapter = new MyCustomAdapter(this, R.layout.aboutitem, values);

            base.setAdapter(myListAdapter);
        } else {
            // Image count per page number, so pages 1 and 2 each get three images. Page 1 loads
            // the mipmap resources about0101, about0102 and about0103, looked up by name.
            int[] allCounts = new int[]{0, 3, 3, 0, 0};
            mList.clear();
            for (int i = 0; i < allCounts[pageid]; i++) {
                String name = String.format("about%02d%02d", pageid, i + 1);
                int id = getResources().getIdentifier(name, "mipmap", getPackageName());
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("pic", id);
                mList.add(item);
            }
            SimpleAdapter mSchedule = new SimpleAdapter(this, mList, R.layout.commonimageitem,
                    new String[]{"pic"},
                    new int[]{R.id.imageMemo});
            base.setAdapter(mSchedule);
            base.setTextFilterEnabled(true);
        }
    }

    public class MyCustomAdapter extends ArrayAdapter<String> {

        public MyCustomAdapter(Context context, int textViewResourceId,
                               String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh row each time instead of reusing convertView, so pictures made
            // visible in another row never carry over.
            View row = getLayoutInflater().inflate(R.layout.aboutitem, parent, false);

            // The title image is looked up by name; position 4 gives the drawable about030500.
            String text = String.format("about03%02d00", position + 1);
            int id = getResources().getIdentifier(text, "drawable", getPackageName());

            Drawable d = getResources().getDrawable(id);

            ImageButton ib = (ImageButton) row.findViewById(R.id.titleImage);

            ib.setImageDrawable(d);

            // The tag holds the position as text so that getSelect can index showDetail.
            ib.setTag(String.valueOf(position));

            ib.setOnClickListener(getSelect);

            ib.setSelected(showDetail[position]);

            if (showDetail[position]) {
                int[] imageviewid = new int[]{
                        R.id.picture1, R.id.picture2, R.id.picture3, R.id.picture4};

                // Detail picture names start at suffix 03. Position 4 with a count of 2 loads
                // about030503 and about030504 into picture1 and picture2.
                for (int i = 0; i < detailPictureCount[position]; i++) {
                    String text2 = String.format("about03%02d%02d", position + 1, i + 3);
                    id = getResources().getIdentifier(text2, "mipmap", getPackageName());
                    d = getResources().getDrawable(id);

                    ImageView iv = (ImageView) row.findViewById(imageviewid[i]);

                    iv.setBackgroundDrawable(d);
                    iv.setVisibility(View.VISIBLE);
                }
            }

            return row;
        }
    }

    private View.OnClickListener getSelect = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ImageButton ib = (ImageButton) v;

            int index = Integer.parseInt(ib.getTag().toString());

            // Toggles the row between expanded and collapsed. notifyDataSetChanged then rebuilds
            // the rows so that getView shows or hides the pictures. myListAdapter is already set,
            // because these buttons exist only on page 3.
            if (ib.isSelected()) {
                ib.setSelected(false);
                showDetail[index] = false;
            } else {
                ib.setSelected(true);
                showDetail[index] = true;
            }

            myListAdapter.notifyDataSetChanged();
        }
    };
}
