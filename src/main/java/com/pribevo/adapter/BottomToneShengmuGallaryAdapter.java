/*
 * Shows the initial-consonant tones from ToneDataManager as gallery cells and mirrors the selected
 * tone into views of a host layout passed to the constructor: letter texts, intro text and image.
 * The selection is kept in two fields: selectedPostion is the index, and selectedImage is the
 * background view last marked as selected. Clicking a cell plays its tone, stores it in
 * MyApplication.currentPlayTone, copies its texts into the host views and moves the highlight to
 * that cell. Cells at index 6 and above are locked unless the "shengmu" item is active or the user
 * is pro; a locked cell shows a points dialog instead.
 */
package com.pribevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneno.korean.MyApplication;
import com.velneno.korean.R;
import com.pribevo.data.ToneDataManager;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.StringUtil;
import com.pribevo.vo.Tone;

import java.util.List;
import java.util.Map;

public class BottomToneShengmuGallaryAdapter extends GallaryAdapter {
	protected ToneDataManager toneDataManager;
	protected List<Tone> toneList;
	private Tone lastPlayTone;
	private ImageView toneImage;
	private TextView toneTxt;
	private TextView toneTxtBig;
	private ProgressBar iamgeLoadProgress;
	private TextView toneMethodTxt;
	private Activity context;

	/**
	 * The host view must contain toneImage, txtLetters, txtLettersBig, progress and toneMethodTxt.
	 * The first tone becomes the current tone so that one is set before any click; an empty list
	 * leaves currentPlayTone unchanged.
	 */
	public BottomToneShengmuGallaryAdapter(Activity c, View view) {
		this.toneImage = (ImageView)view.findViewById(R.id.toneImage);
		toneImage.setImageResource(R.drawable.blackboard);
		this.toneTxt = (TextView)view.findViewById(R.id.txtLetters);
		this.toneTxtBig = (TextView)view.findViewById(R.id.txtLettersBig);
		
		toneTxt.setVisibility(View.VISIBLE);
		this.iamgeLoadProgress = (ProgressBar)view.findViewById(R.id.progress);
		
		this.toneMethodTxt = (TextView)view.findViewById(R.id.toneMethodTxt);
		
		this.toneDataManager = new ToneDataManager(c);
		this.toneList = this.toneDataManager.getShengMuList();
		if(toneList.size()>0){
			MyApplication.currentPlayTone=toneList.get(0);
		}
		this.context = c;
	}
	
	

	@Override
	public int getCount() {
		return this.toneList.size();
	}

	@Override
	public Map<String, Object> getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView toneName;
		ImageView selectBg;
		
	}
	
	/**
	 * selectedPostion starts at 0, so the first cell is highlighted before any click.
	 * selectedImage stays null until a selected cell is bound.
	 */
	int selectedPostion;
	ImageView selectedImage;
	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {

		ViewHolder holder = null;	
		
		if(convertView==null){
			holder = new ViewHolder();
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout) li.inflate(
					R.layout.gallery_item, null);

			holder.toneName = (TextView) convertView.findViewById(R.id.txtLetters);
			holder.selectBg = (ImageView) convertView
					.findViewById(R.id.selectedImage);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final String toneName = this.toneList.get(location).getName();
		final String toneNameZh =  this.toneList.get(location).getNameZh();
		final String toneIntr =  this.toneList.get(location).getToneIntro();
		
		holder.toneName.setText(toneName);
		
		// The first test covers the first bind, before any cell has been marked. The second covers
		// binding the cell at the chosen position again.
		if ((selectedImage == null && location==0) || location==selectedPostion) {
			//第一次启动 默认选择第一个
			holder.selectBg.setBackgroundResource(R.drawable.tone_selected_bg_p);
			toneTxt.setText(toneNameZh);
			toneTxtBig.setText(toneNameZh);
			
			if((selectedImage == null && location==0) || location==selectedPostion){
				holder.selectBg.setBackgroundResource(R.drawable.tone_selected_bg_p);
				toneTxt.setText(toneNameZh);
				toneTxtBig.setText(toneNameZh);
			}
			toneMethodTxt.setText(toneIntr);
			selectedImage= holder.selectBg;
		} else {
			holder.selectBg.setBackgroundResource(R.drawable.tone_selected_bg_n);
		}
	
		
		// Sizes the letter text by what toneTxt now shows, which may come from another cell, not
		// by this cell's name.
		setTextSize(toneTxt.getText().toString());
				
		
		// Cell label size by length: 4 or more chars is small, 3 is normal and 1–2 is big. For
		// example, a two-letter name gets tone_bottom_text_big.
		if(toneName.length()>=4){
			holder.toneName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.tone_bottom_text_small));
		}else if(toneName.length()>=3){
			holder.toneName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.tone_bottom_text_normal));
		}else{
			holder.toneName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.tone_bottom_text_big));
		}
		
		// A final copy lets the click listener reach this cell's selection background.
		final ViewHolder holder1 = holder;
		//选择
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			 // Positions 0–5 play for everyone. From position 6 on, the "shengmu" item must be
			 // active or the user must be pro.
			 if (!PointManager.isactive("shengmu") && !PointManager.isProUser()  && location >=6) {//只能听前6个发音
				  PointManager.showPointDialog(context, "shengmu","声母所有发音");
				} else {
				toneMethodTxt.setText(toneIntr);
				setTextSize(toneNameZh);
					selectedPostion=location;
					toneDataManager.playTone(toneList.get(location), null);
					MyApplication.currentPlayTone = toneList.get(location);
					toneTxt.setText(toneNameZh);
					toneTxtBig.setText(toneNameZh);
					LogUtil.v("position:"+location);
					// Clears the old highlight before this cell is marked, so only one cell looks
					// selected.
					if (selectedImage != null){
						selectedImage
								.setBackgroundResource(R.drawable.tone_selected_bg_n);
					}
					selectedImage = holder1.selectBg;
					selectedImage
							.setBackgroundResource(R.drawable.tone_selected_bg_p);
				}	
			}
		});

		return convertView;
	}
	
	/**
	 * Scales tone_small_letter_txt_size by 0.7, 0.8 or 0.9 for lengths of 4+, 3, or less, and
	 * truncates to int. For example, with a 100px dimension, "ang" gets 80px. A blank label leaves
	 * the size unchanged.
	 */
	public void setTextSize(String lab){
		if(StringUtil.isBlank(lab)){
			return;
		}
		if(lab.length()>=4){
			toneTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(context.getResources().getDimensionPixelSize(R.dimen.tone_small_letter_txt_size)*0.7));
		}else if(lab.length()>=3){
			toneTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(context.getResources().getDimensionPixelSize(R.dimen.tone_small_letter_txt_size)*0.8));
		}else{
			toneTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(context.getResources().getDimensionPixelSize(R.dimen.tone_small_letter_txt_size)*0.9));
		}
	}

	/**
	 * In the code shown, lastPlayTone is only read and written through this getter and setter.
	 */
	public Tone getLastPlayTone() {
		return lastPlayTone;
	}

	public void setLastPlayTone(Tone lastPlayTone) {
		this.lastPlayTone = lastPlayTone;
	}		

}
