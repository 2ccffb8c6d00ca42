/*
 * Application subclass that builds shared helpers at start-up, exposes them to activities as
 * public fields, and runs a 60-second polling loop for register data. An inner lifecycle listener
 * counts started activities. Resuming any activity restarts the loop, and the last stop pauses it.
 * Returning from the background finishes activities until MainMenu starts, where memo data is
 * refreshed and cached helpers are reset. A successful register-table result is forwarded to
 * whichever screen set registerDataCallback.
 */
package com.dradetor.mobile.register.common.libary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.dradetor.mobile.external.module.member.booking.timetable.GetClinicHourList;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.register.common.libary.adhelper.ADHelper;
import com.dradetor.mobile.register.common.libary.subfunction.FCMHelper;
import com.dradetor.mobile.register.common.libary.subfunction.GetClassroomList;
import com.dradetor.mobile.register.common.libary.subfunction.GetMemoList;
import com.dradetor.mobile.register.common.libary.subfunction.GetNewsList;
import com.dradetor.mobile.register.common.libary.subfunction.GetRegisterTable;
import com.dradetor.mobile.register.common.libary.subfunction.QAHelper;
import com.dradetor.mobile.register.hota.MainMenu;

public class ApplicationShare extends Application implements GetRegisterTable.Callback, ADHelper.Callback {
    private static final String TAG = "ApplicationShare";
    /**
     * Kept statically for code without an Activity; set in onCreate, so it is null before that.
     */
    private static Context appContext;
    private final Context context = this;
    public FCMHelper fcmHelper;

    public GetClassroomList  getClassroomList;
    public GetMemoList       getMemoList;
    public QAHelper          qaHelper;
    public GetNewsList       getNewsList;
    public GetRegisterTable  getRegisterData;

    private boolean isContinue;     // 是否持續刷新掛號資料
    private Handler mHandlerTime;
    /**
     * Reschedules itself before fetching, so a fetch runs every 60 s while isContinue is true;
     * once the flag is false, the next tick clears the handler and the loop ends, up to 60 s after
     * stopSyncData.
     */
    private final Runnable syncData = new Runnable() {
        @Override
        public void run() {
            if(isContinue) {
                mHandlerTime.postDelayed(this, 60000);   // 60秒更新一次
                getRegisterData.startToGetRegisterData();
            } else {
                mHandlerTime.removeCallbacksAndMessages(null);
            }
        }
    };

    public ADHelper          adHelper;

    public interface Callback {
        void refreshRegisterData();
    }
    /**
     * A single listener slot: only the last screen assigned is notified, and nothing happens while
     * it is null.
     */
    public Callback          registerDataCallback;

    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // 初始化
        fcmHelper = new FCMHelper(context);
        adHelper = new ADHelper(context, "hota");
        adHelper.startToGetAD();
        getRegisterData = new GetRegisterTable(context);
        // Registers the listener that drives polling and the return-from-background handling.
        registerActivityLifecycleCallbacks(new AppLifecycleCallback(this));
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void startSyncData() {
        isContinue = true;

        // The Handler is created on the first call, on the calling thread (the main thread via
        // onActivityResumed); later calls drop pending ticks so each resume does not add another
        // loop.
        if(mHandlerTime == null) {
            mHandlerTime = new Handler();
        } else {
            mHandlerTime.removeCallbacksAndMessages(null);
        }
        // Fetches at once; the first scheduled tick follows 60 s later.
        getRegisterData.startToGetRegisterData();
        mHandlerTime.postDelayed(syncData, 60000);
    }

    public void stopSyncData() {
        // Only clears the flag; syncData removes pending ticks on its next run.
        isContinue = false;
    }

    @Override
    public void getRegisterTableDidFinish(boolean success) {
        // 取得掛號表結束 委派回來更新元件
        if (success) {
            if (registerDataCallback != null) {
                registerDataCallback.refreshRegisterData();
            }
        }
    }

    @Override
    public void getADListDidFinish(boolean status) {

    }

    private static class AppLifecycleCallback implements ActivityLifecycleCallbacks {

        private final ApplicationShare applicationShare;
        /**
         * Activities between onStart and onStop; reaching 0 means the app went to the background.
         */
        private int appCount = 0;
        /**
         * Starts true, so the first launch is not treated as a return from the background.
         */
        private boolean isForeground = true;
        /**
         * Set on returning to the foreground; while it is true, each started activity other than
         * MainMenu is finished, so the stack unwinds toward MainMenu.
         */
        private boolean toMainView = false;

        public AppLifecycleCallback(ApplicationShare applicationShare) {
            this.applicationShare = applicationShare;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            FlurryHelper.startLogging(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // app 啟動一個活動
            appCount++;

            // app 判斷是否在前台
            if(!isForeground) {
                isForeground = true;
                toMainView = true;  //判斷是否在前台 設定回到主頁
            }

            if(toMainView) {
                if (activity instanceof MainMenu) {
                    toMainView = false; //重置

                    // 取得 備註 內容
                    if(applicationShare.getMemoList == null) {
                        applicationShare.getMemoList = new GetMemoList();
                    }
                    // The null callback refreshes memo data without notifying anyone.
                    applicationShare.getMemoList.getData(null);     // 更新備註，並且不回呼

                    // Drops the cached classroom, QA and news helpers so their data is not reused
                    // after the app was in the background.
                    applicationShare.getClassroomList = null;
                    applicationShare.qaHelper = null;
                    applicationShare.getNewsList = null;

                    BookingManager.getInstance().getClinicHourList = null;
                    // Replaced with a fresh instance rather than left null.
                    BookingManager.getInstance().getClinicHourList = new GetClinicHourList();

                } else {
                    activity.finish();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Runs on every resume, so each screen change restarts the 60 s countdown with an
            // immediate fetch.
            applicationShare.startSyncData();
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // app 消滅一個活動
            appCount--;
            // 前台最後一個活動 app在背景
            if (appCount == 0) {
                // The next started activity will trigger the return-to-MainMenu handling.
                isForeground = false;

                applicationShare.stopSyncData();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            FlurryHelper.stopLogging(activity);
        }
    }
}
