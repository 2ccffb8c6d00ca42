/*
 * Downloads a clinic timetable in the background, turns each JSON array element into a ClinicItem
 * and groups the items into several lookup structures for the booking screens. getData starts a
 * GetClinicTable task. Its doInBackground fetches and parses the data, builds every collection in
 * local variables and then assigns them to the outer fields in one step. onPostExecute then
 * reports the result through Callback on the main thread. The getters return whatever collections
 * the fields hold at the time of the call.
 */
package com.dradetor.mobile.external.module.member.booking.timetable;

import android.os.AsyncTask;
import android.util.Log;

import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.fhc.FHCUtils;
import com.dradetor.mobile.external.module.member.library.network.NetworkHelper;
import com.dradetor.mobile.external.module.member.library.network.TaskParams;
import com.dradetor.mobile.external.module.member.library.network.TaskReturn;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class GetClinicHourList {
    /**
     * Called from onPostExecute on the main thread; false covers both a non-200 response and any
     * exception thrown while fetching or parsing.
     */
    public interface Callback {
        void getClinicHourListDidFinish(boolean isSuccessful);
    }
    
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Holds only items whose day index equals today's, keyed by time and room, e.g. time 1 and
     * room "05" give "1-05"; a later item with the same key replaces the earlier one.
     */
    private HashMap<String, ClinicItem> todayClinicHourList = new HashMap<>();
    private HashMap<String, String> deptMap = new HashMap<>();
    /**
     * Department name, then day index as a string, then that department's items for the day in
     * response order.
     */
    private HashMap<String, HashMap<String,ArrayList<ClinicItem>>> clinicHourList = new HashMap<>();
    private ArrayList<ClinicItem> bookingList = new ArrayList<>();
    private ArrayList<String> doctorList = new ArrayList<>();
    private ArrayList<String> deptList = new ArrayList<>();
    /**
     * Day index as a string mapped to every item on that day across all departments.
     */
    private HashMap<String,ArrayList<ClinicItem>> clinicItemsByDate = new HashMap<>();
    /**
     * Unlike the collections, this is written directly inside the parsing loop rather than through
     * a temporary.
     */
    private String maxDateString;
    /**
     * Reset to false at the start of each run and set to true only after a 200 response has been
     * fully parsed.
     */
    private boolean isGetInternetData = false;
    
    /**
     * Each call starts its own task, and whichever task finishes its swap last decides the field
     * contents.
     */
    public void getData(String requestUrlString, Callback callback) {
        new GetClinicTable(requestUrlString, callback).execute();
    }
    
    private class GetClinicTable extends AsyncTask<Void, Void, Void> {
        private Callback callback;
        private boolean isSuccessful = false;
        private String requestUrlString;
        
        public GetClinicTable(String requestUrlString, Callback callback) {
            this.requestUrlString = requestUrlString;
            this.callback = callback;
        }
        
        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first, so a failed run reports false even if an earlier run succeeded.
            isGetInternetData = false;
            
            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString(requestUrlString);
            taskParams.setTag(101);
            try {
                TaskReturn tr = NetworkHelper.get(taskParams);
                // Any other status leaves isSuccessful false and the fields untouched, and nothing
                // is logged.
                if(tr.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The response body goes through FHCUtils.gxunzip before parsing, and each
                    // array element is read as a string and passed to the ClinicItem constructor.
                    String jsonText = FHCUtils.gxunzip(tr.getResponseMessage());
                    JSONArray jsonArray = new JSONArray(jsonText);
                    
                    ArrayList<ClinicItem> clinicList = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length(); i++) {
                        clinicList.add(new ClinicItem(jsonArray.getString(i)));
                    }
                    
                    // Built as locals so the collection fields change only after the loop
                    // completes; an exception part way through leaves the previous collections in
                    // place.
                    HashMap<String, ClinicItem> todayClinicHourList_Temp = new HashMap<>();
                    HashMap<String, HashMap<String, ArrayList<ClinicItem>>> clinicHourList_Temp = new HashMap<>();
                    ArrayList<ClinicItem> bookingList_Temp = new ArrayList<>();
                    ArrayList<String> doctorList_Temp = new ArrayList<>();
                    HashMap<String, ArrayList<ClinicItem>> clinicItemsByDate_Temp = new HashMap<>();
                    
                    int dayIndex = CommonFunction.getTodayDay();
                    // Starts below any computed date integer, so the first item always sets
                    // maxDateString.
                    int dateInt = -1;
                    for(ClinicItem clinicItem: clinicList) {
                        if(clinicItem.getDayIndex() == dayIndex) {
                            String key = String.format(Locale.TAIWAN, "%d-%s", clinicItem.getTime(), clinicItem.getRoomID());
                            todayClinicHourList_Temp.put(key, clinicItem);
                            nslog(clinicItem.toString());
                        }
                        
                        //分門診+星期幾
                        HashMap<String, ArrayList<ClinicItem>> hm_Temp = clinicHourList_Temp.get(clinicItem.getDeptName());
                        // Inner maps and lists are created on first use and stored back with put
                        // after the item is added.
                        if(hm_Temp == null) {
                            hm_Temp = new HashMap<>();
                        }
                        
                        String dateKey = String.valueOf(clinicItem.getDayIndex());
                        ArrayList<ClinicItem> cil_Temp = hm_Temp.get(dateKey);
                        
                        if(cil_Temp == null) {
                            cil_Temp = new ArrayList<>();
                        }
    
                        // The same day-index key groups items per department and across all
                        // departments.
                        ArrayList<ClinicItem> cil = clinicItemsByDate_Temp.get(dateKey);
    
                        if (cil == null) {
                            cil = new ArrayList<>();
                        }
                        cil.add(clinicItem);
    
                        clinicItemsByDate_Temp.put(dateKey, cil);
                        
                        cil_Temp.add(clinicItem);
                        hm_Temp.put(dateKey, cil_Temp);
                        clinicHourList_Temp.put(clinicItem.getDeptName(), hm_Temp);
                        
                        //Booking列表
                        bookingList_Temp.add(clinicItem);
                        String doctor = String.format("%s %s 醫師", clinicItem.getDeptName(), clinicItem.getDocName());
                        
                        //先算出maximun date
                        String dateString = String.format(Locale.TAIWAN, "%d:%d:%d", clinicItem.getYear(), clinicItem.getMonth(), clinicItem.getDay());
                        // Packs the date as year*10000 + month*100 + day; e.g. month 12 and day 5
                        // add 1205. While month and day stay below 100, comparing these integers
                        // orders the dates.
                        int dateInt_Temp = clinicItem.getYear() * 10000 + clinicItem.getMonth() * 100 + clinicItem.getDay();
                        // The strict comparison keeps the first item seen among items with equal
                        // dates.
                        if(dateInt < dateInt_Temp) {
                            dateInt = dateInt_Temp;
                            maxDateString = dateString;
                        }
                        
                        // Linear scan by exact label, so each department and doctor pair appears
                        // once in the list.
                        boolean isDoctorExist = false;
                        for(String temp: doctorList_Temp) {
                            if(temp.equals(doctor)) {
                                isDoctorExist = true;
                            }
                        }
                        
                        if(!isDoctorExist) {
                            doctorList_Temp.add(doctor);
                        }
                    }
                    
                    //sort
                    Collections.sort(doctorList_Temp.subList(Math.min(1, doctorList_Temp.size()), doctorList_Temp.size()));
                    
                    todayClinicHourList = todayClinicHourList_Temp;
                    clinicHourList = clinicHourList_Temp;
                    bookingList = bookingList_Temp;
                    doctorList = doctorList_Temp;
                    clinicItemsByDate = clinicItemsByDate_Temp;
                    
                    isSuccessful = true;
                    isGetInternetData = true;
                }
                
            } catch (Exception e) {
                // The message is logged and isSuccessful stays false; nslog skips a null message.
                nslog(e.getMessage());
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            
            // The callback is optional; without one, callers only see the result through the
            // getters.
            if(callback!=null) {
                callback.getClinicHourListDidFinish(isSuccessful);
            }
        }
    }
    
    private void nslog(String string) {
        if(string != null) {
            Log.d(TAG, string);
        }
    }
    
    public boolean isGetInternetData() {
        return isGetInternetData;
    }
    
    public String getMaxDateString() {
        return maxDateString;
    }
    
    public HashMap<String, String> getDeptMap() {
        return deptMap;
    }
    
    /**
     * The getters return the field objects themselves, so a reference kept from before a later
     * successful run still points to the old collection.
     */
    public HashMap<String, ClinicItem> getTodayClinicHourList() {
        return todayClinicHourList;
    }
    
    public HashMap<String, HashMap<String, ArrayList<ClinicItem>>> getClinicHourList() {
        return clinicHourList;
    }
    
    public ArrayList<String> getDeptList() {
        return deptList;
    }
    
    public ArrayList<String> getDoctorList() {
        return doctorList;
    }
    
    public ArrayList<ClinicItem> getBookingList() {
        return bookingList;
    }
    
    public HashMap<String,ArrayList<ClinicItem>> getClinicItemsByDate() {
        return clinicItemsByDate;
    }
}
