/*
 * Lists news titles and dates in a ListView above an ad banner. Items come from the shared
 * share.getNewsList. Cached internet data is shown at once; otherwise a fetch fills newsList and
 * shows it on success. showAllData gives the adapter only a row count, and MyCustomAdapter reads
 * each row's title and date from newsList by position.
 */
package com.dradetor.mobile.register.hota.function;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.data.NewsItem;
import com.dradetor.mobile.register.common.libary.subfunction.GetNewsList;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;
import java.util.List;

public class NewsList extends CommonFunctionCallBackActivity {
    private ListView base;

    /**
     * Replaced by the shared fetcher's list before display. The adapter reads from it by position,
     * so it must hold at least as many items as the adapter has rows.
     */
    private List<NewsItem> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commonviewwithad);
        newsList = new ArrayList<>();

        // logo畫面的初始化
        showCover("", "最新消息載入中...");

        base = (ListView) findViewById(R.id.base);

        FrameLayout fl = (FrameLayout) findViewById(R.id.adlayout);
        // adView comes from the base class and fills the ad slot of the shared layout.
        fl.addView(adView);

        if(null==share.getNewsList){
            share.getNewsList = new GetNewsList();
        }

        if(share.getNewsList.isGetInternetData()){
            hideCover();
            newsList = share.getNewsList.getNewsItemList();
            showAllData();
        }
        else{
            // A failed fetch leaves the loading cover up and the list empty.
            share.getNewsList.getData(new GetNewsList.Callback() {
                @Override
                public void getNewsListDidFinish(boolean isSuccess) {
                    if(isSuccess) {
                        hideCover();
                        newsList = share.getNewsList.getNewsItemList();
                        showAllData();
                    }
                }
            });
        }
    }

    private void showAllData() {
        // The null strings only size the adapter, so three news items give three rows.
        String values[] = new String[newsList.size()];
        MyCustomAdapter myListAdapter = new MyCustomAdapter(this, R.layout.newsitem, values);
        base.setAdapter(myListAdapter);
    }

    private class MyCustomAdapter extends ArrayAdapter<String> {
        public MyCustomAdapter(Context context, int textViewResourceId,
                               String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row for every position instead of reusing convertView, then fills the
            // row's title and date.
            View row = getLayoutInflater().inflate(R.layout.newsitem, parent, false);
            NewsItem item = newsList.get(position);

            TextView tv = (TextView) row.findViewById(R.id.titleString);
            tv.setText(item.getTitle());
            tv = (TextView) row.findViewById(R.id.dateString);
            tv.setText(item.getDate());

            return row;
        }
    }
}
