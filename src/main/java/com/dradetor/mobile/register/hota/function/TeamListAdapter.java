/*
 * Builds one row per team member, with a picture, a title, a name, an optional memo image and two
 * toggle buttons. The constructor sizes the picture box and a scaled placeholder from bundled
 * drawables. getView loads each image from the app's files folder when a local copy exists and
 * from remote storage otherwise. The buttons edit the item's flags in place and then call
 * Callback.refresh so that the host can redraw the list.
 */
package com.dradetor.mobile.register.hota.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.FMViewSizeHelper;
import com.dradetor.mobile.register.common.libary.LoadImageHelper;
import com.dradetor.mobile.register.common.libary.data.TeamItem;
import com.dradetor.mobile.register.hota.R;

import java.io.File;
import java.util.ArrayList;

public class TeamListAdapter extends ArrayAdapter<TeamItem>{
	public interface Callback{
		public void refresh();
	}
	private Callback callback;
	private Drawable placeholderDrawable;
	private Context context;
	private int width;
	private int height;
	private int memoWidth;
	private ArrayList<TeamItem> objects;
	public TeamListAdapter(Context context, int textViewResourceId,
			ArrayList<TeamItem> objects,Callback callback) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.objects = objects;
		this.callback = callback;
		// The picture width is the intrinsic width of lived00; the height is the three team image
		// heights added together plus 4dp, so the picture is as tall as that stack of images.
		BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.lived00);
		width = drawable.getIntrinsicWidth();
		drawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.team0100);
		int one = drawable.getIntrinsicHeight();
		drawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.team0200);
		int two = drawable.getIntrinsicHeight();
		drawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.team0301);
		int three = drawable.getIntrinsicHeight();
		int offset = (int)FMViewSizeHelper.convertDpToPixel(4, context);
		height = one+two+three+offset;
		drawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.lived00);
		// Scaling the placeholder to exactly width x height keeps a row the same size before and
		// after its real picture arrives.
		Bitmap placeholderBitmap = Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, true);
		placeholderDrawable = new BitmapDrawable(context.getResources(),placeholderBitmap);
		drawable = (BitmapDrawable) context.getResources().getDrawable(R.mipmap.team0100);
		offset = (int)FMViewSizeHelper.convertDpToPixel(2, context);
		// The memo spans the picture plus the team0100 width plus 2dp; for example, 100 px + 40 px
		// + 4 px (2dp at density 2) gives 144 px.
		memoWidth = width+drawable.getIntrinsicWidth()+offset;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){    	
		
		// A recycled row keeps the previous item's state, which is why memo visibility and button
		// selection are set again below for every position.
		if (convertView == null)
			convertView = ((LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.teamitem,
					null);

		// objects is the same list handed to the ArrayAdapter, so the flag changes made in the
		// click handler are visible on the next getView.
		final TeamItem o = objects.get(position);

		if (o != null) {
			ImageView img = (ImageView)convertView.findViewById(R.id.picture);
			String fileName = o.getDocID()+".png";
			String fileLocalPath = context.getFilesDir()+"/doctor/"+fileName;
			String fileRemotePath = "https://hospitalregister.blob.core.windows.net/team/hota/"+fileName;
			File file = new File(fileLocalPath);
			if (file.exists()){
				LoadImageHelper.load(file, width, height, img, placeholderDrawable);
			}else{
				LoadImageHelper.load(fileRemotePath, width, height, img, placeholderDrawable);
			}
			
			TextView tt = (TextView) convertView.findViewById(R.id.title);
			tt.setText(o.getTitle());
			
			TextView bb = (TextView) convertView.findViewById(R.id.name);
			bb.setText(o.getDocName());
			ImageView memo = (ImageView)convertView.findViewById(R.id.memo);
			memo.setVisibility(View.GONE);
			// The local path is tried first, and the remote path uses the same file name. If both
			// p1 and p2 were set, both loads would target the same memo view, with the speciality
			// request issued second.
			if (o.isP1()){
				fileName = o.getExperience();
				fileLocalPath = context.getFilesDir()+"/doctor/"+fileName;
				fileRemotePath = "https://hospitalregister.blob.core.windows.net/team/hota/"+fileName;
				file = new File(fileLocalPath);
				if (file.exists()){
					LoadImageHelper.load(file, memoWidth, 0, memo);
				}else{
					LoadImageHelper.load(fileRemotePath, memoWidth, 0, memo);
				}
				memo.setVisibility(View.VISIBLE);
			}
			if (o.isP2()){
				fileName = o.getSpeciality();
				fileLocalPath = context.getFilesDir()+"/doctor/"+fileName;
				fileRemotePath = "https://hospitalregister.blob.core.windows.net/team/hota/"+fileName;
				file = new File(fileLocalPath);
				if (file.exists()){
					LoadImageHelper.load(file, memoWidth, 0, memo);
				}else{
					LoadImageHelper.load(fileRemotePath, memoWidth, 0, memo);
				}
				memo.setVisibility(View.VISIBLE);
			}
			// Only the buttons below clear p3, yet p3 alone also keeps the memo visible here.
			if (o.isP1()==false&&o.isP2()==false&&o.isP3()==false){
				memo.setVisibility(View.GONE);
			}
			// Tags "331" and "332" select the two buttons, and their selected state mirrors p1 and
			// p2.
			for (int i=0;i<2;i++){
				int k = 331+i;
				ImageButton btn = (ImageButton)convertView.findViewWithTag(String.valueOf(k));
				if (k == 331)
					btn.setSelected(o.isP1());
				if (k == 332)
					btn.setSelected(o.isP2());				
				// Tapping a flag that is set clears all three flags; tapping one that is clear
				// sets it alone. For example, with p1 true, tapping 332 gives p1 false, p2 true
				// and p3 false.
				btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						int k = Integer.parseInt(view.getTag().toString());
						TeamItem item = objects.get(position);
						if (k == 331){
							if (item.isP1())
							{
								item.setP1(false);
								item.setP2(false);
								item.setP3(false);
							}							
							else
							{
								item.setP1(true);
								item.setP2(false);
								item.setP3(false);
							}
						}							
						else if (k == 332)
						{
							if (item.isP2())
							{
								item.setP1(false);
								item.setP2(false);
								item.setP3(false);
							}
							else
							{
								item.setP1(false);
								item.setP2(true);
								item.setP3(false);
							}
						}						
						// The adapter does not redraw itself, so callback must be non-null when a
						// button is tapped.
						callback.refresh();
					}				
				});
			}
		}

		return convertView;

	}
	/**
	 * The context must implement Callback, or this cast throws ClassCastException.
	 */
	public void setCallback(Context context){
		this.callback = (Callback) context;
	}
}
