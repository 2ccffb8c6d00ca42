/*
 * Collects a reply to one consultation question and sends it. Two buttons tagged 1001 and 1002 and
 * the question text view each open an input dialog that writes the typed text back onto the view
 * that was clicked. The add button checks the name and the reply text, then gathers them with the
 * selected item's detail URL and hands them to the shared QA helper. The QA list, the reply list
 * and the index arrive as intent extras and are passed back unchanged when returning to the detail
 * screen. A successful send moves on to the question list instead.
 */
package com.dradetor.mobile.register.hota.qa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.data.QAItem;
import com.dradetor.mobile.register.common.libary.data.QAReplyItem;
import com.dradetor.mobile.register.common.libary.subfunction.QAHelper;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;

public class QAReply extends CommonFunctionCallBackActivity 
{
	/**
	 * Flipped only by the button tagged 1097. It starts true, so the first press makes it false
	 * and shows that button as selected.
	 */
	private boolean sex;
	private LinearLayout base;
	private ArrayList<QAItem> qaList;
	private ArrayList<QAReplyItem> qaReplyList;
	private int position; //點回上一層時回傳使用
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//取消頁首, 這麼寫後，這個Activity就沒有Title。一定要放在setContentView之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qareply);
		
		sex=true;
		base=(LinearLayout)findViewById(R.id.base);
		//設定資料輸入按鈕
		int totalBtn=2;
		for(int i=0;i<totalBtn;i++)
		{	
			// Tags are built as (i+1)+1000, so the loop finds the buttons tagged 1001 and 1002.
			// Each tag must exist in the layout before a listener can be set on it.
			Button tmp=(Button)base.findViewWithTag(String.valueOf((i+1)+1000));
			tmp.setOnClickListener(inputDataDialog);
		}
		((TextView)findViewById(R.id.question)).setOnClickListener(inputDataDialog);
		
		//按鈕設定結束
		((ImageButton)findViewById(R.id.startAddNew)).setOnClickListener(functionButton);
		
		// These three keys are the same ones backToMenu writes. position later picks the item in
		// qaList whose detail URL is sent.
		Bundle bundle = this.getIntent().getExtras();
		qaList=bundle.getParcelableArrayList("all QAList");
		qaReplyList=bundle.getParcelableArrayList("all QA reply List");
		position=bundle.getInt("Index of qa detail");
	}

	@Override
	protected void backToMenu()
	{	//門診諮詢詳細資訊
        // Hands the same lists and index back, so the detail screen can show the item this reply
        // started from. This screen then finishes.
        Intent intent = new Intent();
		intent.setClass(QAReply.this, QADetail.class);
		intent.putExtra("all QAList", qaList);
		intent.putExtra("all QA reply List", qaReplyList);
		intent.putExtra("Index of qa detail", position);
		startActivity(intent);
		finish();
	}
	
	private View.OnClickListener functionButton=new View.OnClickListener() 
	   {
		    @Override
			public void onClick(View v) 
			{
			    // The tag must parse as an integer. 1097 only toggles the flag and the selection
			    // state; any other tag starts the send.
			    if(Integer.parseInt(v.getTag().toString())!=1097)
			    	prepareAddNew();
			    else
			    {
			    	sex=!sex;
			    	v.setSelected(!sex);
			    }	
			}
	   };
	   
	   private View.OnClickListener inputDataDialog =new View.OnClickListener()
	   {
			@Override
			public void onClick(final View v) 
			{
				//產生dialog
				LayoutInflater factory = LayoutInflater.from(context);
		        // A new dialog view is inflated on every click, so each input starts empty rather
		        // than showing the view's current text.
		        final View textEntryView = factory.inflate(R.layout.datainputdialog, null);
		        
		        AlertDialog.Builder d= new AlertDialog.Builder(context);//建立AlertDialog
		        d.setView(textEntryView); //將custom_dialog弄到dialog去
		        
		        TextView title=(TextView)textEntryView.findViewById(R.id.textView1);
		        final EditText userInput=(EditText)textEntryView.findViewById(R.id.editTextDialogUserInput); 
		        new DigitsKeyListener(false, true); 
		        
		        // The title follows the clicked view's tag. Any tag other than 1001 or 1002 gets
		        // the reply prompt.
		        switch(Integer.parseInt(v.getTag().toString()))
		        {
		 			case 1002:
		 				title.setText("    請輸入電子郵件地址    ");
		 				break;
		 			case 1001:
		 				title.setText("   請輸入中文全名或是暱稱   ");
		 				break;
		 			default:
		 				title.setText("  請輸入欲回覆之內容  ");
		 				break;
		        }
		        
		        d.setCancelable(false)//必須按下按鈕,才能繼續
		        	.setPositiveButton("確定", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface di, int id) 
					    {
						    // Empty input leaves the clicked view as it was; only non-empty text
						    // is written back.
						    if(userInput.length()>0)
						    {	
						    	// A view tagged 1003 is filled as a plain TextView. Every other
						    	// tag is cast to Button, and its text colour is also set to opaque
						    	// black.
						    	if(Integer.parseInt(v.getTag().toString())==1003)
						    	{
						    		TextView tmp=(TextView)v;
						    		tmp.setText(userInput.getText());
						    	}	
						    	else
						    	{	
						    		Button tmp=(Button)v;
							    	tmp.setText(userInput.getText());
							    	tmp.setTextColor(0xff000000);
						    	}
						    }	
					    }
				    })	
				    .setNegativeButton("", new DialogInterface.OnClickListener()
				    {
					     public void onClick(DialogInterface dialog, int whichButton)
					     {	   dialog.cancel(); }
					});
		        //開始顯示
		        
		        AlertDialog dialog=d.create();
		        dialog.show();
			}
	   };
	   
	   private void prepareAddNew()
		{
			// ready gates each stage in turn: the name check, then the reply check, then the send.
			// An alert is shown at the first stage that fails.
			boolean ready=false;
			
			
			Button name=(Button)base.findViewWithTag("1001");
			// If getText() returns null, ready stays false and no alert is shown.
			if(name.getText()!=null)
			if(name.getText().equals(""))
				showAlertDialog("輸入錯誤","請輸入中文全名或是暱稱",0);
			else ready=true;
			
			if(ready)
			{	
				ready=false;
				TextView question=(TextView)findViewById(R.id.question);
				// The reply text is rejected if it equals "" or has length zero.
				if(question.getText()!=null&&(question.getText().equals("")||question.getText().length()==0))
					showAlertDialog("輸入資料有誤","請輸入問題之回覆",0);
				else ready=true;
			}
			
			if(ready)
			{	
				showCover("送出回覆","開始送出您的回覆，請稍候");
			    
				// startReply receives the values in this order: the item's detail URL, the texts
				// of the buttons tagged 1001 and 1002, then the reply text. That makes four
				// strings, for example [url, name, second field, reply].
				ArrayList<String> replyFormData=new ArrayList<String>();
				replyFormData.add(qaList.get(position).getDetailUrlString());
				for(int i=0;i<2;i++)
				{
					Button btn=(Button)base.findViewWithTag(String.valueOf((i+1)+1000));
					replyFormData.add((btn.getText().toString()));
				}
				TextView tmp=(TextView)findViewById(R.id.question);
				replyFormData.add((tmp.getText().toString()));
				
				share.qaHelper.startReply(replyFormData, new QAHelper.QAHelperCallback()
				{
					@Override
					public void replyDidFinish(boolean isSuccess,
							String responseString) 
					{
						super.replyDidFinish(isSuccess, responseString);
						// The cover shown before sending is removed on both outcomes. On success,
						// 999 makes the alert's button leave for the question list.
						QAReply.this.hideCover();
						if(isSuccess)
						{
							QAReply.this.showAlertDialog("留言回覆", responseString, 999);
						}
						else
							// The server's refusal, or with no answer at all the network error.
							QAReply.this.showAlertDialog("留言回覆", responseString.equals("") ? getString(R.string.alert_network_error_message) : responseString, 0);
					}
				});			
			}	
		}
		
		/**
		 * Shows a message with a single confirm button. With function 999 that button opens
		 * QAReader and finishes this screen; any other value only closes the dialog.
		 */
		private void showAlertDialog(String title,String message,final int function)
		{
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
			
			alertDialog.setTitle(title);
				
			alertDialog.setMessage(message);
			alertDialog.setNeutralButton("確定",new DialogInterface.OnClickListener() 
			{
					public void onClick(DialogInterface dialog, int which) 
					{
						if(function==999)
						{
							Intent intent = new Intent();
							intent.setClass(QAReply.this, QAReader.class);
							QAReply.this.startActivity(intent);
							QAReply.this.finish();
						}
					}
			});
			alertDialog.show();
		}
}
