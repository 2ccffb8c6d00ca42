/*
 * Process-wide entry point of the booking module: one eagerly created instance is configured once
 * through setup and then opens the timetable, online booking, booking reader and reminder list
 * screens. Three of the start methods share the cached GetClinicHourList: when its data has not
 * been fetched they report progress through the registered callback, download it from the
 * configured host URL and open their screen only if the download succeeded. The relay methods
 * forward booking, cancel, reminder and reload events to whichever listener was last set, and do
 * nothing when none is set.
 */
package com.dradetor.mobile.external.module.member.booking.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingHelper;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingReader;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetup;
import com.dradetor.mobile.external.module.member.booking.remind.RemindDataList;
import com.dradetor.mobile.external.module.member.booking.timetable.GetClinicHourList;
import com.dradetor.mobile.external.module.member.booking.timetable.OnLineClinicHourList;

import java.util.ArrayList;

public class BookingManager {

    /**
     * Created when the class loads, so getInstance never returns null, and state set on it is
     * shared by every caller in the process.
     */
    private static BookingManager mInstance = new BookingManager();
    /**
     * Guards every start method: until setup runs they return silently instead of dereferencing a
     * null configItem.
     */
    private boolean isSetup = false;

    private BookingConfigItem configItem;

    /**
     * Shared cache of clinic hours: once isGetInternetData reports true, later start calls skip
     * the download and open their screen at once.
     */
    public GetClinicHourList getClinicHourList = new GetClinicHourList();

    private BookingManagerCallback callback;
    private RemindCallback remindCallback;

    private RemindDataListCallback remindDataListCallback;


    /**
     * Starts empty rather than null; setRemindDataList replaces the reference, so a caller still
     * holding the old list no longer sees the manager's current one.
     */
    private ArrayList<ClinicItem> remindDataList = new ArrayList<>();


    private BookingManager() {

    }

    /**
     * The item must not be null, because its URL and token are read right away. Calling setup
     * again replaces the configuration and re-runs OnlineBookingHelper.setup with the new values,
     * but leaves the cached clinic hour data as it is.
     */
    public void setup(BookingConfigItem item) {
        configItem = item;
        isSetup = true;

        OnlineBookingHelper.setup(item.getFhcUrl(),item.getToken());

    }

    //在所有掛號科目的情況下去載入醫師看診時間表
    public void startTimetable()
    {
        if (!isSetup) return;

        // Fetch path: prepareBookingData fires before the request and didLoadBookingData(result)
        // after it, and the screen opens only when result is true; on a failed download the
        // listener is told but nothing is launched.
        if (!getClinicHourList.isGetInternetData()) {
            if (callback != null) callback.prepareBookingData();
            getClinicHourList.getData(configItem.getClinicHourListHostUrl(),new GetClinicHourList.Callback() {
                @Override
                public void getClinicHourListDidFinish(boolean result) {
                    if (callback != null) callback.didLoadBookingData(result);
                    if (result)
                    {
                        gotoOnLineClinicHourList();
                    }
                }
            });
        } else {
            gotoOnLineClinicHourList();
        }
    }



    public void startOnlineBooking()
    {
        if (!isSetup) return;

        // Same fetch-then-open sequence as startTimetable, ending in the online booking setup
        // screen.
        if (!getClinicHourList.isGetInternetData()) {
            if (callback != null) callback.prepareBookingData();
            getClinicHourList.getData(configItem.getClinicHourListHostUrl(),new GetClinicHourList.Callback() {
                @Override
                public void getClinicHourListDidFinish(boolean result) {
                    if (callback != null) callback.didLoadBookingData(result);
                    if (result)
                    {
                        gotoOnlineBooking();
                    }
                }
            });
        } else {
            gotoOnlineBooking();
        }
    }

    public void startOnlineBookingReader()
    {
        if (!isSetup) return;

        // Unlike the other start methods, no clinic hour data is loaded before this screen opens.
        final Context context = configItem.getContext();

        final Intent intent = new Intent();
        // Explicit component built from the context's own package, so the activity must be
        // declared in this app's manifest; no FLAG_ACTIVITY_NEW_TASK is added, so the configured
        // context is expected to be an Activity.
        intent.setComponent(new ComponentName(context.getPackageName(), OnlineBookingReader.class.getName()));
        // FLAG_ACTIVITY_NO_HISTORY keeps this screen out of the back stack once the user leaves
        // it; setFlags also replaces any other flags on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);


    }


    public void startRemindDataList()
    {
        if (!isSetup) return;

        // Same fetch-then-open sequence as startTimetable, ending in the reminder list screen.
        if (!getClinicHourList.isGetInternetData()) {
            if (callback != null) callback.prepareBookingData();
            getClinicHourList.getData(configItem.getClinicHourListHostUrl(),new GetClinicHourList.Callback() {
                @Override
                public void getClinicHourListDidFinish(boolean result) {
                    if (callback != null) callback.didLoadBookingData(result);
                    if (result)
                    {
                        gotoRemindDataList();
                    }
                }
            });
        } else {
            gotoRemindDataList();
        }
    }

    /**
     * Launched without FLAG_ACTIVITY_NO_HISTORY, so unlike the booking setup and reader screens it
     * stays on the back stack.
     */
    private void gotoOnLineClinicHourList() {
        final Context context = configItem.getContext();

        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), OnLineClinicHourList.class.getName()));
        context.startActivity(intent);
    }

    private void gotoOnlineBooking() {
        final Context context = configItem.getContext();

        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), OnlineBookingSetup.class.getName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    private void gotoRemindDataList() {
        final Context context = configItem.getContext();

        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), RemindDataList.class.getName()));
        context.startActivity(intent);
    }

    public interface Callback {
        void getClinicHourListDidFinish(boolean result);
        void prepareBookingData();
        void didLoadBookingData(boolean result);
        void bookingDidFinish(boolean result,String message,ClinicItem item);
        void cancelBookingDidFinish(boolean result,String message,ClinicItem item);
    }

    /**
     * Adapter with empty bodies for every Callback method, so a listener overrides only the events
     * it needs; setCallback accepts only this type.
     */
    public abstract static class BookingManagerCallback implements Callback
    {
        @Override
        public void getClinicHourListDidFinish(boolean result) {}

        @Override
        public void prepareBookingData() {}

        @Override
        public void didLoadBookingData(boolean result) {}

        @Override
        public void bookingDidFinish(boolean result, String message,ClinicItem item) {}

        @Override
        public void cancelBookingDidFinish(boolean result, String message, ClinicItem item) {}
    }


    /**
     * Relay for booking results; with no listener registered the result is dropped, not queued.
     */
    public void bookingDidFinish(boolean result, String message,ClinicItem item) {
        if (callback != null) {
            callback.bookingDidFinish(result,message,item);
        }
    }

    public void cancelBookingDidFinish(boolean result, String message,ClinicItem item) {
        if (callback != null) {
            callback.cancelBookingDidFinish(result,message,item);
        }
    }

    public interface RemindCallback {
        void addRemind( ClinicItem item );
        void removeRemind( ClinicItem item );
    }

    /**
     * Forwarded to the remind listener only if one is set; otherwise the item is ignored.
     */
    public void addRemind(ClinicItem item)
    {
        if (remindCallback != null) {
            remindCallback.addRemind(item);
        }
    }

    public void removeRemind(ClinicItem item)
    {
        if (remindCallback != null) {
            remindCallback.removeRemind(item);
        }
    }

    public interface RemindDataListCallback {
        void reload( ArrayList<ClinicItem> items);
    }

    /**
     * Passes the given list to the reload listener as is; it does not update the stored
     * remindDataList.
     */
    public void reloadRemindDataList(ArrayList<ClinicItem> items)
    {
        if (remindDataListCallback != null) {
            remindDataListCallback.reload(items);
        }
    }

    public static BookingManager getInstance() {
        return mInstance;
    }

    public BookingConfigItem getConfigItem() {
        return configItem;
    }


    /**
     * Only one listener is kept: a new call replaces the previous one, and passing null silences
     * every callback event.
     */
    public void setCallback(BookingManagerCallback callback) {
        this.callback = callback;
    }

    public void setRemindCallback(RemindCallback remindCallback) {
        this.remindCallback = remindCallback;
    }

    public void setRemindDataListCallback(RemindDataListCallback remindDataListCallback) {
        this.remindDataListCallback = remindDataListCallback;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible to every other holder
     * of that list.
     */
    public ArrayList<ClinicItem> getRemindDataList() {
        return remindDataList;
    }

    public void setRemindDataList(ArrayList<ClinicItem> remindDataList) {
        this.remindDataList = remindDataList;
    }


}
