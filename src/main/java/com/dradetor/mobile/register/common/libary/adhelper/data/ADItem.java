package com.dradetor.mobile.register.common.libary.adhelper.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ADItem implements Parcelable {
	
	private String fileName, fullPahtFileName;
	private int indexOrder, firstShow, showPercent;
	private int clickType;
	private String toDo;
	
	public static final Parcelable.Creator<ADItem> CREATOR=new Parcelable.Creator<ADItem>() {

		@Override
		public ADItem createFromParcel(Parcel parcel) {
			return new ADItem(parcel);
		}

		@Override
		public ADItem[] newArray(int size) {
			return new ADItem[size]; 
		}
		
	};
	
	public ADItem(){
		
	}
	
	public ADItem(String lineString, String path){
		String[] componentString = lineString.split(",");
		fileName = componentString[0];
		fileName = String.format("%s-640-100.png", fileName);
		fullPahtFileName = String.format("%s/%s", path, fileName);
		indexOrder = Integer.parseInt(componentString[1]);
		firstShow = Integer.parseInt(componentString[2]);
		showPercent = Integer.parseInt(componentString[3]);
		clickType = Integer.parseInt(componentString[4]);
		toDo = componentString[5];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(fileName);
		parcel.writeString(fullPahtFileName);	
		parcel.writeInt(indexOrder);
		parcel.writeInt(firstShow);
		parcel.writeInt(showPercent);
		parcel.writeInt(clickType);
		parcel.writeString(toDo);
	}
	
	/**
	 * Reads in the exact order writeToParcel writes; reordering either side shifts every later
	 * field.
	 */
	private ADItem(Parcel p) {
		fileName = p.readString();
		fullPahtFileName = p.readString();
		indexOrder = p.readInt();
		firstShow = p.readInt();
		showPercent = p.readInt();
		clickType = p.readInt();
		toDo = p.readString();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFullPahtFileName() {
		return fullPahtFileName;
	}

	public void setFullPahtFileName(String fullPahtFileName) {
		this.fullPahtFileName = fullPahtFileName;
	}

	public int getIndexOrder() {
		return indexOrder;
	}

	public void setIndexOrder(int indexOrder) {
		this.indexOrder = indexOrder;
	}

	public int getFirstShow() {
		return firstShow;
	}

	public void setFirstShow(int firstShow) {
		this.firstShow = firstShow;
	}

	public int getShowPercent() {
		return showPercent;
	}

	public void setShowPercent(int showPercent) {
		this.showPercent = showPercent;
	}

	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public String getToDo() {
		return toDo;
	}

	public void setToDo(String toDo) {
		this.toDo = toDo;
	}
}
