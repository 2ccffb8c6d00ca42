/*
 * Holds one registration entry: numeric time, room, doctor, number and status, a title, and the
 * string fields doctor ID, department, room text and doctor name. It moves as a Parcel or as ten
 * comma-joined fields, and both forms use the same field order.
 */
package com.dradetor.mobile.register.common.libary.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class RegisterItem implements Parcelable {
	private String roomString, doctorName;
	public String getDept() {
		return deptName;
	}

	public void setDept(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * The constructors set only time, room, no, status, title and one of doctor or doctorIDString;
	 * the other fields come from setters, the Parcel or pares.
	 */
	private int doctor, no, room, time, status;
	private String title;
	private String doctorIDString, deptName;
	
	public void setRoomString(String roomString) {
		this.roomString = roomString;
	}

	public String getDoctorIDString() {
		return doctorIDString;
	}

	public void setDoctorIDString(String doctorIDString) {
		this.doctorIDString = doctorIDString;
	}
	
	public static final Parcelable.Creator<RegisterItem> CREATOR=new Parcelable.Creator<RegisterItem>() {

		@Override
		public RegisterItem createFromParcel(Parcel parcel) {
			return new RegisterItem(parcel);
		}

		@Override
		public RegisterItem[] newArray(int size) {
			return new RegisterItem[size]; 
		}
		
	};
	
	public RegisterItem(int time, int room, int doctor, int no, int status, String title){
		this.time = time;
		this.room = room;
		this.doctor = doctor;
		this.no = no;
		this.status = status;
		this.title = title;
	}
	
	/**
	 * Sets doctorIDString instead of doctor, which stays 0.
	 */
	public RegisterItem(int time, int room, String doctorIDSTring, int no, int status, String title){
		this.time = time;
		this.room = room;
		this.doctorIDString = doctorIDSTring;
		this.no = no;
		this.status = status;
		this.title = title;
	}
	public RegisterItem(){}
	public void setTime(int time){
		this.time = time;
	}
	public int getTime(){
		return time;
	}
	public void setRoom(int room){
		this.room = room;
	}
	public int getRoom(){
		return room;
	}
	public void setDoctor(int doctor){
		this.doctor = doctor;
	}
	public int getDoctor(){
		return doctor;
	}
	public void setNo(int no){
		this.no = no;
	}
	public int getNo(){
		return no;
	}
	public void setStatus(int status){
		this.status = status;
	}
	public int getStatus(){
		return status;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(doctor);
		parcel.writeInt(no);
		parcel.writeInt(room);
		parcel.writeInt(time);
		parcel.writeString(title);
		parcel.writeInt(status);
		parcel.writeString(doctorIDString);
		parcel.writeString(deptName);
		parcel.writeString(roomString);
		parcel.writeString(doctorName);
	}
	
	/**
	 * Must read in the order writeToParcel writes, which is also the order of toString and pares.
	 */
	private RegisterItem(Parcel p) {
		doctor = p.readInt();
		no = p.readInt();
		room = p.readInt();
		time = p.readInt();
		title = p.readString();
		status =  p.readInt();
		doctorIDString = p.readString();
		deptName = p.readString();
		roomString = p.readString();
		doctorName = p.readString();
	}

	/**
	 * Returns 1 when the first item's room is lower and 0 otherwise, never a negative value. Both
	 * arguments must be RegisterItem, or the cast throws ClassCastException.
	 */
	public int compare(Object object1, Object object2) {      
	    RegisterItem user1 = (RegisterItem) object1;
	    RegisterItem user2 = (RegisterItem) object2;
	    if (user1.room < user2.room)
	        return 1;
	    else
	    	return 0;
    }   
	
	/**
	 * Writes the ten fields in parcel order, the order pares reads. A null string becomes the
	 * text "null".
	 */
	@Override  
	public String toString(){
		String[] part = {
				String.valueOf(doctor),		
				String.valueOf(no),
				String.valueOf(room),
				String.valueOf(time),
				String.valueOf(title),
				String.valueOf(status),
				String.valueOf(doctorIDString),
				String.valueOf(deptName),
				String.valueOf(roomString),
				String.valueOf(doctorName)
		};
		String reString = TextUtils.join(",", part);
		return reString;
	}
	/**
	 * Returns a new item and leaves this one unchanged. Strings that toString wrote as "null" come
	 * back as the text "null", not as null.
	 */
	public RegisterItem pares(String in){
		RegisterItem item = new RegisterItem();
		// String.split drops trailing empty parts: an empty doctorName makes toString end in a
		// comma, so only nine parts remain and strs[9] throws. A comma inside any text field
		// shifts every later field.
		String[] strs = in.split(",");
		item.setDoctor(Integer.parseInt(strs[0]));
		item.setNo(Integer.parseInt(strs[1]));
		item.setRoom(Integer.parseInt(strs[2]));
		item.setTime(Integer.parseInt(strs[3]));
		item.setTitle(strs[4]);
		item.setStatus(Integer.parseInt(strs[5]));
		item.setDoctorIDString(strs[6]);
		item.setDept(strs[7]);
		item.setRoomString(strs[8]);
		item.setDoctorName(strs[9]);
		return item;
	}

	public String getRoomString() {
		return roomString;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorNameString) {
		this.doctorName = doctorNameString;
	}
}
