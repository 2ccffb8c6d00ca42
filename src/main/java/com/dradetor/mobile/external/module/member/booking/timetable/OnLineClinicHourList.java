/*
 * Activity that shows the downloaded timetable one day at a time: a horizontal strip of date
 * buttons and, below it, a list with a header row for each time period, followed by one row per
 * room and doctor, plus a closing memo row. onCreate reads the day-keyed items and configuration
 * from BookingManager, applies the theme and builds the strip. Choosing a date calls
 * showItemDetail, which rebuilds showData and sets a new MyCustomAdapter that renders rows from it
 * by position. A row's booking button opens a confirmation dialog, and confirming opens
 * OnlineBookingSetup with the chosen item serialized as JSON.
 */
package com.dradetor.mobile.external.module.member.booking.timetable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradetor.mobile.external.module.member.R;
import com.dradetor.mobile.external.module.member.booking.data.ClinicItem;
import com.dradetor.mobile.external.module.member.booking.data.OnLineClinicHourListShowItem;
import com.dradetor.mobile.external.module.member.booking.onlineBooking.OnlineBookingSetup;
import com.dradetor.mobile.external.module.member.booking.tool.BookingManager;
import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.library.common.CommonFunctionCallBackActivity;
import com.dradetor.mobile.external.module.member.library.common.JsonTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeSet;

public class OnLineClinicHourList extends CommonFunctionCallBackActivity
{
	private ListView base;
	/**
	 * Day index string mapped to that day's items; showItemDetail sorts these lists in place
	 * instead of copying them.
	 */
	private HashMap<String,ArrayList<ClinicItem>> nowShowClinicList;
	/**
	 * Flattened rows for the list: type 0 is a time header and type 1 is a clinic item, and an
	 * adapter position indexes this list directly.
	 */
	private ArrayList<OnLineClinicHourListShowItem> showData;
	/**
	 * Position in itemKeys of the highlighted date; its button carries the tag 1000 + nowSelect.
	 */
	private int nowSelect;
	/**
	 * Sorted keys of nowShowClinicList; a date button's position in the strip is its index here.
	 */
	private ArrayList<String> itemKeys;
	/**
	 * Indexed by the item's status parsed as an int, so status strings must be "0" to "3"; "0"
	 * adds an empty label after the doctor name.
	 */
	private String[] bookingStatus;
	private Context themeContext;
	private int themeIndex;
	/**
	 * Never null after onCreate; empty when the configuration has no memo. It is shown in the
	 * list's last row.
	 */
	private String bookingMemo;
	/**
	 * Set when the confirmation dialog opens and read by gotoDataInputPage once the user confirms.
	 */
	private ClinicItem targetClinicItem;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.onlineclinichourlist);
        
        base = (ListView) findViewById(R.id.base);
        nowShowClinicList = new HashMap<String, ArrayList<ClinicItem>>();
        showData = new ArrayList<OnLineClinicHourListShowItem>();
        itemKeys = new ArrayList<String>();
        // The keys of this map decide which date buttons appear.
        nowShowClinicList = BookingManager.getInstance().getClinicHourList.getClinicItemsByDate();
        
        String bookingMessage = BookingManager.getInstance().getConfigItem().getBookingMessage();
        // The notice dialog appears only when the configured message is non-empty.
        if(bookingMessage != null && bookingMessage.length() != 0)
        {
        	CommonFunction.showAlertDialog(context, "特別通知", bookingMessage);
        }
        
        String temp = BookingManager.getInstance().getConfigItem().getBookingMemo();
        if(temp != null && temp.length() != 0)
        {
        	bookingMemo = temp;
        }
        else
        {
        	bookingMemo = "";
        }

		bookingStatus = new String[]{"", "停掛", "約診", "額滿"};
        
        this.themeContext = BookingManager.getInstance().getConfigItem().getContext();
        this.themeIndex = BookingManager.getInstance().getConfigItem().getThemeIndex();
        // The theme fields must be set before showDateSelectItem, which reads themeContext and
        // themeIndex to pick button images.
        initTheme(themeContext, themeIndex);
        
        showDateSelectItem();
    }
    
    /**
     * Looks up each image by base name, resource type and theme index through
     * CommonFunction.getThemeResId, and uses it as the background of the top bar, the return
     * button and the date strip.
     */
    private void initTheme(Context context, int themeIndex)
	{
		int topImageId = CommonFunction.getThemeResId(context, "top", "mipmap", themeIndex);
		RelativeLayout topLayout = (RelativeLayout)this.findViewById(R.id.top);
		topLayout.setBackgroundResource(topImageId);
		
		int retImageId = CommonFunction.getThemeResId(context, "ret", "drawable", themeIndex);
		ImageButton ret = (ImageButton) this.findViewById(R.id.ret);
		ret.setBackgroundResource(retImageId);
		
		int dayItemBgImageId = CommonFunction.getThemeResId(context, "timetable_functionAreaBg", "mipmap", themeIndex);
		HorizontalScrollView hs = (HorizontalScrollView) this.findViewById(R.id.functionArea);
		hs.setBackgroundResource(dayItemBgImageId);
	}
    
    /**
     * Each date becomes a RelativeLayout that stacks an ImageButton, used as the background, under
     * a column with year, date and weekday text. A 4-pixel FrameLayout spacer follows each date.
     */
    private void showDateSelectItem()
    {
    	final int normalResId = CommonFunction.getThemeResId(themeContext, "timetable_dayItemBg_normal", "mipmap", themeIndex);
		final int otherResId = CommonFunction.getThemeResId(themeContext, "timetable_dayItemBg_other", "mipmap", themeIndex);
	    // The intrinsic width of the normal background image sets the width of the text column, so
	    // the text fits over the button.
	    int width = this.getResources().getDrawable(normalResId).getIntrinsicWidth();
    	
		FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		itemParams.gravity = Gravity.CENTER;
		itemParams.setMargins(0,0,10,0);
		FrameLayout.LayoutParams itemParams2 = new FrameLayout.LayoutParams(4, FrameLayout.LayoutParams.WRAP_CONTENT);
		itemParams2.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.topMargin = 2;
        lp1.bottomMargin = 2;
        lp1.gravity = Gravity.CENTER;
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        
        LinearLayout functionLayout = (LinearLayout) this.findViewById(R.id.functionLayout);
		itemKeys = new ArrayList<String> (nowShowClinicList.keySet());
		// Keys are sorted as strings; "1" to "7" come out in numeric order, but "10" would sort
		// before "2".
		Collections.sort(itemKeys);
		// Tags start at 1000, so subtracting 1000 from a tag gives the button's index in itemKeys;
		// e.g. the third button has tag 1002.
		int index = 1000;
		boolean first = true;
		for(String t: itemKeys) {
			// The first item of each day supplies the date shown on that day's button.
			ClinicItem item = nowShowClinicList.get(t).get(0);
            RelativeLayout rl = new RelativeLayout(this);
            rl.setLayoutParams(itemParams);
			functionLayout.addView(rl);
            
            ImageButton ib = new ImageButton(this);
            if(first)
            {
            	// the first date starts out selected
            	ib.setBackgroundResource(otherResId);
				nowSelect = 0;
				first = false;
            }
            else
            {
            	ib.setBackgroundResource(normalResId);
            }
            
            rl.addView(ib);
        
            ib.setTag(index++);
            
            ib.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	LinearLayout ll = (LinearLayout) findViewById(R.id.functionLayout);
                	ImageButton ib;
                	
                	// The old button is reset before nowSelect changes, because nowSelect still
                	// holds the previous index at this point.
                	ib = (ImageButton) ll.findViewWithTag(nowSelect + 1000);
                	ib.setBackgroundResource(normalResId);
    
				    // E.g. a tap on the button tagged 1002 sets nowSelect to 2.
				    nowSelect = Integer.parseInt(v.getTag().toString()) - 1000;
    
				    ib = (ImageButton) ll.findViewWithTag(nowSelect + 1000);
				    ib.setBackgroundResource(otherResId);
                	
                	showItemDetail(nowSelect);
                }
            });
    
            LinearLayout l1 = new LinearLayout(this);
            l1.setLayoutParams(lp2);
            l1.setOrientation(LinearLayout.VERTICAL);
            
            rl.setPadding(0, 4, 4, 0);
            rl.addView(l1);
            
            TextView year = new TextView(this);
            year.setLayoutParams(lp);
            year.setText(String.format(Locale.TAIWAN, "%d年", item.getYear()));
            year.setTextColor(Color.WHITE);
            year.setGravity(Gravity.CENTER);
            year.setTextSize(14.0f);
            l1.addView(year);
    
            TextView date = new TextView(this);
            date.setLayoutParams(lp1);
            date.setText(String.format(Locale.TAIWAN, "%d月%d日", item.getMonth(), item.getDay()));
            date.setGravity(Gravity.CENTER);
            date.setTextColor(Color.WHITE);
            date.setTextSize(14.0f);
            l1.addView(date);
    
            TextView week = new TextView(this);
            week.setLayoutParams(lp);
            week.setText(item.getWeekDayName());
            week.setTextColor(Color.WHITE);
            week.setTextSize(14.0f);
            week.setGravity(Gravity.CENTER);
            l1.addView(week);
            
            // Spacer between date buttons; its width is fixed at 4 by itemParams2.
            FrameLayout fl = new FrameLayout(this);
            fl.setLayoutParams(itemParams2);
            functionLayout.addView(fl);
        }
		
		// This needs at least one date, since nowSelect starts at 0 and itemKeys.get(0) is read. An
		// empty timetable shows no dates and no rows.
		if(!itemKeys.isEmpty())
			showItemDetail(nowSelect);
    }

	/**
	 * Rebuilds showData for the date at the given itemKeys index and replaces the list adapter.
	 */
	private void showItemDetail(int nowSelect) {
		ArrayList<ClinicItem> cil = nowShowClinicList.get(itemKeys.get(nowSelect));
        
        // Orders items by time, then by numeric room ID; every room ID must parse as an int, or
        // parseInt throws here.
        Collections.sort(cil, new Comparator<ClinicItem>() {
        	public int compare(ClinicItem l, ClinicItem r) {
        		int lt = l.getTime();
        		int rt = r.getTime();
        		
        		int lr = Integer.parseInt(l.getRoomID());
        		int rr = Integer.parseInt(r.getRoomID());
        		
        		if(lt < rt) {
        			return -1;
        		}
        		else if(lt > rt) {
        			return 1;
        		}
        		else {
        			return Integer.compare(lr, rr);
        		}
        	}
        });
        
        // Groups the sorted items by time; each group keeps the room order from the sort.
        HashMap<String, ArrayList<ClinicItem>> hm = new HashMap<String, ArrayList<ClinicItem>>();
        for(ClinicItem item:cil) {
        	String key = String.valueOf(item.getTime());
        	ArrayList<ClinicItem> subList = hm.get(key);
        	if(subList == null) {
        		subList = new ArrayList<ClinicItem>();
        	}
        	subList.add(item);
        	hm.put(key, subList);
        }
        
        showData.clear();
        // The TreeSet orders time keys as strings; for the times 0 to 2 that the header images
        // allow, this matches numeric order.
        TreeSet<String> ts = new TreeSet<String>(hm.keySet());
        for(String timeKey:ts) {
        	OnLineClinicHourListShowItem showItem = new OnLineClinicHourListShowItem();
        	// A header row carries a blank ClinicItem with only its time set; the adapter uses
        	// that time to choose the header background.
        	ClinicItem clinicItem = new ClinicItem();
        	clinicItem.setTime(Integer.parseInt(timeKey));
        	showItem.setItem(clinicItem);
        	showItem.setType(0);
        	showData.add(showItem);
        	
        	ArrayList<ClinicItem> sl = hm.get(timeKey);
        	for(ClinicItem item:sl) {
        		OnLineClinicHourListShowItem subItem = new OnLineClinicHourListShowItem();
        		subItem.setItem(item);
        		subItem.setType(1);
        		showData.add(subItem);
        	}
        }
        
        // When the day yields no rows, no new adapter is set and the list keeps its current
        // adapter.
        if(showData != null && showData.size() > 0)
        {
	        // The array only fixes the row count, one for each showData entry plus one memo row;
	        // its entries stay null and are never read.
	        String[] time = new String[showData.size() + 1];
	        
	        MyCustomAdapter adapter = new MyCustomAdapter(this, R.layout.onlineclinichourlistitem1,time);
	        base.setAdapter(adapter);
        }
	}
	
	/**
	 * Renders rows from showData by position, not from the strings passed to ArrayAdapter.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String>
    {
		public MyCustomAdapter(Context context, int textViewResourceId, String[] time) {
			super(context, textViewResourceId, time);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			
			// The extra final position, one past the last showData index, is the memo row.
			if(position == showData.size()) {
				View row;
				TextView memo;
				row = inflater.inflate(R.layout.onlineclinichourlistitem, parent, false);
	            memo = (TextView) row.findViewById(R.id.memo);
	            memo.setText(bookingMemo);
	            memo.setVisibility(View.VISIBLE);
	            return row;
			}
			else {
				OnLineClinicHourListShowItem showItem = showData.get(position);
				ClinicItem item = showItem.getItem();
				if(showItem.getType() == 0) {
					View row;
					TextView timeTV;
					row = inflater.inflate(R.layout.onlineclinichourlistitem1, parent, false);
		            timeTV = (TextView) row.findViewById(R.id.timeTV);
		            String[] periodBgNames = new String[]{"timetable_periodBg_first","timetable_periodBg_second","timetable_periodBg_third"};
		        	// The header's time indexes the three period names, so it must be 0, 1 or 2.
		        	int resId = CommonFunction.getThemeResId(themeContext, periodBgNames[item.getTime()], "mipmap", themeIndex);
		            timeTV.setBackgroundResource(resId);
		            return row;
				}
				else {
					View row;
					row = inflater.inflate(R.layout.onlineclinichourlistitem2, parent, false);
					
					int resId;
	            	
	            	resId = CommonFunction.getThemeResId(themeContext, "timetable_roomArea", "mipmap", themeIndex);
	            	FrameLayout fl = (FrameLayout)row.findViewById(R.id.roomArea);
	            	fl.setBackgroundResource(resId);
	            	
	            	TextView room = (TextView) row.findViewById(R.id.room);
	            	room.setText(item.getRoomName());
	            	
	            	resId = CommonFunction.getThemeResId(themeContext, "timetable_docNameArea", "mipmap", themeIndex);
	            	fl = (FrameLayout)row.findViewById(R.id.docNameArea);
	            	fl.setBackgroundResource(resId);
	            	
	            	TextView docName = (TextView) row.findViewById(R.id.docName);
	            	// The doctor name is followed by the status label from bookingStatus.
	            	docName.setText(String.format(Locale.TAIWAN,"%s %s", item.getDocName(),bookingStatus[Integer.parseInt(item.getStatus())]));
	            	
	            	ImageButton bookingIB = (ImageButton) row.findViewById(R.id.bookingIB);
	            	resId = CommonFunction.getThemeResId(themeContext, "timetable_bookingIB", "drawable", themeIndex);
	            	bookingIB.setBackgroundResource(resId);
	            	
	            	// One listener serves every row; it finds the row's item through the tag set
	            	// further down.
	            	bookingIB.setOnClickListener(bookingIBOnClick);

					if (!item.getStatus().equals("0")) {
						bookingIB.setVisibility(View.INVISIBLE);
					} else {
						bookingIB.setVisibility(View.VISIBLE);
					}

					// The button is hidden when the item's day index is today's or its status int
					// is above zero, and shown otherwise.
					if (item.getDayIndex() == CommonFunction.getTodayDay() || item.getStatusInt() > 0) {
						bookingIB.setVisibility(View.INVISIBLE);
					} else {
						bookingIB.setVisibility(View.VISIBLE);
					}

					// When the configuration forbids booking, the button is hidden whatever the
					// checks above set.
					if (!BookingManager.getInstance().getConfigItem().isCanBooking()) {
						bookingIB.setVisibility(View.INVISIBLE);
					}
	            	
	            	// bookingIBOnClick reads this tag back to know which item was tapped.
	            	bookingIB.setTag(item);
	            	
		            return row;
				}
			}
		}
    }
	
	private final View.OnClickListener bookingIBOnClick = new View.OnClickListener() {
        public void onClick(View v) {
        	askForSureBookingDialog((ClinicItem) v.getTag());
        }
    };
    
    private void askForSureBookingDialog(ClinicItem item)
	{
		// The configuration is checked again when the button is tapped, so no dialog opens once
		// booking is disabled.
		if(!BookingManager.getInstance().getConfigItem().isCanBooking())
		{
			return;
		}
    	
		// Kept in a field because the dialog's button handler runs later and calls
		// gotoDataInputPage without arguments.
		targetClinicItem = item;
    	AlertDialog.Builder builder = 
			new AlertDialog.Builder(this);
		builder.setTitle("掛號確認");
		builder.setMessage(item.toAskBookingString());
		builder.setPositiveButton("確定",
            new DialogInterface.OnClickListener() 
			{
                public void onClick(DialogInterface dialog, int which) {
                	switch (which){
	                case AlertDialog.BUTTON_POSITIVE:
	                	gotoDataInputPage();
	                	break;
	                default:
	                	break;
                	}
                }
		 	});
		// Cancel has no listener, so it only closes the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}
    
	private void gotoDataInputPage()
	{
		
		// Passes a flag marking the booking-list origin, together with targetClinicItem serialized
		// by JsonTool.toJson.
		Intent i = new Intent();
		i.setClass(this, OnlineBookingSetup.class);
		i.putExtra(OnlineBookingSetup.OnlineBookingSetupFromBookingList, true);
		i.putExtra(OnlineBookingSetup.OnlineBookingSetupFromBookingListData, JsonTool.toJson(targetClinicItem));
		startActivity(i);
	}
}
