/*
 * Parses one JSON answer from the server into a result object; the act string names the request
 * that produced it and picks which fields are read. isValid and desc are read for every act.
 * Member data, push-news count and messages are read only for a valid patient verification, the
 * booking list only for a valid appointment list, and the appointment number for an appointment
 * add. Fields an act does not fill stay null, or 0 for pushnews_no.
 */
package com.dradetor.mobile.external.module.member.library.fhc;

import com.dradetor.mobile.external.module.member.MemberItem;
import com.dradetor.mobile.external.module.member.PushNewsItem;
import com.dradetor.mobile.external.module.member.booking.data.BookingListItem;
import com.dradetor.mobile.external.module.member.library.common.JsonTool;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FHCReturnDataItem {
    private String isValid;
    private String desc;
    private MemberItem memberItem;
    private int pushnews_no;
    private ArrayList<PushNewsItem> pushNewsItems;
    private List<BookingListItem> bookingListItems;
    private String appointment_no;
    /**
     * act must be non-null. A JSONException is passed on, so the request that got this answer
     * counts as failed.
     */
    public FHCReturnDataItem(String json, String act) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The isValid and desc values are stringified whatever JSON type they have, so a
            // numeric 0 also becomes "0".
            if(!jsonObject.isNull("isValid")){
                this.isValid=jsonObject.get("isValid").toString();
            }
            if(!jsonObject.isNull("desc")){
                this.desc=jsonObject.get("desc").toString();
            }

            // For the patient_verification and appointment_getList acts, isValid must be present;
            // if it is absent it stays null and the equals call below throws.
            if(act.equals("paitent_verification")){
                if(this.isValid.equals("0")){

                    // MemberItem is built from the whole answer text, not from a nested object.
                    this.memberItem = new MemberItem(json);

                    if(!jsonObject.isNull("pushnews_no")){
                        this.pushnews_no=jsonObject.getInt("pushnews_no");
                    }

                    if(!jsonObject.isNull("message")){
                        String temp = jsonObject.getString("message");
                        // getString returns the array's JSON text, which JsonTool then turns into
                        // a list of PushNewsItem.
                        pushNewsItems = JsonTool.fromJson(temp, new TypeToken<List<PushNewsItem>>(){}.getType());
                    }


                }
            }else{

                if(act.equals("appointment_getList")){
                    if(this.isValid.equals("0")){
                        if(!jsonObject.isNull("list")){
                            String itemJSON = jsonObject.getString("list");
                            JSONArray listArray = new JSONArray(itemJSON);
                            List<BookingListItem> items = new ArrayList<>();
                            for (int i = 0; i < listArray.length(); i++){
                                // Each array element is turned back into JSON text, and
                                // BookingListItem parses that text; an empty array gives an empty
                                // list, not null.
                                String callItem = listArray.get(i).toString();
                                items.add(new BookingListItem(callItem));
                            }
                            this.bookingListItems = items;

                        }
                    }
                }else{

                    if(act.equals("appointment_add")){



                        // This branch does not check isValid, so appointment_no is kept whenever
                        // the field is present.
                        JSONObject callItem = new JSONObject(json);

                        if(!callItem.isNull("appointment_no")){
                            this.appointment_no=callItem.get("appointment_no").toString();
                        }


                    }
                }


            }


        } catch (JSONException e) {
            // The stack trace is printed and the exception is rethrown, so the caller still sees
            // the parse failure.
            e.printStackTrace();
            throw e;
        }
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public MemberItem getMemberItem() {
        return memberItem;
    }

    public void setMemberItem(MemberItem memberItem) {
        this.memberItem = memberItem;
    }

    public String getAppointment_no() {
        return appointment_no;
    }

    public void setAppointment_no(String appointment_no) {
        this.appointment_no = appointment_no;
    }

    public List<BookingListItem> getBookingListItems() {
        return bookingListItems;
    }

    public int getPushnews_no() {
        return pushnews_no;
    }

    public ArrayList<PushNewsItem> getPushNewsItems() {
        return pushNewsItems;
    }
}
