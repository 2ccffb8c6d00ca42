/*
 * Loads app settings from a JSON file into read-only fields. The constructor does all the work,
 * and getters return null or false for keys that are absent, null or never reached.
 */
package com.dradetor.mobile.register.common.libary.data;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

public class AppMemoItem {
	
	private String bookingmemo;
	private String bookingphone;
	private String registerOn;
	private String registerOff;
	private String timetable;
	private String startupMessage;
	private String bookingMessage;
	private boolean memberLoginLock;
	private boolean canBooking;
	public AppMemoItem(File file){
		try{
    		BufferedReader buffreader = new BufferedReader(
    		      new FileReader(file));    
    		StringBuilder strBuilder = new StringBuilder();
    		String line;
    		// Lines are joined with no separator, so a line break inside a JSON string value is
    		// lost.
    		while ((line = buffreader.readLine()) != null) {
    			strBuilder.append(line);
    		}	    		      			      
    		buffreader.close();
    		String output = strBuilder.toString();
    		if(!TextUtils.isEmpty(output))
    		{
    			JSONObject jObject = null;
    			jObject = new JSONObject(output);
    			if(!jObject.isNull("bookingmemo"))bookingmemo = jObject.get("bookingmemo").toString();
    			if(!jObject.isNull("bookingphone"))bookingphone = jObject.get("bookingphone").toString();
    			if(!jObject.isNull("registerOn"))registerOn = jObject.get("registerOn").toString();
    			if(!jObject.isNull("registerOff"))registerOff = jObject.get("registerOff").toString();
    			if(!jObject.isNull("timetable"))timetable = jObject.get("timetable").toString();
    			if(!jObject.isNull("startupMessage"))startupMessage = jObject.get("startupMessage").toString();
    			if(!jObject.isNull("bookingMessage"))bookingMessage = jObject.get("bookingMessage").toString();
    			// The value must be an integer: any nonzero number, such as "1", gives true, and
    			// "0" gives false. Text such as "true" throws and ends parsing.
    			if(!jObject.isNull("memberLoginLock"))memberLoginLock = Integer.parseInt(jObject.get("memberLoginLock").toString())==0?false:true;
    			if(!jObject.isNull("canBooking"))canBooking = Integer.parseInt(jObject.get("canBooking").toString())==0?false:true;
    		}    	
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
	}
	
	public String getBookingmemo() {
		return bookingmemo;
	}
	public String getBookingphone() {
		return bookingphone;
	}
	public String getRegisterOn() {
		return registerOn;
	}
	public String getRegisterOff() {
		return registerOff;
	}
	public String getTimetable() {
		return timetable;
	}
	public String getStartupMessage() {
		return startupMessage;
	}
	public String getBookingMessage() {
		return bookingMessage;
	}
	public boolean isMemberLoginLock() {
		return memberLoginLock;
	}
	public boolean isCanBooking() {
		return canBooking;
	}
}
