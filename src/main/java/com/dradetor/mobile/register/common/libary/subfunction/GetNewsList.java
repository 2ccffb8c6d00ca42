/*
 * Downloads the news list and decodes it with FHCUtils.gxunzip. It parses the result as a JSON
 * array of "date#title" strings, one NewsItem per entry. The work runs on an AsyncTask, and the
 * result is reported through Callback on the main thread. newsItemList is null until the first
 * successful load.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import com.dradetor.mobile.external.module.member.library.fhc.FHCUtils;
import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.register.common.libary.data.NewsItem;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.dradetor.mobile.external.module.member.library.network.TaskReturn;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GetNewsList {
    /**
     * A failed reload keeps the previous list.
     */
    private List<NewsItem> newsItemList;
    private boolean isGetInternetData;

    public GetNewsList(){}

    public void getData(Callback callback){
        (new GetData(callback)).execute();
    }

    private class GetData extends AsyncTask<Void,Void,Void>{
        private final Callback callback;
        private boolean isSuccessful=false;
        public GetData(Callback callback){
            this.callback=callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                //連線至google app做解碼
                TaskParams params = new TaskParams();
                params.setUrlString("https://clinic-data.example/ShowDataList/hota/news");
                TaskReturn taskReturn = NetworkHelper.get(params);
                if(taskReturn.getResponseCode()==200){
                    String gxNewsString = taskReturn.getResponseMessage();
                    String newsString = FHCUtils.gxunzip(gxNewsString);
                    // Parsing fills a local list that is assigned only at the end, so an error
                    // partway leaves the previous list intact.
                    ArrayList<NewsItem> newsItemList= new ArrayList<>();
                    JSONArray dataJSONArray = new JSONArray(newsString);
                    for(int i=0; i<dataJSONArray.length();i++){
                        // "d#t" gives date d and title t. In "a#b#c" the title is b and c is
                        // ignored. Entries without '#' are skipped.
                        String[] dateAndTitle = dataJSONArray.getString(i).split("#");
                        if(dateAndTitle.length<2)continue;
                        NewsItem newsItem = new NewsItem();
                        newsItem.setDate(dateAndTitle[0]);
                        newsItem.setTitle(dateAndTitle[1]);
                        newsItemList.add(newsItem);
                    }
                    GetNewsList.this.newsItemList=newsItemList;
                    isGetInternetData =true;
                    isSuccessful =true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Receives false on a non-200 response, a decode error or a JSON error.
            if(this.callback!=null) this.callback.getNewsListDidFinish(isSuccessful);
        }
    }

    public boolean isGetInternetData() {
        return isGetInternetData;
    }

    public List<NewsItem> getNewsItemList() {
        return newsItemList;
    }

    public interface Callback {
        void getNewsListDidFinish(boolean isSuccess);
    }
}
