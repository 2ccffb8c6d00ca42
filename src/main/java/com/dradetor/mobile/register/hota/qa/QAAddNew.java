/*
 * Provides a form for posting a question. Three buttons tagged 1001 to 1003 and the question text
 * view each open an input dialog that writes the typed text back into the tapped view. The submit
 * button checks that a name and a question are present, then sends the four strings through
 * share.qaHelper while a cover is shown. A successful reply dialog leads back to QAReader; a
 * failure only shows the message.
 */
package com.dradetor.mobile.register.hota.qa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.dradetor.mobile.register.common.libary.subfunction.QAHelper;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;

public class QAAddNew extends CommonFunctionCallBackActivity {
	private LinearLayout base;
	/**
	 * Starts true in onCreate; the tag 1097 toggle flips it and marks the view selected when it is
	 * false. It is not part of the submitted data.
	 */
	private boolean sex;
	private View.OnClickListener functionButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any tag other than 1097, including the one on startAddNew, starts the submission, so
			// each such tag must parse as an integer.
			int k = Integer.parseInt(v.getTag().toString());
			switch (k){
			case 1097:
				sex = !sex;
				v.setSelected(!sex);
				break;
			default:
				prepareAddNew();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qa_addnew);
		sex = true;
		base = (LinearLayout) findViewById(R.id.base);
		// Buttons tagged 1001, 1002 and 1003 hold the name, the email and the subject.
		for (int i=0;i<3;i++){
			Button btn = (Button)base.findViewWithTag(String.valueOf(i+1001));
			btn.setOnClickListener(inputDataDialog);
		}
		TextView tv = (TextView) findViewById(R.id.question);
		// The question view shares the dialog listener; its tag has to parse as an integer, and
		// 1004 is the value the dialog checks for it.
		tv.setOnClickListener(inputDataDialog);
		ImageButton btn = (ImageButton) findViewById(R.id.startAddNew);
		btn.setOnClickListener(functionButton);
	}
	@Override
	protected void backToMenu() {
		Intent intent = new Intent();
		intent.setClass(QAAddNew.this,QAReader.class);
		startActivity(intent);
		finish();
	}	
	private void prepareAddNew(){
		Button btn;
		TextView tv;
		boolean canUploadData = false;
		btn = (Button)base.findViewWithTag("1001");
		// An empty name stops the submission before the question is checked, so at most one alert
		// appears.
		if (btn.getText() != null){
			canUploadData = !btn.getText().equals("");			
			if (canUploadData==false){
				showAlertDialog("輸入錯誤", "請輸入中文全名或是暱稱",0);
			}
		}
		if (canUploadData==true){
			tv = (TextView) findViewById(R.id.question);
			if (tv.getText() != null && tv.getText().equals(""))
			{
				canUploadData = false;
				showAlertDialog("輸入資料有誤", "請輸入欲詢問之問題", 0);
			}
		}
		if (canUploadData){
			showCover("送出詢問", "開始送出您的詢問，請稍候");
			// The order is fixed: name, email, subject (tags 1001 to 1003), then the question,
			// four entries in all.
			ArrayList<String> data = new ArrayList<String>();
			for (int i=1;i<4;i++){
				btn = (Button)base.findViewWithTag(String.valueOf(i+1000));
				data.add(btn.getText().toString());
			}
			tv = (TextView)findViewById(R.id.question);
			data.add(tv.getText().toString());
			share.qaHelper.startAskAQuestion(data, new QAHelper.QAHelperCallback(){
				@Override
				public void askQuestionDidFinish(boolean isSuccess,
						String message) {
					super.askQuestionDidFinish(isSuccess, message);
					hideCover();
					if (isSuccess){
						// Tag 999 makes the OK button open QAReader and close this form.
						showAlertDialog("留言回覆", message, 999);
					}else{
						// The server's refusal, or with no answer at all the network error.
						showAlertDialog("留言回覆", message.equals("") ? getString(R.string.alert_network_error_message) : message, 0);
					}
				}				
			});
		}
	}
	private View.OnClickListener inputDataDialog = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			LayoutInflater li = LayoutInflater.from(context);
			View promptsView = li.inflate(R.layout.datainputdialog, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setView(promptsView);
			TextView prompt = (TextView) promptsView.findViewById(R.id.textView1);
			final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
			DigitsKeyListener keyListener = new DigitsKeyListener(false, true);
			// The tag picks the prompt text, and any tag outside 1001 to 1003 gets the question
			// prompt.
			switch (Integer.parseInt(v.getTag().toString())){
			case 1001:
				prompt.setText("   請輸入中文全名或是暱稱   ");
				break;
			case 1002:
				prompt.setText("    請輸入電子郵件地址    ");
				break;
			case 1003:
				prompt.setText("    請輸入發表主題    ");
				break;
			default:
				prompt.setText("  請輸入欲詢問之問題  ");
				break;
			}			
			alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("確定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Empty input leaves the view unchanged. Tag 1004 is written as plain text;
					// the buttons also turn their text black.
					if (userInput.length()>0){
						if (Integer.parseInt(v.getTag().toString())==1004){
							TextView tv = (TextView)v;
							tv.setText(userInput.getText());
						}else{
							Button btn = (Button)v;
							btn.setText(userInput.getText());
							btn.setTextColor(Color.BLACK);
						}						
					}
				}
			}).setNegativeButton("", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	};
	/**
	 * Only tag 999 navigates on OK; any other tag just closes the dialog.
	 */
	private void showAlertDialog(String title,String detail,final int tag){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(detail);
		builder.setNeutralButton("確定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (tag == 999){
							Intent intent = new Intent();
							intent.setClass(QAAddNew.this,QAReader.class);
							startActivity(intent);
							finish();
						}
					}
		});
		builder.show();
	}
}
