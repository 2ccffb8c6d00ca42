/*
 * Shows the current registration number for each clinic, as list rows built from the application's
 * shared register data. The activity puts its callback on the shared application object, so a data
 * refresh rebuilds the list, and clears it in onDestroy. On weekday 7 the list holds one fixed
 * row. On other days it holds one row per register item plus a closing notice row. The adapter
 * reads the item list and the row count from the activity's fields each time a row is drawn.
 */
package com.dradetor.mobile.register.hota.register;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.AboutTimeClass;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.data.RegisterItem;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;

public class DepartmentRegisterReader extends CommonFunctionCallBackActivity 
{
	
	private ListView base;
	/**
	 * The number of rows in the normal list: the items plus one notice row.
	 */
	private int totalCount=0;
	/**
	 * Replaced only by non-null data, so a null refresh leaves the earlier items in place.
	 */
	private ArrayList<RegisterItem> allDocList=new ArrayList<RegisterItem>();
	/**
	 * In each array, index 0 holds -1 and indexes 1 to 3 hold images. getTime() and getStatus()
	 * index into these directly, so those values must lie from 0 to 3.
	 */
	private int[] deptImgList,registerTimeImgList,registerStatusImgList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//取消頁首, 這麼寫後，這個Activity就沒有Title。一定要放在setContentView之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registerlist);
		share=(ApplicationShare)getApplication();
		// Set after share is assigned, so that a refresh of the register data calls showRegister
		// on this activity.
		share.registerDataCallback=registerDataCallback;
		
		deptImgList=new int[4];
		deptImgList[0]=-1;
		deptImgList[1]=R.mipmap.live01;
		deptImgList[2]=R.mipmap.live02;
		deptImgList[3]=R.mipmap.live03;
		
		registerTimeImgList=new int[4];
		registerTimeImgList[0]=-1;
		registerTimeImgList[1]=R.mipmap.live0301;
		registerTimeImgList[2]=R.mipmap.live0302;
		registerTimeImgList[3]=R.mipmap.live0303;
		
		registerStatusImgList=new int[4];
		registerStatusImgList[0]=-1;
		registerStatusImgList[1]=R.mipmap.live0601;
		registerStatusImgList[2]=R.mipmap.live0602;
		registerStatusImgList[3]=R.mipmap.live0603;
		
		base=(ListView)findViewById(R.id.base);
		((FrameLayout)findViewById(R.id.adlayout)).addView(adView);
		
		showRegister();
	}
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the callback so the application no longer reaches into this destroyed activity.
        share.registerDataCallback=null;
    }
	
	private ApplicationShare.Callback registerDataCallback=new ApplicationShare.Callback()
	{
		@Override
		public void refreshRegisterData()
		{
			showRegister();
		}
	};
	
	private void showRegister()
	{
		ArrayList<RegisterItem> registerInfoLst=share.getRegisterData.getRegisterInfoLst();
		if(registerInfoLst!=null) allDocList=registerInfoLst;
		// On weekday 7 a single fixed row is shown whatever the data holds. allDocList is still
		// updated above.
		if(AboutTimeClass.getNowWeekDay()==7)
		{
			String[] values=new String[1];
			MyCustomAdapterWeek7 adapter=new MyCustomAdapterWeek7(context,R.layout.registeritem7,values);
			base.setAdapter(adapter);
			
		}
		else
		{
			// On other days, null data keeps whatever adapter is already set, and the list it reads.
			if(registerInfoLst==null) return;
			// Adds one row for the notice. For example, 3 items give totalCount 4: rows 0 to 2 are
			// items and row 3 is the notice. With no items, the notice is the only row.
			totalCount=allDocList.size()+1;
			// The strings stay null. The adapter uses only the array's length, as its row count.
			String[] values=new String[totalCount];
			
			MyCustomAdapter adapter=new MyCustomAdapter(context,R.layout.registerlistitem,values);
			
			base.setAdapter(adapter);
		}
	}
	
	public class MyCustomAdapter extends ArrayAdapter<String> 
	{
		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] objects)
		{
			super(context, textViewResourceId,objects);
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call and convertView is not used, so each row starts
			// from the layout's default visibility.
			View rowView=getLayoutInflater().inflate(R.layout.registerlistitem, parent,false);
		       	//最後一列顯示提醒文字
		       	if(position==totalCount-1)
		       	{
		       		((LinearLayout)rowView.findViewById(R.id.part1)).setVisibility(View.GONE);
		       		((LinearLayout)rowView.findViewById(R.id.part2)).setVisibility(View.VISIBLE);
		       		TextView part2Text=((TextView)rowView.findViewById(R.id.part2Text));
		       		part2Text.setVisibility(View.VISIBLE);
		       		// The notice wording depends on whether there are any items.
		       		if(allDocList.size()>0)
		       			part2Text.setText("提醒：診號久久未跳動，請來電查詢，就診號以實際醫師看診為準，不便之處，敬請見諒。");
		       		else
		       			part2Text.setText("目前沒有就診號碼，請來電查詢就診號，不便之處，敬請見諒。");
		       	}	
			    else
			    {	//科別		       
				    RegisterItem docInfo= allDocList.get(position);
				    ImageView tmpImage=(ImageView)rowView.findViewById(R.id.dept);
				    // Only this department gets image 1; every other department gets image 2.
				    if(docInfo.getDept().equals("婦產科"))
				    	tmpImage.setBackgroundResource(deptImgList[1]);
				    else
				    	tmpImage.setBackgroundResource(deptImgList[2]);
			    
			       //時段
				    tmpImage=(ImageView)rowView.findViewById(R.id.dayTime);
				    // getTime() picks the image directly; for example, 2 shows the second time
				    // image.
				    tmpImage.setBackgroundResource(registerTimeImgList[docInfo.getTime()]);
				//診別
				    ((TextView)rowView.findViewById(R.id.titleName)).setText(docInfo.getTitle());
				    ((TextView)rowView.findViewById(R.id.roomNO)).setText(docInfo.getRoomString());
				    ((TextView)rowView.findViewById(R.id.doctorName)).setText(docInfo.getDoctorName());
				    
				    ((TextView)rowView.findViewById(R.id.registerNo)).setText(String.valueOf(docInfo.getNo()));
				    
				    tmpImage=(ImageView)rowView.findViewById(R.id.status);
				    tmpImage.setBackgroundResource(registerStatusImgList[docInfo.getStatus()]);
			    }
	        return rowView;
	    }
	}
	public class MyCustomAdapterWeek7 extends ArrayAdapter<String> 
	{
		public MyCustomAdapterWeek7(Context context, int textViewResourceId,
				String[] objects)
		{
			super(context, textViewResourceId,objects);
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// The one-element array gives a single row, so this layout appears exactly once.
			View rowView=getLayoutInflater().inflate(R.layout.registeritem7, parent,false);
			return rowView;
	    }
	}

}
