package com.dradetor.mobile.register.common.libary.adhelper;

import android.content.Context;
import android.util.Log;

import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.dradetor.mobile.external.module.member.library.network.TaskReturn;
import com.dradetor.mobile.register.common.libary.adhelper.data.ADItem;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Loads the app's ad list and downloads each ad image into the private "adTemp" directory. The
 * context must implement Callback, which hears when the list is done.
 */
public class ADHelper {
    private final Context context;
    private final String appName;
    private final Callback callback;

    private boolean isReady = false;
    private ArrayList<ADItem> allADItems = new ArrayList<>();
    private int normalShowTime;

    public ADHelper(Context context, String appName) {
        this.context = context;
        this.appName = appName;
        this.callback = (Callback) context;
    }

    public void startToGetAD() {
        new GetADList().execute();
    }

    /**
     * True once the list has at least one ad and every image has been downloaded.
     */
    public boolean isReady() {
        return isReady;
    }

    public ArrayList<ADItem> getAllADItems() {
        return allADItems;
    }

    /**
     * Each ad's index repeated showPercent times, so a random pick from it weights the ads.
     * Showing percents 2 and 1 give [0, 0, 1].
     */
    public ArrayList<Integer> getPercentArray() {
        ArrayList<Integer> percentArray = new ArrayList<>();
        for (int i = 0; i < allADItems.size(); i++) {
            for (int j = 0; j < allADItems.get(i).getShowPercent(); j++) {
                percentArray.add(i);
            }
        }
        return percentArray;
    }

    /**
     * Index of the first ad with a first-show time, or -1 when no ad has one.
     */
    public int getFirstShowIndex() {
        for (int i = 0; i < allADItems.size(); i++) {
            if (allADItems.get(i).getFirstShow() > 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Seconds each ad stays before the next one.
     */
    public int getNormalShowTime() {
        return normalShowTime;
    }

    public interface Callback {
        void getADListDidFinish(boolean status);
    }

    private class GetADList extends AsyncTask<Void, Void, Void> {
        private boolean isSuccessful = false;
        private final ArrayList<ADItem> items = new ArrayList<>();
        private int showTime;

        /**
         * The list's first line is the normal show time in seconds, each later line one ad,
         * ordered by indexOrder. Any failure keeps the previous list.
         */
        @Override
        protected Void doInBackground(Void... unused) {
            TaskParams params = new TaskParams();
            params.setUrlString("https://clinic-data.example/ShowDataList/" + appName + "/ad");
            params.setTag(101);
            try {
                TaskReturn taskReturn = NetworkHelper.get(params);
                if (taskReturn.getResponseCode() == 200) {
                    File adDir = context.getDir("adTemp", Context.MODE_PRIVATE);
                    String[] lines = taskReturn.getResponseMessage().trim().split("\n");
                    showTime = Integer.parseInt(lines[0].trim());
                    for (int i = 1; i < lines.length; i++) {
                        if (lines[i].trim().length() > 0) {
                            items.add(new ADItem(lines[i].trim(), adDir.toString()));
                        }
                    }
                    Collections.sort(items, new Comparator<ADItem>() {
                        @Override
                        public int compare(ADItem a, ADItem b) {
                            return a.getIndexOrder() - b.getIndexOrder();
                        }
                    });
                    for (ADItem item : items) {
                        download("https://hospitalregister.blob.core.windows.net/ad/" + appName + "/" + item.getFileName(), new File(item.getFullPahtFileName()));
                    }
                    isSuccessful = true;
                }
            } catch (Exception e) {
                Log.d("ADHelper", "ad list failed: " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (isSuccessful) {
                allADItems = items;
                normalShowTime = showTime;
                isReady = !items.isEmpty();
            }
            if (callback != null) callback.getADListDidFinish(isSuccessful);
        }
    }

    private static void download(String urlString, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(50000);
            if (connection.getResponseCode() != 200) {
                throw new Exception("ad image " + urlString + ": " + connection.getResponseCode());
            }
            File temp = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[4096];
                for (int count; (count = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, count);
                }
            }
            if (!temp.renameTo(file)) {
                throw new Exception("cannot write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
