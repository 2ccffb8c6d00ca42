/*
 * Holds one question-and-answer list entry with its time, title, poster, viewer and feedback
 * counts, last feedbacker and detail address. It moves between components as a Parcel or as the
 * comma-joined text that toString writes and pares reads back.
 */
package com.dradetor.mobile.register.common.libary.data;

import android.os.Parcel;
import android.os.Parcelable;

public class QAItem implements Parcelable {
	private String timeString, titleString, poster;
	private int totalViewer, totalFeedback;
	private String feedbacker;
	private String detailUrlString;
	public static final Parcelable.Creator<QAItem> CREATOR=new Parcelable.Creator<QAItem>() {

		@Override
		public QAItem createFromParcel(Parcel parcel) {
			return new QAItem(parcel);
		}

		@Override
		public QAItem[] newArray(int size) {
			return new QAItem[size]; 
		}
		
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(timeString);
		parcel.writeString(titleString);	
		parcel.writeString(poster);
		parcel.writeInt(totalViewer);
		parcel.writeInt(totalFeedback);	
		parcel.writeString(feedbacker);
		parcel.writeString(detailUrlString);
	}
	
	/**
	 * Reads in the same order writeToParcel writes.
	 */
	private QAItem(Parcel p) {
		timeString = p.readString();
		titleString = p.readString();	
		poster = p.readString();
		totalViewer = p.readInt();
		totalFeedback = p.readInt();	
		feedbacker = p.readString();
		detailUrlString = p.readString();
	}
	
	@Override  
	public String toString(){
		return timeString+","+titleString+","+poster+","+
				totalViewer+","+totalFeedback+","+feedbacker+
				","+detailUrlString;
	}
	public QAItem(){}
	/**
	 * Ignores this object's fields and returns a new item parsed from text in toString's field
	 * order. For example, "t,q,p,3,1,f,u" gives totalViewer 3 and totalFeedback 1. The round trip
	 * holds only if no text field contains a comma.
	 */
	public QAItem pares(String in){
		QAItem item = new QAItem();
		// String.split drops trailing empty parts, so an empty detail address leaves six parts and
		// strs[6] throws ArrayIndexOutOfBoundsException.
		String[] strs = in.split(",");
		item.setTimeString(strs[0]);
		item.setTitleString(strs[1]);
		item.setPoster(strs[2]);
		item.setTotalViewer(Integer.parseInt(strs[3]));
		item.setTotalFeedback(Integer.parseInt(strs[4]));
		item.setFeedbacker(strs[5]);
		item.setDetailUrlString(strs[6]);
		return item;
	}

	public String getTimeString() {
		return timeString;
	}
	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}
	public String getTitleString() {
		return titleString;
	}
	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}
	
	public String getPoster() {
		return poster;
	}
	public void setPoster(String poster) {
		this.poster = poster;
	}
	public int getTotalViewer() {
		return totalViewer;
	}
	public void setTotalViewer(int totalViewer) {
		this.totalViewer = totalViewer;
	}
	public int getTotalFeedback() {
		return totalFeedback;
	}
	public void setTotalFeedback(int totalFeedback) {
		this.totalFeedback = totalFeedback;
	}
	public String getFeedbacker() {
		return feedbacker;
	}
	public void setFeedbacker(String feedbacker) {
		this.feedbacker = feedbacker;
	}
	public String getDetailUrlString() {
		return detailUrlString;
	}
	public void setDetailUrlString(String detailUrlString) {
		this.detailUrlString = detailUrlString;
	} 
}
