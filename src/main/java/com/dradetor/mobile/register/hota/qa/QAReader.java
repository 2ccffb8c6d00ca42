/*
 * Lists questions page by page and opens the detail, reply or new-question screens. With no
 * extras, or an index of -1, the first page is fetched through the shared qaHelper. Otherwise the
 * list passed back from QADetail is restored and scrolled to that index. Each fetched page is
 * appended to both qaList and mList, and the adapter is rebuilt. Once the first data is shown,
 * scrolling to the last row offers to load the next page.
 */
package com.dradetor.mobile.register.hota.qa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.data.QAItem;
import com.dradetor.mobile.register.common.libary.subfunction.QAHelper;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;
import java.util.HashMap;

public class QAReader extends CommonFunctionCallBackActivity {
	/**
	 * mList grows across pages and keeps the same order as qaList, so a row position indexes
	 * qaList.
	 */
	private ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
	private ListView base;
	private ArrayList<QAItem> qaList;
	private boolean isThereANewRecoder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qareader);
		base = (ListView) findViewById(R.id.base);
		qaList = new ArrayList<QAItem>();
		ImageButton btn = (ImageButton)findViewById(R.id.addNew);
		btn.setOnClickListener(addNewQA);
		showCover("","留言諮詢列表載入中...");
		isThereANewRecoder = false;
		base.setClickable(true);
		base.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(QAReader.this,QADetail.class);				
				intent.putExtra("all QAList", qaList);
				intent.putExtra("Index of qa detail",position);
				startActivity(intent);		
				finish();
			}			
		});
		base.setOnScrollListener(new ListView.OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The prompt appears only after scrolling stops.
				if (scrollState == SCROLL_STATE_IDLE) {
					// isThereANewRecoder stays false until the first showAllData, so the prompt
					// can only appear after data is shown.
					if (isThereANewRecoder){
						// The last visible position equals count minus one only when the final row
						// is on screen.
						if ((view.getLastVisiblePosition() == view
								.getCount() - 1)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("載入新資料");
							builder.setMessage("是否要在讀取下一頁的留言諮詢?");
							builder.setNeutralButton("確定",new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,int which){
									showCover("讀取留言資訊","等待留言資訊回覆中.....");
									share.qaHelper.startGetNextPage(qaHelperCallback);
								}
							});
							builder.setNegativeButton("取消", null);
							builder.show();							
						}
					}
				}
			}			
		});
		// The helper is created once and shared, so its paging state survives across these
		// activities.
		if(null==share.qaHelper)
			share.qaHelper = new QAHelper();
		Bundle extras = getIntent().getExtras();
		if(extras == null){
			share.qaHelper.reloadPage(qaHelperCallback);
		}else{
			// getInt returns 0 when the key is missing, which restores the saved list and scrolls
			// to the top.
			int recall = extras.getInt("Index of qa detail");
			if (recall == -1){
				share.qaHelper.reloadPage(qaHelperCallback);
			}else{
				qaList = extras.getParcelableArrayList("all QAList");				
				showAllData(qaList);
				scrollMyListViewToIndex(recall);
				hideCover();
			}
		}		
	}
	private View.OnClickListener addNewQA = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(QAReader.this,QAAddNew.class);
			startActivity(intent);
			finish();
		}
	};
	private QAHelper.QAHelperCallback qaHelperCallback = new QAHelper.QAHelperCallback(){
		@Override
		public void getQAListDidFinish(boolean isSuccess) {
			hideCover();
			if (isSuccess){
				ArrayList<QAItem> list = share.qaHelper.getQaList();
				// qaList collects every page, while only the new page is passed on, because mList
				// already holds the earlier rows.
				qaList.addAll(list);
				showAllData(list);
			}else{
				CommonFunction.showAlertMessage(context, getString(R.string.alert_network_error_title), getString(R.string.alert_network_error_message));
			}
		}
	};
	public void showAllData(ArrayList<QAItem> list){
        for (int i = 0; i < list.size(); i++) {
        	QAItem item = list.get(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("timeLabel", item.getTimeString());
            map.put("titleLabel", item.getTitleString());
            map.put("posterLabel", item.getPoster());
            map.put("totalViewer", item.getTotalViewer());            
            map.put("totalReply", item.getTotalFeedback());
            map.put("posterName", item.getFeedbacker());            
            mList.add(map);
        }
        SimpleAdapter mSchedule = new SimpleAdapter(this,
                mList, //資料來源   
                R.layout.qaitem,
                new String[] {"timeLabel", "titleLabel", "posterLabel","totalViewer","totalReply","posterName"},
                new int[] {R.id.timeLabel,R.id.titleLabel,R.id.posterLabel,R.id.totalViewer,R.id.totalReply,R.id.posterName}  
                );
        base.setAdapter(mSchedule);
        base.setTextFilterEnabled(true);
        // The first call only sets the flag. Later calls scroll so the user sees where the new
        // page begins; for example, with 20 rows after a 10-row page, the selection goes to 20 -
        // 10 - 1 = 9, the last row of the previous page.
        if (!isThereANewRecoder){
			isThereANewRecoder = true;
		}
        else{
        	scrollMyListViewToBottom(list.size());        	
        }
	}
	private void scrollMyListViewToBottom(final int backCount) {
	    // Posting waits until the list has laid out with the new adapter, so the selection index
	    // exists.
	    base.post(new Runnable() {
	        @Override
	        public void run() {
	            base.setSelection(mList.size()-backCount-1);
	        }
	    });
	}
	private void scrollMyListViewToIndex(final int index) {
	    base.post(new Runnable() {
	        @Override
	        public void run() {
	            base.setSelection(index);
	        }
	    });
	}
}
