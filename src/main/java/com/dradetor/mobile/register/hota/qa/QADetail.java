/*
 * Shows the original post and the replies of one question. The intent carries the full question
 * list and the selected index, and it may also carry a reply list. When a reply list is present it
 * is used directly; otherwise the replies are fetched through qaHelper from the question's detail
 * URL. The back and reply actions pass the list and the index on, so the next screen can restore
 * its place.
 */
package com.dradetor.mobile.register.hota.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.data.QAItem;
import com.dradetor.mobile.register.common.libary.data.QAReplyItem;
import com.dradetor.mobile.register.common.libary.subfunction.QAHelper;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;

public class QADetail extends CommonFunctionCallBackActivity {
	private ListView base;
	private ArrayList<QAItem> qaList;
	private ArrayList<QAReplyItem> qaReplyList;
	private int position;
	boolean isThereANewRecoder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qadetail);
		base = (ListView) findViewById(R.id.base);
		qaList = new ArrayList<QAItem>();
		qaReplyList = new ArrayList<QAReplyItem>();
		Bundle extras = getIntent().getExtras();
		// The extras must be present and must hold the list; position indexes qaList.
		position = extras.getInt("Index of qa detail");
		qaList = extras.getParcelableArrayList("all QAList");
		ImageButton btn = (ImageButton)findViewById(R.id.replyQuestion);
		btn.setOnClickListener(replyQuestion);
		showCover("","留言諮詢回覆列表載入中...");
		isThereANewRecoder = false;
		
		Bundle extras2 = getIntent().getExtras();		
		ArrayList<QAReplyItem> tmp = extras2.getParcelableArrayList("all QA reply List");
		// A reply list arrives only when it was passed back in the intent; its absence triggers a
		// network fetch.
		if (tmp == null){
			share.qaHelper.startGetDeatilInformation(qaList.get(position).getDetailUrlString(),new QAHelper.QAHelperCallback(){
				@Override
				public void getQADetailDidFinish(boolean isSuccess) {
					super.getQADetailDidFinish(isSuccess);
					hideCover();
					if (isSuccess){
						qaReplyList = share.qaHelper.getQaReply();
						// The array holds only nulls; it only sets the row count, and getView
						// reads qaReplyList by position.
						String[] values = new String[qaReplyList.size()];
						base.setAdapter(new MyCustomAdapter(context, R.layout.qadetailtitem, values));
					}else{
						CommonFunction.showAlertMessage(context, getString(R.string.alert_network_error_title), getString(R.string.alert_network_error_message));
					}
				}				
			});
		}else{
			qaReplyList = tmp;
			qaList = extras2.getParcelableArrayList("all QAList");
			position = extras2.getInt("Index of qa detail");
			String[] values = new String[qaReplyList.size()];
			base.setAdapter(new MyCustomAdapter(QADetail.this, R.layout.qadetailtitem, values));
			hideCover();
		}
	}
	@Override
	protected void backToMenu() {
		Intent intent = new Intent();
		intent.setClass(QADetail.this,QAReader.class);
		intent.putExtra("all QAList", qaList);
		intent.putExtra("Index of qa detail",position);
		startActivity(intent);
		finish();
	}
	private View.OnClickListener replyQuestion=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(QADetail.this,QAReply.class);
			intent.putExtra("all QAList", qaList);
			// The reply list is passed along so that returning from QAReply can skip the fetch.
			intent.putExtra("all QA reply List", qaReplyList);
			intent.putExtra("Index of qa detail",position);
			startActivity(intent);
			finish();
		}
	};
	public class MyCustomAdapter extends ArrayAdapter<String> {

        public MyCustomAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            
        }        

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // A fresh row is inflated for every position, so hiding the post area in one row
            // cannot carry over to another.
            View row = inflater.inflate(R.layout.qadetailtitem, parent, false);
            // Position 0 is the original post, shown in the post area; later positions use the
            // reply area.
            if (position>0){
            	LinearLayout ll = (LinearLayout) row.findViewById(R.id.postArea);
            	ll.setVisibility(View.GONE);
            	LinearLayout reply = (LinearLayout) row.findViewById(R.id.replyArea);
            	reply.setVisibility(View.VISIBLE);
            	QAReplyItem item = qaReplyList.get(position);
            	TextView tv  = (TextView) row.findViewById(R.id.replyTitle);
            	tv.setText(item.getFeedbacker());                        
            	tv = (TextView) row.findViewById(R.id.replyMemo);
            	tv.setText(item.getFeedbackString());
            }else{
            	QAReplyItem item = qaReplyList.get(position);
            	TextView tv  = (TextView) row.findViewById(R.id.postTitle);
            	tv.setText(item.getFeedbacker());            	
            	tv = (TextView) row.findViewById(R.id.postMemo);
            	tv.setText(item.getFeedbackString());
            }           
            return row;
        }
    }
}
