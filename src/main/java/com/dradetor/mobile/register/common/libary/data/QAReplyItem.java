/*
 * Holds one reply made of a feedbacker and its text, carried as a Parcel or as comma-joined text.
 */
package com.dradetor.mobile.register.common.libary.data;

import android.os.Parcel;
import android.os.Parcelable;

public class QAReplyItem implements Parcelable {
	public static final Parcelable.Creator<QAReplyItem> CREATOR=new Parcelable.Creator<QAReplyItem>() {

		@Override
		public QAReplyItem createFromParcel(Parcel parcel) {
			return new QAReplyItem(parcel);
		}

		@Override
		public QAReplyItem[] newArray(int size) {
			return new QAReplyItem[size]; 
		}
		
	};
	@Override
	public int describeContents() {
		return 0;
	}

	private String feedbacker;
	private String feedbackString;
	
	public String getFeedbacker() {
		return feedbacker;
	}

	public void setFeedbacker(String feedbacker) {
		this.feedbacker = feedbacker;
	}

	public String getFeedbackString() {
		return feedbackString;
	}

	public void setFeedbackString(String feedbackString) {
		this.feedbackString = feedbackString;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(feedbacker);
		parcel.writeString(feedbackString);	
	}
	
	private QAReplyItem(Parcel p) {
		feedbacker = p.readString();
		feedbackString = p.readString();
	}
	@Override  
	public String toString(){
		return feedbacker+","+feedbackString;
	}
	public QAReplyItem(){}
	/**
	 * Returns a new item and leaves this one unchanged. Only the first two comma parts are used,
	 * so "u1,hi, there" gives feedbackString "hi". Input without a comma throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public QAReplyItem pares(String in){
		QAReplyItem item = new QAReplyItem();
		String[] strs = in.split(",");
		item.setFeedbacker(strs[0]);
		item.setFeedbackString(strs[1]);
		return item;
	}
}
